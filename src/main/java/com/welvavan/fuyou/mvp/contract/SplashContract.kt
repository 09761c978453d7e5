/*
 * Splash screen contract with three presenter requests, each answered by one view callback.
 * getStart feeds showContent and getConfig feeds showConfig, both with ConfigData, while
 * getFocusOnList feeds showFocusOn.
 */
package com.welvavan.fuyou.mvp.contract

import com.welvavan.fuyou.enity.ConfigData
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface SplashContract {

    interface View : IView {
        fun showContent(configData: ConfigData)
        fun showFocusOn(focusOnData: MutableList<FocusOnData>)
        fun showConfig(configData: ConfigData)
    }

    interface Presenter : IPresenter<View> {
        fun getStart()
        fun getFocusOnList()
        fun getConfig()
    }
}
