/*
 * Immutable record of one post, holding counts, flags, timestamps and text fields, plus a nested
 * More with photos and a thumbnail.
 */
package com.talratra.axe.enity

/**
 * Only update_time may be null; is_collect and is_like are Int flags, and the generated equals
 * compares every field, including more.
 */
data class Info(
        val comment_count: Int,
        val create_time: Long,
        val published_time: Long,  //最后发表时间
        val excerpt: String,
        val group_id: Int,
        val group_img: String,
        val group_name: String,
        val id: Int,
        val is_collect: Int,  //是否收藏
        val is_like: Int,    //是否点赞
        val post_favorites: Int,  //收藏次数
        val post_hits: Int,  //浏览次数
        val post_like: Int,  //点赞数量
        val show_type: Int,
        val table_name: String,
        val  thumbnail:String,
        val title: String,
        val update_time: Int?,
        val video_id: String,
        val video_time: String,
        val post_excerpt:String,
        val content:String,
        val collection:String,
        val post_title:String,
        val more: More

)
