package com.talratra.axe.enity

/**
 * @description 用于动态模块的多列体
 */
data class ZoneData(
    var type: Int?,//1 推荐专区  2最新动态  3其它
    var title: String?,
    var recList: Article?,
    var recColumn: List<ColumnChild>?
)
