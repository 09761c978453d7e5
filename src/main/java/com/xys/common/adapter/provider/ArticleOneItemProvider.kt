/*
 * Renders the text-only article row in a multi-type list, under view type
 * MyConstant.ARTICLE_NO_PHO and layout item_article_one. It fills the counters, title, summary and
 * like icon from an Article. Which fields it reads depends on table_name: portal_post rows use
 * post_title and post_excerpt, while other rows use title and HTML content. Tapping conLy opens
 * /video/ui/article with the id, the matching title and table_name, throttled by the shared
 * lastTime.
 */
package com.xys.common.adapter.provider

import android.text.Html
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.xys.common.constant.MyConstant
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.lastTime

class ArticleOneItemProvider : BaseItemProvider<Article, BaseViewHolder>() {
    override fun viewType(): Int {
        return MyConstant.ARTICLE_NO_PHO
    }

    override fun layout(): Int {
        return R.layout.item_article_one
    }

    override fun convert(helper: BaseViewHolder, data: Article, position: Int) {
        helper.setText(R.id.tvLikeNum, data.post_like.toString()).setText(R.id.tvCommentNum, data.comment_count.toString())
                .setText(R.id.tvRecRecord, data.post_hits.toString() + "人看过")
        if (data.table_name == "portal_post") {
            helper.setText(R.id.tvTitle, data.post_title).setText(R.id.tvDescribe, data.post_excerpt)
        } else {
            // Content from non-portal_post rows is HTML, so it is converted to styled text before
            // display instead of showing raw tags.
            helper.setText(R.id.tvTitle, data.title).setText(R.id.tvDescribe, Html.fromHtml(data.content))
        }
        val imgLike = helper.getView<ImageView>(R.id.imgLike)
        // Only is_like == 0 shows the unliked icon; any other value is treated as liked.
        if (data.is_like == 0) {
            imgLike.setImageResource(R.drawable.img_no_like)
        } else {
            imgLike.setImageResource(R.drawable.img_like)
        }
        helper.getView<View>(R.id.conLy).setOnClickListener {
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastTime > 500) {
                //点击响应的事件
                if (data.table_name == "portal_post") {
                    ARouterUtils.startActivity("/video/ui/article", data.id,data.post_title,data.table_name)
                } else {
                    ARouterUtils.startActivity("/video/ui/article", data.id,data.title,data.table_name)
                }
            }
            lastTime = nowTime
        }
    }
}
