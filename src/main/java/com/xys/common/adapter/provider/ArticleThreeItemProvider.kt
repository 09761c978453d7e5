/*
 * Renders the three-photo article row under view type MyConstant.ARTICLE_THREE_PHO and layout
 * item_article_three. Text and counters come from the post_* fields, and the first three entries
 * of more.photos fill three cover images. Tapping conLy opens /video/ui/article with id,
 * post_title and table_name. The tap is skipped if the previous tap on any row sharing lastTime
 * came less than 500 ms earlier.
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
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

class ArticleThreeItemProvider : BaseItemProvider<Article, BaseViewHolder>() {
    override fun viewType(): Int {
        return MyConstant.ARTICLE_THREE_PHO
    }

    override fun layout(): Int {
        return R.layout.item_article_three
    }

    override fun convert(helper: BaseViewHolder, data: Article, position: Int) {
        helper.setText(R.id.tvDescribe, data.post_excerpt).setText(R.id.tvTitle, data.post_title).setText(R.id.tvLikeNum, data.post_like.toString()).setText(R.id.tvCommentNum, data.comment_count.toString())
                .setText(R.id.tvRecRecord, data.post_hits.toString() + "人看过")
        val imgLike = helper.getView<ImageView>(R.id.imgLike)
        if (data.is_like == 0) {
            imgLike.setImageResource(R.drawable.img_no_like)
        } else {
            imgLike.setImageResource(R.drawable.img_like)
        }
        var url: String? = null
        val photos = data.more.photos
        // Indexes 0, 1 and 2 directly, so the Article must carry at least three photos. Any photos
        // past the third are not shown.
        url = photos[0].url
        GlideUtils.loadImage(mContext, url, helper.getView(R.id.imgRecThreeCoverA))
        url = photos[1].url
        GlideUtils.loadImage(mContext, url, helper.getView(R.id.imgRecThreeCoverB))
        url = photos[2].url
        GlideUtils.loadImage(mContext, url, helper.getView(R.id.imgRecThreeCoverC))
        helper.getView<View>(R.id.conLy).setOnClickListener {
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastTime > 500) {
                //点击响应的事件
                ARouterUtils.startActivity("/video/ui/article", data.id,data.post_title,data.table_name)
            }
            // This runs even for ignored taps. With an old lastTime, taps at 1000, 1400 and 1800
            // ms navigate only on the first one, because each later gap is 400 ms.
            lastTime = nowTime
        }
    }
}
