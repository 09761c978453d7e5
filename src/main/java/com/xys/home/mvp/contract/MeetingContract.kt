/*
 * Five presenter calls fetch different article lists by page, and all of them feed the single
 * showContent method of the view.
 */
package com.xys.home.mvp.contract

import com.talratra.axe.enity.Article
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface MeetingContract {
    interface View:IView {
        fun showContent(article: MutableList<Article>)
    }

    interface Presenter:IPresenter<View> {
        fun getMeeting(page:Int)
        fun getCourse(page:Int)
        fun getCases(page:Int)
        fun getAcademic(page:Int)
        fun getDrugFirms(page:Int)
    }
}
