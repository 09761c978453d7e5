/*
 * Binds a ZoneData entry to a horizontally scrolling row whose items come from a ZoneAdapter built
 * on recColumn.
 */
package com.xys.common.adapter.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.xys.common.adapter.ZoneAdapter
import com.talratra.axe.enity.ZoneData

/**
 * Description:专区
 *
 */
class RecZoneItemProvider : BaseItemProvider<ZoneData, BaseViewHolder>() {

    override fun viewType(): Int = 4

    override fun layout(): Int = R.layout.item_rec_zone

    override fun convert(helper: BaseViewHolder, data: ZoneData, position: Int) {
        // When recColumn is null, no adapter is built and the RecyclerView gets a null adapter, so
        // the row shows no items.
        val zoneAdapter = data.recColumn?.let { ZoneAdapter(it) }
        helper.getView<RecyclerView>(R.id.rvZone).run {
            // A new layout manager and adapter are created on every bind.
            layoutManager = LinearLayoutManager(mContext).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = zoneAdapter
        }
    }
}
