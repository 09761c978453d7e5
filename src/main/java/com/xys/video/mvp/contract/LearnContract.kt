/*
 * Pairs a presenter call, getOnLearn, with a view callback, showContent, that receives a list of
 * FocusOnData items.
 */
package com.xys.video.mvp.contract

import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

/**
 * 类描述：Learn
 *
 *
 */
interface LearnContract {

    interface View : IView {

        fun showContent(focusOnData: List<FocusOnData>)

    }

    interface Presenter : IPresenter<View> {

        fun getOnLearn()

    }
}
