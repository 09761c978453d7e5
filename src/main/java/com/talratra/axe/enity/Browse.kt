/*
 * Immutable record of one browse entry; is_collect and is_read are held as Int, while both times
 * are held as String.
 */
package com.talratra.axe.enity

data class Browse(
        val id: Int,
        val name: String,
        val cover: String,
        val post_content: String,
        val is_collect: Int,
        val change_time: String,
        val is_read: Int,
        val create_time: String
)
