/*
 * The presenter fetches one group's details by id and sends collect requests by group id, and the
 * view shows them through showContent and showFocus respectively.
 */
package com.xys.know.mvp.contract

import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface KnowDetailsContract {
    interface View: IView {
        fun showContent(columnChild: ColumnChild)
        fun showFocus(focusOnData: FocusOnData)
    }

    interface Presenter: IPresenter<View> {
        fun getGroupInfo(id: Int)
        fun getGroupFocusOn(groupId: Int)
    }
}
