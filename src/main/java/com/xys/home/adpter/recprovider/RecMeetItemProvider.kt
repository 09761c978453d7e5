/*
 * Binds a meeting row that shows a title and a published time formatted by
 * CommonUtil.getTimeStampToStrs. A tap on the row opens the article route, subject to the shared
 * 500 ms tap throttle.
 */
package com.xys.home.adpter.recprovider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.talratra.axe.enity.ZoneData
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.lastTime

class RecMeetItemProvider : BaseItemProvider<ZoneData, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_rec_meet
    }
    override fun viewType(): Int {
      return 1
    }
    override fun convert(helper: BaseViewHolder, data: ZoneData, position: Int) {
        // recList must still be non-null, because the next line and the click handler dereference
        // it with !!.
        helper.setText(R.id.tvTitle,data.recList?.post_title)
        helper.setText(R.id.tvTime,CommonUtil.getTimeStampToStrs(data.recList!!.published_time))

        helper.getView<View>(R.id.lyRecMeeting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastTime > 500) {
                    // This passes post_title, whereas the cases and video providers pass title.
                    ARouterUtils.startActivity("/video/ui/article",data.recList!!.id,data.recList!!.post_title,data.recList!!.table_name)
                }
                lastTime = currentTimeMillis
            }

        })

    }
}
