/*
 * Binds a section header that shows the item's own title, not recList, with a "more" link. Tapping
 * tvMore checks the title against four fixed strings and starts the matching list activity through
 * Anko's startActivity on mContext. Any other title opens nothing. The shared lastTime throttle
 * applies here as it does in the other providers.
 */
package com.xys.home.adpter.recprovider

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.xys.common.R
import com.xys.home.ui.activity.AcademicActivity
import com.xys.home.ui.activity.CourseActivity
import com.xys.home.ui.activity.MeetingActivity
import com.xys.home.ui.activity.RecCasesActivity
import com.talratra.axe.enity.ZoneData
import com.talratra.axe.utils.lastTime
import org.jetbrains.anko.startActivity

class RecTitleItemProvider : BaseItemProvider<ZoneData, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_rec_title
    }


    override fun viewType(): Int {
    // View type 0 marks header rows, and the adapter sends items with this value here.
    return 0
    }
    override fun convert(helper: BaseViewHolder, data: ZoneData, position: Int) {
        helper.setText(R.id.tvTitle,data.title)

        helper.getView<View>(R.id.tvMore).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastTime > 500) {
                    // TextUtils.equals accepts null, so a null title matches none of the branches
                    // and no activity starts.
                    if (TextUtils.equals(data.title,"医学资讯")){
                        mContext.startActivity<MeetingActivity>()
                    }else if(TextUtils.equals(data.title,"推荐课程")){
                        mContext.startActivity<CourseActivity>()
                    }else if(TextUtils.equals(data.title,"推荐病例")){
                        mContext.startActivity<RecCasesActivity>()
                    }else if(TextUtils.equals(data.title,"学术文章")){
                        mContext.startActivity<AcademicActivity>()
                    }

                }
                lastTime = currentTimeMillis
            }

        })

    }
}
