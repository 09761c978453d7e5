/*
 * Binds one reply per item_reply row: the replier's name, hospital, time and avatar, plus the
 * reply text with the addressee's nickname coloured in front of it.
 */
package com.xys.video.adpter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.video.R
import com.xys.video.enity.ReplyList
import com.talratra.axe.utils.GlideUtils

class ReplyAdapter(data: MutableList<ReplyList>) :
    BaseQuickAdapter<ReplyList, BaseViewHolder>(R.layout.item_reply, data){
    override fun convert(helper: BaseViewHolder, item: ReplyList) {
        val tvReplyContent = helper.getView<TextView>(R.id.tvReplyContent)
        // The text reads "@nickname  content", and the span covers characters 0 to the nickname
        // length + 1. For the nickname "Li" that is [0,3), which is "@Li". The two spaces and the
        // content stay uncoloured.
        val style = SpannableStringBuilder("@${item.to_user.user_nickname}  ${item.content}")
        //设置指定位置文字的颜色
        style.setSpan(ForegroundColorSpan(Color.rgb(116, 148, 219)), 0, item.to_user.user_nickname.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvReplyContent.text=style
        helper.setText(R.id.tvReplyName,item.user.user_nickname)
            .setText(R.id.tvReplyHos,item.user.hospital)
            .setText(R.id.tvReplyTime,item.format_create_time)
        GlideUtils.loadImageHead(mContext,item.user.avatar_url,helper.getView(R.id.imgHead))
    }
}
