/*
 * Lists meetings from Articles as item_meeting rows holding a title and a published time formatted
 * by CommonUtil.getTimeStampToStrs. A tap opens the shared article route with id, post_title and
 * table_name, throttled by the same lastTime used by the other adapters.
 */
package com.xys.home.adpter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.home.R
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.lastTime

class MeetingAdapter(data: MutableList<Article>?) :
        BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_meeting, data) {
    override fun convert(helper: BaseViewHolder, item: Article) {
        helper.setText(R.id.tvTitle, item.post_title)
        // published_time is passed to the helper unconverted, so its unit and output format are
        // decided there.
        helper.setText(R.id.tvTime, CommonUtil.getTimeStampToStrs(item.published_time))

        helper.getView<LinearLayout>(R.id.lyMeeting).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // 500ms 内的重复点击不跳转
            if (currentTime - lastTime > 500) {
                ARouterUtils.startActivity(
                        "/video/ui/article",
                        item.id,
                        item.post_title,
                        item.table_name)
            }
            lastTime = currentTime
        }

    }
}
