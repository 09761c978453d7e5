/*
 * Fills a column row from each GroupListData with its name, content counts and cover, and opens
 * KnowDetailsActivity with the group id on tap.
 */
package com.xys.know.adpter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.know.R
import com.xys.know.ui.activity.KnowDetailsActivity
import com.talratra.axe.enity.GroupListData
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime
import org.jetbrains.anko.startActivity

class LearnAdapter(data: MutableList<GroupListData>?) : BaseQuickAdapter<GroupListData, BaseViewHolder>(R.layout.item_learning_column, data) {
    override fun convert(helper: BaseViewHolder, item: GroupListData) {
        helper.setText(R.id.tvColumnName, item.name)
        // With video_count 3, case_count 0 and article_count 12, this shows "视频:3 病例:0 文章:12".
        helper.setText(R.id.tvType, "视频:" + item.video_count + " 病例:" + item.case_count + " 文章:" + item.article_count)
        GlideUtils.loadImage(mContext, item.cover, helper.getView(R.id.imgColumnCover))
        helper.getView<View>(R.id.rlLearn).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500L) {
                mContext.startActivity<KnowDetailsActivity>("id" to item.id)
            }
            // This is set even when the tap was ignored, so taps at 0, 300 and 600 ms launch only
            // once, because each gap is measured from the previous tap.
            lastTime = currentTime
        }
    }

}
