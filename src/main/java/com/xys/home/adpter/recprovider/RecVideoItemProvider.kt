/*
 * Binds a recommended-course video row: the title, the hit, comment and favorite counts and a
 * thumbnail loaded by GlideUtils all come from recList. A tap on rlRecCourse opens the video
 * route. The tap is dropped when 500 ms or less have passed since the last tap recorded in the
 * shared lastTime.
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

class RecVideoItemProvider : BaseItemProvider<ZoneData, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_rec_video
    }

    override fun viewType(): Int {
    return 2
    }

    override fun convert(helper: BaseViewHolder, data: ZoneData, position: Int) {
        helper.setText(R.id.tvTitle,data.recList!!.title)
        helper.setText(R.id.tvYuLan,data.recList!!.post_hits.toString())
        helper.setText(R.id.tvPingLun,data.recList!!.comment_count.toString())
        helper.setText(R.id.tvSc,data.recList!!.post_favorites.toString())
        GlideUtils.loadImage(mContext, data.recList!!.thumbnail, helper.getView(R.id.imgCover))

        helper.getView<View>(R.id.rlRecCourse).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastTime > 500) {
                    // Unlike the article route used by the other providers, this route also
                    // receives video_id and thumbnail, six arguments in all.
                    ARouterUtils.startActivity("/video/ui/video",data.recList!!.id,data.recList!!.title,data.recList!!.video_id,data.recList!!.thumbnail,data.recList!!.table_name)
                }
                lastTime = currentTimeMillis
            }

        })

    }
}
