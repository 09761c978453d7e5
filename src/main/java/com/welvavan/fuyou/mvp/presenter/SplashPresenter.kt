/*
 * Drives the splash screen with the same LoginModel as the login screen. It maps getStart to
 * showContent, getConfig to showConfig and getFocusOnList to showFocusOn, each through ss with the
 * model, the view and false.
 */
package com.welvavan.fuyou.mvp.presenter

import com.welvavan.fuyou.mvp.contract.SplashContract
import com.welvavan.fuyou.mvp.model.LoginModel
import com.welvavan.fuyou.mvp.model.LoginModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class SplashPresenter : BasePresenter<LoginModel, SplashContract.View>(), SplashContract.Presenter {

    override fun createModel(): LoginModel {
        return LoginModelImpl()
    }

    /**
     * getStart and getConfig both deliver ConfigData, but each sends it to a different view
     * callback.
     */
    override fun getStart() {
        mModel?.getStart()?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }

    override fun getConfig() {
        mModel?.getConfig()?.ss(mModel, mView, false) {
            mView?.showConfig(it.data)
        }
    }

    override fun getFocusOnList() {
        mModel?.getFocusOnList()?.ss(mModel, mView, false) {
            mView?.showFocusOn(it.data)
        }
    }

}
