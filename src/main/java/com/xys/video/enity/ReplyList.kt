/*
 * One reply in reply_list, also returned by getAddComment; to_user names whom it answers.
 */
package com.xys.video.enity

data class ReplyList(
    val content: String,
    val create_time: Int,
    val format_create_time: String,//评论时间字符串
    val full_name: String,//留言姓名
    val id: Int,
    val parent_id: Int,
    val to_user: ToUser,
    val to_user_id: Int,
    val user: User,
    val user_id: Int
)
