/*
 * Declares the Retrofit service for verification codes, login, passwords, site configuration, the
 * start page and a collect list. Each method posts to a path relative to the Retrofit base URL and
 * returns an RxJava Observable of HttpResult wrapping the response data. Methods marked
 * FormUrlEncoded send their arguments as form fields named by each Field annotation, while the
 * others take no arguments.
 */
package com.welvavan.fuyou.api

import com.welvavan.fuyou.enity.ConfigData
import com.welvavan.fuyou.enity.HttpResult
import com.welvavan.fuyou.enity.LoginData
import com.talratra.axe.enity.FocusOnData
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi {
    /**
     * 获取登录验证码
     */
    @POST("common/send_code")
    @FormUrlEncoded
    fun getCode(@Field("user_login") userLogin: String): Observable<HttpResult<MutableList<String>>>

    /**
     * 获取找回密码验证码
     */
    @POST("login/send")
    @FormUrlEncoded
    fun getBackCode(@Field("user_login") userLogin: String): Observable<HttpResult<MutableList<String>>>

    /**
     * 登录注册
     */
    @POST("system/login_register")
    @FormUrlEncoded
    fun getLogin(@Field("user_login") userLogin: String, @Field("verification_code") verificationCode: String): Observable<HttpResult<LoginData>>

    /**
     * 设置密码
     */
    @POST("system/set_password")
    @FormUrlEncoded
    fun getSetPassWord(@Field("user_nickname") userNickname: String, @Field("user_pass") userPass: String): Observable<HttpResult<MutableList<String>>>

    /**
     * 设置新密码
     */
    @POST("login/password_reset")
    @FormUrlEncoded
    fun getNewPassWord(@Field("user_login") userLogin: String, @Field("user_pass") userPass: String, @Field("verification_code") verificationCode: String): Observable<HttpResult<MutableList<String>>>

    /**
     * 密码登录
     */
    @POST("login/do_login")
    @FormUrlEncoded
    fun getPassWordLogin(@Field("user_login") userLogin: String, @Field("user_pass") userPass: String): Observable<HttpResult<LoginData>>

    /**
     * 获取配置信息和版本
     */
    @POST("system/site_info")
    fun getConfig(): Observable<HttpResult<ConfigData>>

    /**
     * 获取启动页
     */
    @POST("index/start_page")
    fun getStart(): Observable<HttpResult<ConfigData>>

    /**
     * Returns a list of FocusOnData rather than a single object. Like getConfig and getStart, it
     * takes no parameters and is not form encoded.
     */
    @POST("department/collect_list")
    fun getFocusOnList(): Observable<HttpResult<MutableList<FocusOnData>>>
}
