/*
 * Declares the data layer that both LoginPresenter and SplashPresenter use, so it covers login,
 * password, verification code, start-up config and focus list requests. Each method returns an
 * Observable of HttpResult instead of a value, which leaves subscribing to the caller.
 */
package com.welvavan.fuyou.mvp.model

import com.welvavan.fuyou.enity.ConfigData
import com.welvavan.fuyou.enity.HttpResult
import com.welvavan.fuyou.enity.LoginData
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.mvp.IModel

import io.reactivex.Observable

interface LoginModel : IModel {

    fun getLogin(userLogin: String, verificationCode: String): Observable<HttpResult<LoginData>>
    fun getPassWordLogin(userLogin: String, userPass: String): Observable<HttpResult<LoginData>>
    /**
     * The password and code requests are typed with a list of strings, but the presenters only
     * react to their arrival and never read that list.
     */
    fun getCode(userLogin: String): Observable<HttpResult<MutableList<String>>>
    fun getSetPassWord(userNickname: String, userPass: String): Observable<HttpResult<MutableList<String>>>
    fun getNewPassWord(userLogin: String, userPass: String, verificationCode: String): Observable<HttpResult<MutableList<String>>>
    fun getBackCode(userLogin: String): Observable<HttpResult<MutableList<String>>>
    fun getStart(): Observable<HttpResult<ConfigData>>
    fun getConfig(): Observable<HttpResult<ConfigData>>
    fun getFocusOnList(): Observable<HttpResult<MutableList<FocusOnData>>>

}
