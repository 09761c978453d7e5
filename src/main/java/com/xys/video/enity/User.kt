/*
 * Immutable value type for one user's avatars, id, login, nickname and hospital.
 */
package com.xys.video.enity

data class User(val avatar: String, val avatar_url: String, val id: Int, val user_login: String, val user_nickname: String,
                val hospital: String)
