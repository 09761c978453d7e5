/*
 * The presenter loads the whole learn-plan list without paging and sends group collect requests,
 * and the view gets the list through showContent and the collect result through showFocus.
 */
package com.xys.know.mvp.contract

import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.enity.GroupListData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface LearnPlanContract {
    interface View: IView {
        fun showContent(groupListData: List<GroupListData>)
        fun showFocus(focusOnData: FocusOnData)
    }

    interface Presenter: IPresenter<View> {
        fun getLearnList()
        fun getGroupFocusOn(groupId: Int)
    }
}
