/*
 * Fills item_hor_video rows with an Article's duration, title, department, view count and cover,
 * and opens the video detail screen when the row's conVideo view is tapped. Taps are throttled
 * with the top-level lastTime imported from the utils package. VideoListAdapter and
 * ProfessionAdapter import the same variable, so a tap in one list also counts against the others.
 */
package com.xys.video.adpter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.video.R
import com.xys.video.utils.StartUtils
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

class MoreVideoAdapter(data: MutableList<Article>) :
    BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_hor_video, data){
    override fun convert(helper: BaseViewHolder, item: Article) {
        helper.setText(R.id.tvTime,item.video_time)
            .setText(R.id.tvTitle,item.title)
            .setText(R.id.tvDepName,item.department_name)
            .setText(R.id.tvRecordNum,item.post_hits.toString()+"人看过")
        GlideUtils.loadImage(mContext,item.thumbnail,helper.getView(R.id.imgCover))
        helper.getView<View>(R.id.conVideo).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val nowTime = System.currentTimeMillis()
                // The screen opens only if more than 500 ms have passed since the last recorded
                // tap in any of these lists. A tap 400 ms after the previous one is dropped.
                if (nowTime - lastTime > 500L) {
                    StartUtils.startVideoDetails(
                        mContext,
                        item.id,
                        item.title,
                        item.video_id,
                        item.thumbnail,
                        item.table_name
                    )
                }
                // This is written on every tap, whether or not the screen opened. Taps each under
                // 500 ms apart keep being ignored after the first.
                lastTime = nowTime
            }
        })
    }
}
