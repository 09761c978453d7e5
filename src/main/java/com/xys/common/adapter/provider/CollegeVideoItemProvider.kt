/*
 * Binds a video Article to its card. The title comes from info.title rather than post_title, a
 * duration label shows info.video_time, and the thumbnail fills the main image. Tapping the column
 * header opens the column detail page by group_id, and tapping the card opens the video route.
 */
package com.xys.common.adapter.provider

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.setSingleClick

/**
 * Description:视频样式
 *
 */
class CollegeVideoItemProvider : BaseItemProvider<Article, BaseViewHolder>() {

    /**
     * Items whose type is the literal 3 are routed to this provider; VideoHorItemProvider returns
     * the same value.
     */
    override fun viewType(): Int = 3

    override fun layout(): Int = R.layout.item_college_video

    override fun convert(helper: BaseViewHolder, data: Article, position: Int) {
        // The hit count gets the same suffix as the article cards, so 5 hits become "5人正在学习".
        helper.setText(R.id.tvColumnName, data.info.group_name)
            .setText(R.id.tvRecTitle, data.info.title)
            .setText(R.id.tvVideoTime, data.info.video_time)
            .setText(R.id.tvTime, CommonUtil.getTimeStampToStr(data.info.published_time))
            .setText(R.id.tvRecRecord, data.info.post_hits.toString() + "人正在学习")
        GlideUtils.loadImage(mContext, data.info.group_img, helper.getView(R.id.imgColumnCover))
        // The same thumbnail URL shown here is also handed to the video route on click.
        GlideUtils.loadImage(
            mContext,
            data.info.thumbnail,
            helper.getView<ImageView>(R.id.imgThumbnail)
        )
        helper.getView<View>(R.id.recColumn).setSingleClick {
            ARouterUtils.startActivity(
                "/know/ui/details",
                data.info.group_id
            )
        }
        // The video route takes five values in a fixed order: id, title, video_id, thumbnail,
        // table_name.
        helper.getView<View>(R.id.lyRec).setSingleClick {
            ARouterUtils.startActivity(
                "/video/ui/video",
                data.info.id,
                data.info.title,
                data.info.video_id,
                data.info.thumbnail,
                data.info.table_name
            )
        }
    }
}
