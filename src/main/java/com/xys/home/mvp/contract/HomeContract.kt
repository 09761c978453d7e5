/*
 * Pairs a view that renders the index payload with a presenter that fetches it.
 */
package com.xys.home.mvp.contract

import com.talratra.axe.enity.RecResBody
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface HomeContract {

    interface View:IView {
        fun showIndex(recResBody: RecResBody)
    }

    interface Presenter:IPresenter<View> {
        fun getIndex()
    }

}
