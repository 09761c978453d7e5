/*
 * Drives a mixed home-feed list in which each ZoneData row is drawn by one of six registered item
 * providers, chosen by the row's type. Calling finishInitialize in init triggers provider
 * registration. getViewType supplies the key that the delegate uses to look up a provider for each
 * row.
 */
package com.xys.home.adpter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.xys.common.adapter.provider.RecZoneItemProvider
import com.xys.home.adpter.recprovider.RecCasesItemProvider
import com.xys.home.adpter.recprovider.RecLearnItemProvider
import com.xys.home.adpter.recprovider.RecMeetItemProvider
import com.xys.home.adpter.recprovider.RecTitleItemProvider
import com.xys.home.adpter.recprovider.RecVideoItemProvider
import com.talratra.axe.enity.ZoneData

class RecAdapter(data: MutableList<ZoneData>?) :
        MultipleItemRvAdapter<ZoneData, BaseViewHolder>(data) {

    init {
        // This must run in the constructor. Without it, registerItemProvider is never called and
        // no row type has a provider to render it.
        finishInitialize()
    }


    /**
     * Types 0 through 5 pass through unchanged. Any other value, such as 7 or -1, falls back to 0,
     * so those rows use whichever provider is registered for view type 0.
     */
    override fun getViewType(zoneData: ZoneData): Int {
        when (zoneData.type) {
            0 -> {
                return 0
            }
            1 -> {
                return 1
            }
            2 -> {
                return 2
            }
            3 -> {
                return 3
            }
            4 -> {
                return 4
            }
            5 -> {
                return 5
            }
        }
        return 0
    }


    /**
     * Each provider declares its own view type. These six need distinct types covering 0 to 5, or
     * getViewType can return a key with no matching provider.
     */
    override fun registerItemProvider() {
        mProviderDelegate.apply {
            registerProvider(RecTitleItemProvider())
            registerProvider(RecMeetItemProvider())
            registerProvider(RecVideoItemProvider())
            registerProvider(RecCasesItemProvider())
            registerProvider(RecZoneItemProvider())
            registerProvider(RecLearnItemProvider())
        }
    }
}
