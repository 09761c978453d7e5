/*
 * The presenter loads a learn-plan page or sends a group collect request, and the view receives
 * the results through showContent and showFocus respectively.
 */
package com.xys.know.mvp.contract

import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.enity.LearnPlanData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface KnowContract {
    interface View: IView {
        fun showContent(learnPlanData: LearnPlanData)
        fun showFocus(focusOnData: FocusOnData)
    }

    interface Presenter: IPresenter<View> {
        fun getGroupFocusOn(groupId: Int)
        fun getLearnPlan(page: Int)
    }
}
