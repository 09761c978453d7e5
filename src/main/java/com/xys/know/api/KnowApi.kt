/*
 * Declares the know module's Retrofit endpoints. Each method maps to one server path and returns
 * an RxJava Observable that emits the response body wrapped in HttpResult. KnowModelImpl creates
 * this interface through RetrofitHelper. For the paged calls it wraps, KnowModelImpl passes a
 * fixed limit, so callers above the model never set limit themselves.
 */
package com.xys.know.api

import com.xys.know.enity.HttpResult
import com.xys.know.enity.TeamData
import com.talratra.axe.enity.Article
import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.enity.ColumnData
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.enity.GroupListData
import com.talratra.axe.enity.LearnPlanData
import com.talratra.axe.enity.MyCollegeData
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KnowApi {
    @POST("group/know_group")
    fun getKnowGroup(): Observable<HttpResult<List<TeamData>>>

    @FormUrlEncoded
    @POST("group/show")
    fun getTeamShow(@Field("id") id: Int, @Field("list_type") listType: Int, @Field("page") page: Int, @Field("limit") limit: Int): Observable<HttpResult<List<Article>>>

    @FormUrlEncoded
    @POST("department/lists")
    fun getDepartment(@Field("department_id") department_id: Int, @Field("list_type") list_type: Int, @Field("page") page: Int, @Field("limit") limit: Int): Observable<HttpResult<List<Article>>>

    @POST("group/group_list")
    fun getGroupList(): Observable<HttpResult<List<ColumnData>>>

    /**
     * Sends the group id to the collect endpoint and gets back a FocusOnData.
     */
    @FormUrlEncoded
    @POST("group/group_collect")
    fun getGroupFocusOn(@Field("group_id") groupId: Int): Observable<HttpResult<FocusOnData>>

    /**
     * Despite the share path, this returns one group's data as a ColumnChild, looked up by id.
     */
    @FormUrlEncoded
    @POST("group/share")
    fun getGroupInfo(@Field("id") id: Int): Observable<HttpResult<ColumnChild>>

    // 学院首页
    @GET("group/college_list")
    fun getCollege(@Query("page") page: Int, @Query("limit") limit: Int): Observable<HttpResult<List<ColumnChild>>>

    // 我的学院
    @GET("group/my_college_list")
    fun getMyCollege(@Query("page") page: Int, @Query("limit") limit: Int): Observable<HttpResult<MyCollegeData>>

    // 学习计划
    @FormUrlEncoded
    @POST("group/learn_group_list")
    fun getLearnPlan(@Field("page") page: Int, @Field("limit") limit: Int): Observable<HttpResult<LearnPlanData>>

    // 学习计划 列表
    @POST("group/learn_group_plan")
    fun getLearnList(): Observable<HttpResult<List<GroupListData>>>
}
