/*
 * Drives the login screen: each request method asks the LoginModel for an Observable and passes it
 * to ss together with the model, the view and false. The lambda given to ss forwards the outcome
 * to the view. Only the two login paths read the response's data, and the other paths just signal
 * the view.
 */
package com.welvavan.fuyou.mvp.presenter

import com.welvavan.fuyou.mvp.contract.LoginContract
import com.welvavan.fuyou.mvp.model.LoginModel
import com.welvavan.fuyou.mvp.model.LoginModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class LoginPresenter : BasePresenter<LoginModel, LoginContract.View>(), LoginContract.Presenter {

    /**
     * Each call returns a new LoginModelImpl, so this presenter and SplashPresenter never share a
     * model instance.
     */
    override fun createModel(): LoginModel {
        return LoginModelImpl()
    }

    /**
     * If mModel is null, the safe calls skip the request and the view hears nothing.
     */
    override fun getLogin(userLogin: String, verificationCode: String) {
        mModel?.getLogin(userLogin, verificationCode)?.ss(mModel, mView, false) {
            mView?.showLogin(it.data)
        }
    }

    override fun getPassWordLogin(userLogin: String, userPass: String) {
        mModel?.getPassWordLogin(userLogin, userPass)?.ss(mModel, mView, false) {
            mView?.showLogin(it.data)
        }
    }

    override fun getNewPassWord(userLogin: String, userPass: String, verificationCode: String) {
        mModel?.getNewPassWord(userLogin, userPass, verificationCode)?.ss(mModel, mView, false) {
            mView?.showContent()
        }
    }

    /**
     * getBackCode and getCode call different model methods but both end in showCode, so the view
     * cannot tell which one answered.
     */
    override fun getBackCode(userLogin: String) {
        mModel?.getBackCode(userLogin)?.ss(mModel, mView, false) {
            mView?.showCode()
        }
    }

    override fun getCode(userLogin: String) {
        mModel?.getCode(userLogin)?.ss(mModel, mView, false) {
            mView?.showCode()
        }
    }

    override fun getSetPassWord(userNickname: String, userPass: String) {
        mModel?.getSetPassWord(userNickname, userPass)?.ss(mModel, mView, false) {
            mView?.showContent()
        }
    }

}
