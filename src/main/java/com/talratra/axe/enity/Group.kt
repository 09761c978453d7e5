/*
 * Immutable group record with cover, name, post content, change time and integer collect flag.
 */
package com.talratra.axe.enity

data class Group(
        val change_time: Int,
        val cover: String,
        val id: Int,
        val is_collect:Int,
        val name: String,
        val post_content: String
)
