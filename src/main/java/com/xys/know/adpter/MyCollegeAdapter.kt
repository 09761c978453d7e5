/*
 * Draws a college tile for each ColumnChild with its cover and, when it has articles, an article
 * count badge. Tapping the cover opens KnowDetailsActivity with the item id, debounced by the
 * shared lastTime.
 */
package com.xys.know.adpter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.know.R
import com.xys.know.ui.activity.KnowDetailsActivity
import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime
import org.jetbrains.anko.startActivity

/**
 * 我的学院 适配器
 */
class MyCollegeAdapter(data: MutableList<ColumnChild>?) : BaseQuickAdapter<ColumnChild, BaseViewHolder>(R.layout.item_my_college, data) {
    override fun convert(helper: BaseViewHolder, item: ColumnChild) {
        GlideUtils.loadImage(mContext, item.cover, helper.getView(R.id.imgCollegeHead))
        // A count of 0 or less hides the badge, and the explicit hide is needed because a recycled
        // view may still show a previous item's count.
        if (item.article_count > 0) {
            helper.setVisible(R.id.tvCount, true)
            helper.setText(R.id.tvCount, item.article_count.toString())
        } else {
            helper.setVisible(R.id.tvCount, false)
        }
        helper.getView<View>(R.id.imgCollegeHead).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500L) {
                mContext.startActivity<KnowDetailsActivity>("id" to item.id)
            }
            lastTime = currentTime
        }

    }
}
