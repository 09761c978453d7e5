/*
 * Renders the single-cover article row, registered under MyConstant.ARTICLE_ONE_PHO with layout
 * item_article_two. It fills the title, excerpt and counts, and loads the cover from
 * more.thumbnail. Tapping conLy opens /video/ui/article with id, post_title and table_name,
 * throttled through the shared lastTime.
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

class ArticleTwoItemProvider : BaseItemProvider<Article, BaseViewHolder>() {
    override fun viewType(): Int {
        return MyConstant.ARTICLE_ONE_PHO
    }

    override fun layout(): Int {
        return R.layout.item_article_two
    }

    override fun convert(helper: BaseViewHolder, data: Article, position: Int) {
        // Always reads the post_* fields, whatever the value of table_name.
        helper.setText(R.id.tvDescribe, data.post_excerpt).setText(R.id.tvTitle, data.post_title).setText(R.id.tvLikeNum, data.post_like.toString()).setText(R.id.tvCommentNum, data.comment_count.toString())
                .setText(R.id.tvRecRecord, data.post_hits.toString() + "人看过")
        val url = data.more.thumbnail
        GlideUtils.loadImage(mContext, url, helper.getView(R.id.imgCover))
        val imgLike = helper.getView<ImageView>(R.id.imgLike)
        if (data.is_like == 0) {
            imgLike.setImageResource(R.drawable.img_no_like)
        } else {
            imgLike.setImageResource(R.drawable.img_like)
        }
        // The listener captures this bind's data. When the holder is rebound, the new
        // setOnClickListener call replaces it, so a recycled row opens the article it currently
        // shows.
        helper.getView<View>(R.id.conLy).setOnClickListener {
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastTime > 500) {
                //点击响应的事件
                ARouterUtils.startActivity("/video/ui/article", data.id,data.post_title,data.table_name)
            }
            lastTime = nowTime
        }
    }
}
