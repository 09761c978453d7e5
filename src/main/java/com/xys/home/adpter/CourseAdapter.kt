/*
 * Binds an Article to an item_kecheng course card with the title, counters and a cover image, and
 * sends a tap to the video route. Unlike the article adapters, it also passes video_id and
 * thumbnail, so the video route gets six arguments. Taps are throttled through the same shared
 * lastTime as the other adapters.
 */
package com.xys.home.adpter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.home.R
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

class CourseAdapter(data: MutableList<Article>?) :
        BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_kecheng, data) {
    override fun convert(helper: BaseViewHolder, item: Article) {
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvYuLan, item.post_hits.toString())
        helper.setText(R.id.tvPingLun, item.comment_count.toString())
        helper.setText(R.id.tvSc, item.post_favorites.toString())

        GlideUtils.loadImage(mContext, item.thumbnail, helper.getView(R.id.imgCover))
        helper.getView<RelativeLayout>(R.id.lyCourse).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // 500ms 内的重复点击不跳转
            if (currentTime - lastTime > 500) {
                ARouterUtils.startActivity(
                        "/video/ui/video",
                        item.id,
                        item.title,
                        item.video_id,
                        item.thumbnail,
                        item.table_name)
            }
            lastTime = currentTime
        }
    }
}
