/*
 * Fills each item_bingli row from an Article: the title, the content rendered from HTML, the group
 * name and three counters. A tap on the row opens the same article route as AcademicAdapter with
 * the id, title and table name, behind the same 500 ms check on the shared lastTime.
 */
package com.xys.home.adpter

import android.text.Html
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.home.R
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.lastTime

/**
 * @Des 病例观察
 */
class CasesAdapter(data: MutableList<Article>?) :
        BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_bingli, data) {
    override fun convert(helper: BaseViewHolder, item: Article) {
        helper.setText(R.id.tvTitle, item.title)
        // Html.fromHtml turns the tags in content into styled spans, so markup shows as formatting
        // rather than raw text.
        helper.setText(R.id.tvDescribe,Html.fromHtml(item.content))
        helper.setText(R.id.tvSource, "提供: ${item.group_name}")
        helper.setText(R.id.tvYuLan,item.post_hits.toString())
        helper.setText(R.id.tvPingLun,item.comment_count.toString())
        helper.setText(R.id.tvSc,item.post_favorites.toString())
        helper.getView<LinearLayout>(R.id.lyCases).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // 500ms 内的重复点击不跳转
            if (currentTime - lastTime > 500) {
                ARouterUtils.startActivity(
                        "/video/ui/article",
                        item.id,
                        item.title,
                        item.table_name)
            }
            // lastTime is stamped on every tap, ignored or not, which keeps the 500 ms window
            // sliding while taps continue.
            lastTime = currentTime
        }
    }
}
