/*
 * Binds each ColumnChild to an item_add_zone row by loading its cover and name. Tapping the card
 * opens the /know/ui/details route with the item's id.
 */
package com.xys.common.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xys.common.R
import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

class ZoneAdapter(data: List<ColumnChild>) : BaseQuickAdapter<ColumnChild, BaseViewHolder>(R.layout.item_add_zone, data) {
    override fun convert(helper: BaseViewHolder, item: ColumnChild) {
        val url = item.cover
        GlideUtils.loadImage(mContext, url, helper.getView(R.id.imgZoneHead))
        helper.setText(R.id.tvZoneName, item.name)
        helper.getView<View>(R.id.cardZone).setOnClickListener {
            val nowTime = System.currentTimeMillis()
            // The debounce uses the imported top-level lastTime, which the other adapters here
            // also use. A tap within 500 ms of the previous tap on any of them is ignored.
            if (nowTime - lastTime > 500) {
                ARouterUtils.startActivity("/know/ui/details", item.id)
            }
            lastTime = nowTime
        }
    }

}
