/*
 * MVP pair: the presenter requests a group's collect state by id, and the view shows the returned
 * FocusOnData.
 */
package com.xys.know.mvp.contract

import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface KnowChildContract {
    interface View: IView {
        fun showContent(focusOnData: FocusOnData)
    }

    interface Presenter: IPresenter<View> {
        fun getGroupFocusOn(groupId: Int)
    }
}
