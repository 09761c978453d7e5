/*
 * Reserves view type 4 with the item_rec_group layout, but convert binds nothing, so the row shows
 * only what the layout holds.
 */
package com.xys.home.adpter.recprovider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.talratra.axe.enity.ZoneData

class RecGroupItemProvider: BaseItemProvider<ZoneData, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_rec_group
    }

    override fun viewType(): Int {
       return 4
    }

    override fun convert(helper: BaseViewHolder, data: ZoneData, position: Int) {

    }
}
