/*
 * Binds one Article to the three-picture card in a multi-type list. The adapter picks this
 * provider by its type value and inflates its layout, and convert then fills the card. The text
 * and the column cover come from data.info, and the three pictures come from
 * data.info.more.photos. The card and its column header are two separate click targets: one opens
 * the article page, the other the column detail page.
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
 * Description:三图样式
 *
 */
class CollegeThreeItemProvider : BaseItemProvider<Article, BaseViewHolder>() {

    /**
     * Items whose type equals MyConstant.ARTICLE_THREE_PHO are bound by this provider.
     */
    override fun viewType(): Int = MyConstant.ARTICLE_THREE_PHO

    override fun layout(): Int = R.layout.item_college_three

    override fun convert(helper: BaseViewHolder, data: Article, position: Int) {
        // The publish timestamp is formatted by CommonUtil, and the hit count gets a fixed suffix,
        // so 12 hits show as "12人正在学习".
        helper.setText(R.id.tvColumnName, data.info.group_name)
            .setText(R.id.tvRecTitle, data.info.post_title)
            .setText(R.id.tvRecContent, data.info.post_excerpt)
            .setText(R.id.tvTime, CommonUtil.getTimeStampToStr(data.info.published_time))
            .setText(R.id.tvRecRecord, data.info.post_hits.toString() + "人正在学习")
        GlideUtils.loadImage(mContext, data.info.group_img, helper.getView(R.id.imgColumnCover))
        // Expects at least three entries in more.photos; indices 0, 1 and 2 fill covers A, B and C
        // in that order.
        GlideUtils.loadImage(
            mContext,
            data.info.more.photos[0].url,
            helper.getView<ImageView>(R.id.imgRecThreeCoverA)
        )
        GlideUtils.loadImage(
            mContext,
            data.info.more.photos[1].url,
            helper.getView<ImageView>(R.id.imgRecThreeCoverB)
        )
        GlideUtils.loadImage(
            mContext,
            data.info.more.photos[2].url,
            helper.getView<ImageView>(R.id.imgRecThreeCoverC)
        )
        // The card passes id, title and table_name to the article route in that order, while the
        // column header passes only group_id.
        helper.getView<View>(R.id.lyRec).setSingleClick {
            ARouterUtils.startActivity(
                "/video/ui/article",
                data.info.id,
                data.info.post_title,
                data.info.table_name
            )
        }
        helper.getView<View>(R.id.recColumn).setSingleClick {
            ARouterUtils.startActivity(
                "/know/ui/details",
                data.info.group_id
            )
        }
    }
}
