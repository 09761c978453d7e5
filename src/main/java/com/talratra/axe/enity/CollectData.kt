/*
 * Record of one collected item together with its Article; unlike Browse, create_time and
 * update_time are held as Int, not String.
 */
package com.talratra.axe.enity

data class CollectData(
        val create_time: Int,
        val id: Int,
        val is_collect: Int,
        val is_like: Int,
        val post_id: Int,
        val table_name: String,
        val thumbnail: String,
        val title: String,
        val update_time: Int,
        val url: String,
        val user_id: Int,
    val articles:Article
)
