/*
 * One top-level comment from getCommentList, with nested replies in reply_list and its author in
 * user.
 */
package com.xys.video.enity

data class CommentListData(
    val content: String,
    val create_time: Int,
    val format_create_time: String,//评论时间字符串
    val full_name: String,//留言姓名
    val id: Int,
    val parent_id: Int,
    val reply_list: List<ReplyList>,
    val to_user_id: Int,
    val user: User,
    val user_id: Int
)
