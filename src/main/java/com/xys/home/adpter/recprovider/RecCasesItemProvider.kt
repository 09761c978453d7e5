/*
 * Binds a recommended-case row in a multi-type list: convert copies the title, the HTML content
 * rendered as styled text, the group name and three counters from recList into the item_rec_cases
 * views, then makes the row open the article route when tapped. Taps are throttled through the
 * top-level lastTime, which every provider in this package reads and writes.
 */
package com.xys.home.adpter.recprovider

import android.text.Html
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.talratra.axe.enity.ZoneData
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.lastTime

class RecCasesItemProvider : BaseItemProvider<ZoneData, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_rec_cases
    }

    override fun viewType(): Int {
        // The adapter routes items to this provider by view type 3, so no other provider on the
        // same adapter may return 3.
        return 3
    }

    override fun convert(helper: BaseViewHolder, data: ZoneData, position: Int) {
        helper.setText(R.id.tvTitle,data.recList!!.title)
        helper.setText(R.id.tvDescribe,Html.fromHtml(data.recList!!.content))
        helper.setText(R.id.tvSource,data.recList!!.group_name)
        helper.setText(R.id.tvYuLan,data.recList!!.post_hits.toString())
        helper.setText(R.id.tvPingLun,data.recList!!.comment_count.toString())
        helper.setText(R.id.tvSc,data.recList!!.post_favorites.toString())

        helper.getView<View>(R.id.lyRecCases).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastTime > 500) {
                    ARouterUtils.startActivity("/video/ui/article",data.recList!!.id,data.recList!!.title,data.recList!!.table_name)
                }
                lastTime = currentTimeMillis
            }

        })

    }
}
