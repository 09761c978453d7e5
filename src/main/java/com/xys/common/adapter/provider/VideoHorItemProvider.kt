/*
 * Binds a video Article to a list row and opens the video page when the row is tapped. It reads
 * its fields directly on Article rather than on its info object.
 */
package com.xys.common.adapter.provider

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.setSingleClick

/**
 * Description:视频列表样式
 *
 */
class VideoHorItemProvider : BaseItemProvider<Article, BaseViewHolder>() {

    override fun viewType(): Int = 3

    override fun layout(): Int = R.layout.item_hor_video

    override fun convert(helper: BaseViewHolder, data: Article, position: Int) {
        // The duration string is shown as given, and the view count gets a fixed suffix, so 40
        // hits show as "40人看过".
        helper.setText(R.id.tvTime, data.video_time)
            .setText(R.id.tvTitle, data.title)
            .setText(R.id.tvDepName, data.department_name)
            .setText(R.id.tvRecordNum, data.post_hits.toString() + "人看过")
        GlideUtils.loadImage(
            mContext,
            data.thumbnail,
            helper.getView<ImageView>(R.id.imgCover)
        )
        helper.getView<View>(R.id.conVideo).setSingleClick {
            // Passes five values in the same order as the college video card's route, but takes
            // them from the top-level Article fields.
            ARouterUtils.startActivity(
                "/video/ui/video",
                data.id,
                data.title,
                data.video_id,
                data.thumbnail,
                data.table_name
            )
        }
    }
}
