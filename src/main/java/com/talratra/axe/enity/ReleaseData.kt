package com.talratra.axe.enity

/**
 * @description 数据实体类
 */
data class ReleaseData(
    var post_title: String,
    var post_content: String,
    var group_id: Int,
    var more: MoreImageData?
)
