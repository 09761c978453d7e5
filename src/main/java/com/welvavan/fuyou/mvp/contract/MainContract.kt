/*
 * Main screen contract: the presenter's getFocusOnList request is answered through the view's
 * showFocusOn with a mutable list of FocusOnData.
 */
package com.welvavan.fuyou.mvp.contract

import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface MainContract {

    interface View : IView {
        fun showFocusOn(focusOnData: MutableList<FocusOnData>)
    }

    interface Presenter : IPresenter<View> {
        fun getFocusOnList()
    }
}
