package com.talratra.axe.enity

/**
 * @description 推荐实体
 */
data class RecResBody(
    val slide_list: List<Slide>,
    val meet_list: List<Article>,
    val recommend_video: List<Article>,
    val recommend_cases: List<Article>,
    val recommend_group: List<ColumnChild>,
    val learn_list: List<Article>
)
