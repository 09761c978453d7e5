/*
 * Renders a college feed row from the nested Article.info object. It shows the column name and
 * cover, the formatted publish time, a learner count, and a title plus content chosen by
 * show_type. It registers as MyConstant.ARTICLE_NO_PHO with layout item_college_one. Two tap
 * targets share the lastTime throttle: lyRec opens the article route, and recColumn opens the
 * column's /know/ui/details route with group_id.
 */
package com.xys.common.adapter.provider

import android.text.Html
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.xys.common.constant.MyConstant
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

class CollegeOneItemProvider : BaseItemProvider<Article, BaseViewHolder>() {
    override fun viewType(): Int {
        return MyConstant.ARTICLE_NO_PHO
    }

    override fun layout(): Int {
        return R.layout.item_college_one
    }

    override fun convert(helper: BaseViewHolder, data: Article, position: Int) {
        // published_time goes through CommonUtil.getTimeStampToStr before display. The leading ""
        // turns the numeric post_hits into text.
        helper.setText(R.id.tvColumnName, data.info.group_name).setText(R.id.tvTime, CommonUtil.getTimeStampToStr(data.info.published_time))
                .setText(R.id.tvRecRecord, "" + data.info.post_hits + "人正在学习")
        // Rows with show_type 4 carry HTML in content and their title in title. Every other value
        // uses post_excerpt and post_title.
        if (data.info.show_type == 4) {
            helper.setText(R.id.tvRecContent, Html.fromHtml(data.info.content)).setText(R.id.tvRecTitle, data.info.title)
        } else {
            helper.setText(R.id.tvRecContent, data.info.post_excerpt).setText(R.id.tvRecTitle, data.info.post_title)
        }
        val url = data.info.group_img
        GlideUtils.loadImage(mContext, url, helper.getView(R.id.imgColumnCover))
        helper.getView<View>(R.id.lyRec).setOnClickListener {
            //防止多次点击
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastTime > 500) {
                // The title sent to the route is chosen by table_name, not by show_type.
                if (data.info.table_name == "portal_post") {
                    ARouterUtils.startActivity("/video/ui/article", data.info.id,data.info.post_title,data.info.table_name)
                } else {
                    ARouterUtils.startActivity("/video/ui/article", data.info.id,data.info.title,data.info.table_name)
                }
            }
            lastTime = nowTime
        }
        // Both listeners update the same lastTime. So tapping the column area within 500 ms of
        // tapping the article area does nothing.
        helper.getView<View>(R.id.recColumn).setOnClickListener {
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastTime > 500) {
                //点击响应的事件
                ARouterUtils.startActivity("/know/ui/details", data.info.group_id)
            }
            lastTime = nowTime
        }
    }
}
