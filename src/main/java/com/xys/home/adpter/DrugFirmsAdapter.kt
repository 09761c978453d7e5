/*
 * Shows an Article as an item_yaoqi company row, using name, post_content and cover rather than
 * the title and counter fields the other adapters use. A tap opens the details route with only the
 * item id, subject to the shared 500 ms lastTime throttle.
 */
package com.xys.home.adpter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.home.R
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

class DrugFirmsAdapter(data: MutableList<Article>?) :
        BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_yaoqi, data) {
    override fun convert(helper: BaseViewHolder, item: Article) {
        helper.setText(R.id.tvYqName, item.name)
        // post_content is set as plain text, unlike CasesAdapter, which renders its content as
        // HTML.
        helper.setText(R.id.tvYqIntroduce, item.post_content)

        GlideUtils.loadImage(mContext, item.cover, helper.getView(R.id.imgYqHead))
        helper.getView<RelativeLayout>(R.id.rlContent).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // 500ms 内的重复点击不跳转
            if (currentTime - lastTime > 500) {
                ARouterUtils.startActivity("/know/ui/details", item.id)
            }
            lastTime = currentTime
        }

    }
}
