package com.talratra.axe.enity

/**
 * @description 视频主界面数据实体
 */
data class VideoResBody(
    val list: List<Article>,
    val recommend_list: List<Article>
)
