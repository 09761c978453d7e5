/*
 * Shows each MessageData's title and converted publish time in an item_labeled row, and opens the
 * "/mine/ui/web" route for that message when its card is tapped.
 */
package com.xys.know.adpter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.know.R
import com.talratra.axe.enity.MessageData
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.lastTime

/**
 * 通知
 */
class LabeledAdapter(data: MutableList<MessageData>?)

    : BaseQuickAdapter<MessageData, BaseViewHolder>(R.layout.item_labeled, data) {
    override fun convert(helper: BaseViewHolder, item: MessageData) {
        helper.setText(R.id.tvLabelName,item.title)
        helper.setText(R.id.tvLabelTime,CommonUtil.getTimeStampToStr(item.publish_time))
        helper.getView<View>(R.id.mCardView).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Taps within 500 ms of the previous one are ignored, and lastTime is a shared
            // top-level value, so a recent tap in another adapter also counts.
            if (currentTime - lastTime > 500L) {
                ARouterUtils.startActivity("/mine/ui/web", item.id, "", item.title, "app_message")
            }
            lastTime = currentTime
        }
    }
}
