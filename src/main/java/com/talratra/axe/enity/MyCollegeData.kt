package com.talratra.axe.enity

/**
 * @description 我的大学响应体
 */
data class MyCollegeData(
    val college_list: List<ColumnChild>,
    val college_article: List<Article>
)
