/*
 * Renders a learn-plan row from each GroupListData with its name, cover, and a start button whose
 * background follows is_collect. Row taps open KnowDetailsActivity with the group id under the
 * shared 500 ms debounce, and button taps go to the adapter's child-click listener.
 */
package com.xys.know.adpter

import android.widget.ImageButton
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.know.R
import com.xys.know.ui.activity.KnowDetailsActivity
import com.talratra.axe.enity.GroupListData
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime
import org.jetbrains.anko.startActivity

class LearnPlanAdapter(data: MutableList<GroupListData>?) : BaseQuickAdapter<GroupListData, BaseViewHolder>(R.layout.item_learn_plan, data) {
    override fun convert(helper: BaseViewHolder, item: GroupListData) {
        helper.setText(R.id.tvGroupName, item.name)
        GlideUtils.loadImage(mContext, item.cover, helper.getView(R.id.imgGroupCover))
        // A value of 0 gives the start image and any other value the learning image. Both branches
        // set it because recycled rows keep the previous background.
        if (item.is_collect == 0) {
            helper.getView<ImageButton>(R.id.imgStartLearn).setBackgroundResource(R.drawable.img_start_learn)
        } else {
            helper.getView<ImageButton>(R.id.imgStartLearn).setBackgroundResource(R.drawable.img_learning)
        }
        helper.getView<RelativeLayout>(R.id.rlLearnPlan).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTime > 500L) {
                mContext.startActivity<KnowDetailsActivity>("id" to item.id)
            }
            lastTime = currentTime
        }
        helper.addOnClickListener(R.id.imgStartLearn)
    }
}
