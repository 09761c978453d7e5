package com.talratra.axe.enity

/**
 * @description 用于视频列表里的多布局实体类
 */
data class VideoListData(
    var type: Int?,//1 文件首行布局  2视频布局
    var newVideo: Article?,
    var recVideo: List<Article>?
)
