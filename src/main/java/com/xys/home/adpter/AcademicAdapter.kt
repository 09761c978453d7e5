/*
 * Binds each Article to an item_wenzhang row showing the title, group name, hit, comment and
 * favourite counts, and a cover image loaded through GlideUtils. A tap on the row opens the
 * article route with the id, title and table name. The tap is skipped if it comes within 500 ms of
 * the last tap recorded in the shared lastTime.
 */
package com.xys.home.adpter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.home.R
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

class AcademicAdapter(data: MutableList<Article>?) :
        BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_wenzhang, data) {
    override fun convert(helper: BaseViewHolder, item: Article) {
        helper.setText(R.id.tvTitle, item.post_title)
        helper.setText(R.id.tvSource, "提供: ${item.group_name}")
        helper.setText(R.id.tvYuLan,item.post_hits.toString())
        helper.setText(R.id.tvPingLun,item.comment_count.toString())
        helper.setText(R.id.tvSc,item.post_favorites.toString())
        GlideUtils.loadImage(mContext, item.thumbnail, helper.getView(R.id.imgCover))

        helper.getView<LinearLayout>(R.id.lyAcademic).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // 500ms 内的重复点击不跳转
            if (currentTime - lastTime > 500) {
                ARouterUtils.startActivity(
                        "/video/ui/article",
                        item.id,
                        item.post_title,
                        item.table_name)
            }
            // This runs even when the tap is ignored. Taps at t, t+400 and t+800 open only once,
            // because each gap is measured from the previous tap, not the last one that opened.
            lastTime = currentTime
        }
    }
}
