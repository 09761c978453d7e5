/*
 * Fills item_ver_video rows with an Article's duration, title, view count and cover, and opens the
 * video detail screen via StartUtils when lyContent is tapped. It passes the article's id, title,
 * video_id, thumbnail and table_name. Taps are throttled by the lastTime variable it shares with
 * MoreVideoAdapter and ProfessionAdapter.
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

class VideoListAdapter(data: MutableList<Article>) :
    BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_ver_video, data){
    override fun convert(helper: BaseViewHolder, item: Article) {
        helper.setText(R.id.tvVideoTime,item.video_time)
            .setText(R.id.tvVideoName,item.title)
            .setText(R.id.tvVideoRecord,item.post_hits.toString()+"人看过")
        GlideUtils.loadImage(mContext,item.thumbnail,helper.getView(R.id.imgVideoCover))
        helper.getView<View>(R.id.lyContent).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val nowTime = System.currentTimeMillis()
                // The detail screen opens only when more than 500 ms separate this tap from the
                // last one recorded. That earlier tap may have come from another list.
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
                // The tap time is stored even when the tap was ignored, so each rapid tap pushes
                // the 500 ms window further out.
                lastTime = nowTime
            }
        })
    }
}
