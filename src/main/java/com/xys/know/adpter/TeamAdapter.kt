/*
 * Populates a team-learning row from each ColumnChild with its name, post content, cover and a
 * focus icon chosen from is_collect. It sets no click handling of its own.
 */
package com.xys.know.adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.know.R
import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.utils.GlideUtils

/**
 * 组队学习 适配器
 */
class TeamAdapter(data: List<ColumnChild>) : BaseQuickAdapter<ColumnChild, BaseViewHolder>(R.layout.item_team, data) {
    override fun convert(helper: BaseViewHolder, item: ColumnChild) {
        helper.setText(R.id.tvGroupName, item.name)
                .setText(R.id.tvGroupIn, item.post_content)
        val imgGroupFocus = helper.getView<ImageView>(R.id.imgGroupFocus)
        // A value of 0 shows the unfocused icon and any other value the focused one, and the icon
        // is reset on every bind for recycled rows.
        if (item.is_collect == 0) {
            imgGroupFocus.setImageResource(R.drawable.img_unfocus)
        } else {
            imgGroupFocus.setImageResource(R.drawable.img_focuson)
        }
        GlideUtils.loadImage(mContext,item.cover,helper.getView(R.id.imgGroupHead))
    }
}
