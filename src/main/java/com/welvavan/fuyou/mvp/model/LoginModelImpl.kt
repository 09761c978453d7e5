/*
 * Implements LoginModel by forwarding every call to the LoginApi method of the same name, passing
 * the arguments through unchanged and in the same order. Each method calls
 * RetrofitHelper.getInstance(), asks it to create a LoginApi, and returns the resulting Observable
 * as it is. Nothing is subscribed, cached or transformed here, so timing and threading are left to
 * whatever the presenter chains on.
 */
package com.welvavan.fuyou.mvp.model

import com.welvavan.fuyou.api.LoginApi
import com.welvavan.fuyou.enity.ConfigData
import com.welvavan.fuyou.enity.HttpResult
import com.welvavan.fuyou.enity.LoginData
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.http.helper.RetrofitHelper
import com.talratra.axe.mvp.BaseModel

import io.reactivex.Observable

/**
 * Both presenters pass this object to ss as their mModel, alongside the view.
 */
class LoginModelImpl : BaseModel(), LoginModel {

    /**
     * The LoginApi is created inside each call, and this class keeps no instance of it between
     * calls.
     */
    override fun getLogin(userLogin: String, verificationCode: String): Observable<HttpResult<LoginData>> {
        return RetrofitHelper.getInstance().create(LoginApi::class.java).getLogin(userLogin, verificationCode)
    }

    override fun getPassWordLogin(userLogin: String, userPass: String): Observable<HttpResult<LoginData>> {
        return RetrofitHelper.getInstance().create(LoginApi::class.java).getPassWordLogin(userLogin, userPass)
    }

    override fun getNewPassWord(userLogin: String, userPass: String, verificationCode: String): Observable<HttpResult<MutableList<String>>> {
        return RetrofitHelper.getInstance().create(LoginApi::class.java).getNewPassWord(userLogin, userPass, verificationCode)
    }

    override fun getBackCode(userLogin: String): Observable<HttpResult<MutableList<String>>> {
        return RetrofitHelper.getInstance().create(LoginApi::class.java).getBackCode(userLogin)
    }

    /**
     * getStart and getConfig share the ConfigData result type but call separate LoginApi methods.
     */
    override fun getStart(): Observable<HttpResult<ConfigData>> {
        return RetrofitHelper.getInstance().create(LoginApi::class.java).getStart()
    }

    override fun getConfig(): Observable<HttpResult<ConfigData>> {
        return RetrofitHelper.getInstance().create(LoginApi::class.java).getConfig()
    }

    override fun getFocusOnList(): Observable<HttpResult<MutableList<FocusOnData>>> {
        return RetrofitHelper.getInstance().create(LoginApi::class.java).getFocusOnList()

    }

    override fun getCode(userLogin: String): Observable<HttpResult<MutableList<String>>> {
        return RetrofitHelper.getInstance().create(LoginApi::class.java).getCode(userLogin)
    }

    /**
     * The first argument is a nickname, not the login that the other calls take, and it is passed
     * on as given.
     */
    override fun getSetPassWord(userNickname: String, userPass: String): Observable<HttpResult<MutableList<String>>> {
        return RetrofitHelper.getInstance().create(LoginApi::class.java).getSetPassWord(userNickname, userPass)
    }

}
