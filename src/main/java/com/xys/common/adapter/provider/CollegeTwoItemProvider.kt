/*
 * Binds one Article to the single-cover card in a multi-type list. It fills the same text fields
 * and column cover as the three-picture card but loads one image from data.info.thumbnail. The
 * card and its column header are separate click targets, leading to the article page and the
 * column detail page.
 */
package com.xys.common.adapter.provider

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.xys.common.constant.MyConstant
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.setSingleClick

/**
 * Description:双图样式
 *
 */
class CollegeTwoItemProvider : BaseItemProvider<Article, BaseViewHolder>() {

    /**
     * Items whose type equals ARTICLE_ONE_PHO are bound by this provider.
     */
    override fun viewType(): Int = MyConstant.ARTICLE_ONE_PHO

    override fun layout(): Int = R.layout.item_college_two

    override fun convert(helper: BaseViewHolder, data: Article, position: Int) {
        helper.setText(R.id.tvColumnName, data.info.group_name)
            .setText(R.id.tvRecTitle, data.info.post_title)
            .setText(R.id.tvRecContent, data.info.post_excerpt)
            .setText(R.id.tvTime, CommonUtil.getTimeStampToStr(data.info.published_time))
            .setText(R.id.tvRecRecord, data.info.post_hits.toString() + "人正在学习")
        GlideUtils.loadImage(mContext, data.info.group_img, helper.getView(R.id.imgColumnCover))
        // Only thumbnail is read for the cover, and more.photos is never touched, so items without
        // photos still bind.
        GlideUtils.loadImage(
            mContext,
            data.info.thumbnail,
            helper.getView<ImageView>(R.id.imgCover)
        )
        helper.getView<View>(R.id.lyRec).setSingleClick {
            ARouterUtils.startActivity(
                "/video/ui/article",
                data.info.id,
                data.info.post_title,
                data.info.table_name
            )
        }
        // The column header opens the detail route with group_id alone.
        helper.getView<View>(R.id.recColumn).setSingleClick {
            ARouterUtils.startActivity(
                "/know/ui/details",
                data.info.group_id
            )
        }
    }
}
