package com.talratra.axe.enity

/**
 * @description 推荐界面轮播图
 */
data class Slide(
    val id: Int,
    val image: String,
    val title: String,
    val url: String
)
