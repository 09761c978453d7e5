package com.xys.video.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.video.R

/**
 * Quick reply rows; a tap reaches the screen through the child-click listener.
 */
class QuickReplyAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_quick_reply, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvQuickReply, item)
        // Without this registration, taps on tvQuickReply never reach the item-child-click
        // listener.
        helper.addOnClickListener(R.id.tvQuickReply)
    }
}
