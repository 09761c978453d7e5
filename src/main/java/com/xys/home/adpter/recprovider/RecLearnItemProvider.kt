/*
 * Binds an academic-article row: convert fills the title, group name and hit, comment and favorite
 * counts from recList, loads the thumbnail into imgCover through GlideUtils, and makes the row
 * open the article route. It uses the same throttled click as the other providers and shares their
 * lastTime.
 */
package com.xys.home.adpter.recprovider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.talratra.axe.enity.ZoneData
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.GlideUtils
import com.talratra.axe.utils.lastTime

class RecLearnItemProvider : BaseItemProvider<ZoneData, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_rec_learn
    }


    override fun viewType(): Int {
       return 5
    }

    override fun convert(helper: BaseViewHolder, data: ZoneData, position: Int) {
        helper.setText(R.id.tvTitle,data.recList!!.post_title)
        helper.setText(R.id.tvSource,data.recList!!.group_name)
        helper.setText(R.id.tvYuLan,data.recList!!.post_hits.toString())
        helper.setText(R.id.tvPingLun,data.recList!!.comment_count.toString())
        helper.setText(R.id.tvSc,data.recList!!.post_favorites.toString())
        GlideUtils.loadImage(mContext, data.recList!!.thumbnail, helper.getView(R.id.imgCover))
        helper.getView<View>(R.id.lyRecAcademic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // lastTime is updated on every tap, whether or not the tap passes the check. After
                // a tap at t, a tap at t+300 is dropped but still moves lastTime, so a later tap
                // at t+700 is also dropped because the gap is only 400 ms.
                if (currentTimeMillis - lastTime > 500) {
                    ARouterUtils.startActivity("/video/ui/article",data.recList!!.id,data.recList!!.post_title,data.recList!!.table_name)
                }
                lastTime = currentTimeMillis
            }

        })

    }
}
