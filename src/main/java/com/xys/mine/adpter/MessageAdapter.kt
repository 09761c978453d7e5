/*
 * Binds each MessageData to an item_message row (title, formatted publish time, content); tapping
 * the row opens WebActivity with the message's id, throttled by the shared lastTime imported from
 * the utils package.
 */
package com.xys.mine.adpter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.mine.R
import com.xys.mine.ui.activity.WebActivity
import com.talratra.axe.enity.MessageData
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.lastTime
import org.jetbrains.anko.startActivity

class MessageAdapter(data: MutableList<MessageData>) :
        BaseQuickAdapter<MessageData, BaseViewHolder>(R.layout.item_message, data) {

    override fun convert(helper: BaseViewHolder, item: MessageData) {
        helper.setText(R.id.tv_message_name, item.title)
        helper.setText(R.id.tv_message_time, CommonUtil.getTimeStampToStr(item.publish_time))
        helper.setText(R.id.tv_message_info, item.content)
        helper.getView<RelativeLayout>(R.id.rlMessage).setOnClickListener {
            val tag = System.currentTimeMillis()
            // Ignore repeated clicks within 500 ms
            if (tag - lastTime > 500) {
                mContext.startActivity<WebActivity>("entrance" to "app_message",
                        "id" to item.id,
                        "bannerTitle" to item.title)
            }
            // Updated on every tap, ignored ones too, so steady taps under 500 ms apart never open
            // it: taps at 0, 400 and 800 ms open only at 0.
            lastTime = tag
        }
    }

}
