/*
 * Declares the Retrofit endpoints of the profile area: profile editing, collection, like, browse
 * and publish lists, messages, feedback, publishing of articles and cases, image upload,
 * certification, account cancellation and settings texts. Each path is relative to the base URL of
 * the Retrofit instance that builds the interface, and every call is a POST returning an RxJava
 * Observable of HttpResult wrapping the payload. Most calls send form-encoded fields;
 * getReleaseArticle sends a ReleaseData object as the request body and getUploadImage sends one
 * multipart part. The paged lists (collect, message, like, browse, publish) take page and limit.
 */
package com.xys.mine.api

import com.xys.mine.enity.DepartResBody
import com.xys.mine.enity.UserData
import com.talratra.axe.enity.AboutData
import com.talratra.axe.enity.CollectData
import com.talratra.axe.enity.ColumnData
import com.talratra.axe.enity.FileData
import com.talratra.axe.enity.HttpResult
import com.talratra.axe.enity.MessageData
import com.talratra.axe.enity.ReleaseData
import com.talratra.axe.enity.Slide
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Calls without parameters, such as getAbout, getDepartment and getToInfo, carry no FormUrlEncoded
 * annotation, since Retrofit rejects a form-encoded method that has no Field. Nullable Int fields,
 * avatar in getSaveInfo and the two qualification fields in getCertification, are left out of the
 * form when null rather than sent empty. Write calls such as getCancelUser, getFeedback and the
 * release calls type their payload as a List of String.
 */
interface MineApi {

    /**
     *  关于执业达人
     */
    @POST("system/get_daren_settings")
    fun getAbout(): Observable<HttpResult<AboutData>>

    /**
     *  修改用户信息
     */
    @FormUrlEncoded
    @POST("user/profile")
    fun getSaveInfo(
            @Field("user_nickname") userNickname: String,
            @Field("avatar") avatar: Int?,
            @Field("sex") sex: Int): Observable<HttpResult<UserData>>

    /**
     *  我的收藏
     */
    @FormUrlEncoded
    @POST("favorite/index")
    fun getCollect(
            @Field("table_name") tableName: String,
            @Field("page") page: Int,
            @Field("limit") limit: Int
    ): Observable<HttpResult<List<CollectData>>>

    /**
     *  消息中心
     */
    @FormUrlEncoded
    @POST("user/message_list")
    fun getMessage(
            @Field("page") page: Int,
            @Field("limit") limit: Int
    ): Observable<HttpResult<List<MessageData>>>

    /**
     *  消息中心详情
     */
    @FormUrlEncoded
    @POST("user/message_info")
    fun getMessageDetails(
            @Field("msg_id") msgId: Int
    ): Observable<HttpResult<AboutData>>

    /**
     *  广告
     */
    @FormUrlEncoded
    @POST("index/slides_info")
    fun getSlide(
            @Field("slide_id") slideId: String
    ): Observable<HttpResult<List<Slide>>>

    /**
     *  点赞列表
     */
    @FormUrlEncoded
    @POST("user/like_list")
    fun getLikeList(@Field("table_name") tableName: String,
                    @Field("page") page: Int,
                    @Field("limit") limit: Int): Observable<HttpResult<List<CollectData>>>

    /**
     *  浏览记录列表
     */
    @FormUrlEncoded
    @POST("user/browse_record")
    fun getBrowseList(@Field("table_name") tableName: String,
                      @Field("page") page: Int,
                      @Field("limit") limit: Int): Observable<HttpResult<List<CollectData>>>

    /**
     *  注销账号
     */
    @FormUrlEncoded
    @POST("user/cancel_user")
    fun getCancelUser(@Field("user_pass") userPass: String): Observable<HttpResult<List<String>>>


    /**
     *  意见反馈
     */
    @FormUrlEncoded
    @POST("feedback/save")
    fun getFeedback(@Field("phone") phone: String,
                    @Field("content") content: String,
                    @Field("images") images: String): Observable<HttpResult<List<String>>>


    /**
     *  我的发布
     */
    @FormUrlEncoded
    @POST("user/my_publish")
    fun getPublish(@Field("list_type") listType: Int,
                   @Field("page") page: Int,
                   @Field("limit") limit: Int): Observable<HttpResult<List<MessageData>>>
    /**
     *  发布文章
     */
    @POST("article/add_articles")
    fun getReleaseArticle(@Body releaseData: ReleaseData): Observable<HttpResult<List<String>>>

    /**
     *  发布病例
     */
    @FormUrlEncoded
    @POST("cases/save")
    fun getReleaseCase(@Field("title") title: String,
                       @Field("group_id") groupId: String,
                       @Field("sex") sex: Int,
                       @Field("age") age: String,
                       @Field("content") content: String,
                       @Field("collection") collection: String,
                       @Field("physique") physique: String,
                       @Field("auxiliary") auxiliary: String,
                       @Field("diagnosis") diagnosis: String,
                       @Field("treatment") treatment: String,
                       @Field("follow_up") followUp: String): Observable<HttpResult<List<String>>>
    /**
     *  上传图片
     */
    @Multipart
    @POST("file/uploadimage")
    fun getUploadImage(@Part file: MultipartBody.Part): Observable<HttpResult<FileData>>


    /**
     *  获取科室、职称
     */
    @POST("system/depart_pro")
    fun getDepartment(): Observable<HttpResult<DepartResBody>>

    /**
     * Submits doctor certification as a form: department_id and professional_id are Int ids, the
     * same type as Depart.id in the depart_list that getDepartment returns, and qualification_type
     * is an Int code. qualifications and qualifications_two are nullable, so a caller passes null
     * to leave either one out of the request.
     */
    @FormUrlEncoded
    @POST("user/doctor_auth")
    fun getCertification(@Field("user_realname") userRealName: String,
                         @Field("sex") sex: Int,
                         @Field("mobile") mobile: String,
                         @Field("hospital") hospital: String,
                         @Field("department_id") department_id: Int,
                         @Field("professional_id") professional_id: Int,
                         @Field("qualification_type") qualification_type: Int,
                         @Field("qualifications") qualifications: Int?,
                         @Field("qualifications_two") qualifications_two: Int?
    ): Observable<HttpResult<List<String>>>



    /**
     *  隐私政策
     */
    @POST("system/get_privacy_settings")
    fun getPrivacy(): Observable<HttpResult<AboutData>>



    /**
     * Fetches the ColumnData groups with an empty POST body; a Field parameter added here would
     * need FormUrlEncoded as well, since Retrofit throws when it parses a method that uses Field
     * without it.
     */
    @POST("group/group_list")
    fun getGroupList(): Observable<HttpResult<List<ColumnData>>>

    /**
     *  个人中心
     */
    @POST("user/center")
    fun getToInfo(): Observable<HttpResult<UserData>>
}
