/*
 * Group list entry with article, case and video counts, timestamps and read and collect flags.
 */
package com.talratra.axe.enity

data class GroupListData(
        val article_count: Int,
        val case_count: Int,
        val change_time: Int,
        val cover: String,
        val create_time: Int,
        val id: Int,
        val is_read: Int,
        var is_collect: Int,
        val name: String,
        val post_content: String,
        val video_count: Int
)
