/*
 * Binds each comment to an item_comment row (author nickname, hospital, text, time and avatar),
 * then nests that comment's replies inside the row. Each bind builds a new ReplyAdapter over
 * reply_list and puts it on the row's rvReply with a vertical LinearLayoutManager.
 */
package com.xys.video.adpter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.video.R
import com.xys.video.enity.CommentListData
import com.xys.video.enity.ReplyList
import com.talratra.axe.utils.GlideUtils

class CommentAdapter(data: MutableList<CommentListData>?) :
    BaseQuickAdapter<CommentListData, BaseViewHolder>(R.layout.item_comment, data){
    override fun convert(helper: BaseViewHolder, item: CommentListData) {
        helper.setText(R.id.tvReplyName,item.user.user_nickname)
            .setText(R.id.tvReplyHos,item.user.hospital)
            .setText(R.id.tvCommentContent,item.content)
            .setText(R.id.tvCommentTime,item.format_create_time)
        GlideUtils.loadImageHead(mContext,item.user.avatar_url,helper.getView(R.id.imgHead))
        // A new adapter is made on every bind, so a recycled row never keeps the previous
        // comment's replies.
        val adapter = ReplyAdapter(item.reply_list as MutableList<ReplyList>)
        val rvReply= helper.getView<RecyclerView>(R.id.rvReply)
        rvReply.layoutManager= LinearLayoutManager(mContext)
        rvReply.adapter=adapter
        // A tap on tvReply goes to this adapter's item child click listener, not to the row
        // itself.
        helper.addOnClickListener(R.id.tvReply)
    }
}
