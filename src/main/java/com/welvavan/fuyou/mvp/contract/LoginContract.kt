/*
 * Declares the login screen's contract: the view has three callbacks and the presenter six request
 * methods. LoginPresenter sends login results to showLogin, password changes to showContent and
 * code requests to showCode.
 */
package com.welvavan.fuyou.mvp.contract

import com.welvavan.fuyou.enity.LoginData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface LoginContract {

    interface View : IView {
        fun showLogin(loginData: LoginData)
        fun showContent()
        fun showCode()
    }

    interface Presenter : IPresenter<View> {
        fun getLogin(userLogin: String, verificationCode: String)
        fun getPassWordLogin(userLogin: String, userPass: String)
        fun getNewPassWord(userLogin: String, userPass: String, verificationCode: String)
        fun getBackCode(userLogin: String)
        fun getSetPassWord(userNickname: String, userPass: String)
        fun getCode(userLogin: String)
    }
}
