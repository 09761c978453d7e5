/*
 * Holds the site configuration that getConfig and getStart deserialize from the HttpResult data.
 * Every field except version is declared as a non-null String; version is the only Int.
 */
package com.welvavan.fuyou.enity

data class ConfigData(
    val group_cover: String,
    val site_admin_email: String,
    val site_analytics: String,
    val site_collect_department: String,
    val site_collect_group: String,
    val site_gwa: String,
    val site_hot_search: String,
    val site_icp: String,
    val site_logo: String,
    val site_name: String,
    val site_seo_description: String,
    val site_seo_keywords: String,
    val site_seo_title: String,
    val site_slide_article: String,
    val site_slide_index: String,
    val site_slide_user: String,
    val site_user_department: String,
    val site_user_excel: String,
    val site_version: String,
    val site_video_vframe: String,
    val start_page: String,
    val version: Int
)
