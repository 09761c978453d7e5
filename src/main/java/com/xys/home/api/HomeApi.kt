/*
 * Declares the Retrofit endpoints for the home screen, the search page and the paged article
 * lists. Each one returns an RxJava Observable of an HttpResult wrapper. HomeModelImpl builds a
 * live client from this interface and fixes the page size.
 */
package com.xys.home.api

import com.talratra.axe.enity.Article
import com.talratra.axe.enity.HttpResult
import com.talratra.axe.enity.RecResBody
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeApi {

    @POST("index/leme_index")
    fun getIndex() : Observable<HttpResult<RecResBody>>

    @POST("system/hot_search")
    fun getSearchHot() : Observable<HttpResult<MutableList<String>>>

    @FormUrlEncoded
    @POST("portal/search")
    fun getSearch(@Field("keyword")keyword: String, @Field("list_type")listType: Int,
                  @Field("page")page: Int, @Field("limit")limit: Int) : Observable<HttpResult<MutableList<Article>>>

    @FormUrlEncoded
    @POST("index/meet_list")
    fun getMeeting(@Field("page")page: Int, @Field("limit")limit: Int) : Observable<HttpResult<MutableList<Article>>>

    @FormUrlEncoded
    @POST("video/recommend_video")
    fun getCourse(@Field("page")page: Int, @Field("limit")limit: Int) : Observable<HttpResult<MutableList<Article>>>

    @FormUrlEncoded
    @POST("index/cases_recommend")
    fun getCases(@Field("page")page: Int, @Field("limit")limit: Int) : Observable<HttpResult<MutableList<Article>>>

    @FormUrlEncoded
    @POST("index/learn_list")
    fun getAcademic(@Field("page")page: Int, @Field("limit")limit: Int) : Observable<HttpResult<MutableList<Article>>>

    /**
     * Unlike the other list calls this one is a GET, so page and limit go in the query string
     * rather than in a form body.
     */
    @GET("group/college_list")
    fun getDrugFirms(@Query("page")page: Int, @Query("limit")limit: Int) : Observable<HttpResult<MutableList<Article>>>
}
