/*
 * Profile of the user that a reply is addressed to.
 */
package com.xys.video.enity

data class ToUser(
    val avatar: String,
    val avatar_url: String,
    val hospital: String,
    val id: Int,
    val user_login: String,
    val user_nickname: String
)
