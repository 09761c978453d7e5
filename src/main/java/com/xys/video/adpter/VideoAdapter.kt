/*
 * Multi-type adapter whose VideoListData rows are drawn by item providers. getViewType picks the
 * type for each item, and registerItemProvider registers HorVideoItemProvider.
 */
package com.xys.video.adpter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.xys.video.adpter.provider.HorVideoItemProvider
import com.talratra.axe.enity.VideoListData

class VideoAdapter(data: MutableList<VideoListData>) :
    MultipleItemRvAdapter<VideoListData, BaseViewHolder>(data) {

    init {
        finishInitialize()
    }

    override fun getViewType(videoData: VideoListData): Int {
       // Type 1 keeps view type 1, while 3, null and every other value fall back to 3.
       return when(videoData.type){
            3-> 3
            1->1
            null->3
            else->3
        }
    }

    override fun registerItemProvider() {
       mProviderDelegate.registerProvider(HorVideoItemProvider())
    }


}
