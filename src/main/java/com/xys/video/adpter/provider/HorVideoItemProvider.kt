/*
 * Renders one horizontal video entry in a multi-type list. convert fills the item_hor_video layout
 * from the record's newVideo fields and loads its cover image. Tapping the card opens the video
 * route. The adapter chooses this provider for view type 3.
 */
package com.xys.video.adpter.provider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.talratra.axe.enity.VideoListData
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

/**
 *  <p>横向视频item</p>
 */
class HorVideoItemProvider: BaseItemProvider<VideoListData,BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: VideoListData, position: Int) {
        helper.setText(R.id.tvTime,data.newVideo?.video_time)
            .setText(R.id.tvTitle,data.newVideo?.title)
            .setText(R.id.tvDepName,data.newVideo?.department_name)
            .setText(R.id.tvRecordNum,data.newVideo?.post_hits.toString() + "人看过")
        // The !! turns a non-null newVideo and thumbnail into a precondition. Binding throws a
        // NullPointerException if either is missing.
        GlideUtils.loadImage(mContext, data.newVideo?.thumbnail!!, helper.getView(R.id.imgCover))

        helper.getView<View>(R.id.conVideo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val now = System.currentTimeMillis()
                // ignore clicks within 500 ms of the previous one
                if (now - lastTime > 500) {
                    ARouterUtils.startActivity(
                        "/video/ui/video",
                        data.newVideo!!.id,
                        data.newVideo!!.title,
                        data.newVideo!!.video_id,
                        data.newVideo!!.thumbnail,
                        data.newVideo!!.table_name
                    )
                }
                // lastTime is imported shared state, and it is updated on every tap, including
                // ignored ones. Taps at 0, 300 and 600 ms therefore all count as one burst, and
                // the next navigation needs a gap of more than 500 ms.
                lastTime = now
            }
        })
    }

    override fun layout(): Int {
        return R.layout.item_hor_video
    }

    override fun viewType(): Int {
        return 3
    }
}
