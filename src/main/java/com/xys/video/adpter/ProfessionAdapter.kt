/*
 * Shows an Article's post_title, view count and cover in item_profession rows. A tap on rlContent
 * goes through ARouterUtils to the /video/ui/article route, passing id, post_title and table_name.
 * Taps share the lastTime throttle with the video list adapters.
 */
package com.xys.video.adpter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.video.R
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

class ProfessionAdapter(data: MutableList<Article>) :
    BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_profession, data){
    override fun convert(helper: BaseViewHolder, item: Article) {
        helper.setText(R.id.tvTitle,item.post_title)
            .setText(R.id.tvRecRecord,item.post_hits.toString()+"人已看过")
        GlideUtils.loadImage(mContext,item.thumbnail,helper.getView(R.id.imgCover))
        helper.getView<View>(R.id.rlContent).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val nowTime = System.currentTimeMillis()
                // The route opens only if more than 500 ms have passed since the previous tap in
                // any adapter that writes lastTime.
                if (nowTime - lastTime > 500L) {
                    ARouterUtils.startActivity(
                        "/video/ui/article",
                        item.id,
                        item.post_title,
                        item.table_name
                    )
                }
                // This is recorded even for ignored taps, so tapping repeatedly in quick
                // succession never reopens the route.
                lastTime = nowTime
            }
        })
    }
}
