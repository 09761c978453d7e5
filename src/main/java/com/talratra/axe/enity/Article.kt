/*
 * Holds one article record as a Kotlin data class, with constructor properties for post text,
 * user, group, category and count fields, plus nested More and Info values.
 */
package com.talratra.axe.enity

/**
 * Every property is non-null and has no default, so each value must be supplied on construction.
 * The five var properties (table_name, url, comment_count, info, content) can change afterwards.
 * Because data-class equals, hashCode and copy cover every constructor property, changing one of
 * them changes equality and the hash, so don't mutate an instance while it is held as a key in a
 * hash-based collection.
 */
data class Article(
    val name: String,
    val post_content: String,
    val cover: String,
    val avatar: String,
    val is_top: Int,
    val avatar_url: String,
    val category_id: Int,
    val category_name: String,
    val check_status: Int,
    val create_time: Long,
    val group_id: Int,
    val group_img: String,
    val group_name: String,
    val hospital: String,
    val id: Int,
    val user_id: Int,
    val is_collect: Int,
    val is_like: Int,
    val more: More,
    val post_excerpt: String,
    val post_favorites: Int,
    val post_hits: Int,
    val post_like: Int,
    val post_title: String,
    val professional_id: Int,
    val professional_name: String,
    val published_time: Long,
    val show_type: Int,
    var table_name: String,
    val thumbnail: String,
    val user_email: String,
    val user_login: String,
    val user_nickname: String,
    val user_realname: String,
    val department_name: String,
    val excerpt: String,
    val format_post_hits: String,
    val title: String,
    val video_id: String,
    val video_time: String,
    var url: String,
    var comment_count: Int,
    var info: Info,
    var content: String
)
