/*
 * Implements MineModel by forwarding every call to the MineApi Retrofit service from
 * RetrofitHelper's shared instance and returning the API's Observable as is. No threading, error
 * mapping or caching happens here, so callers subscribe and handle the HttpResult wrapper
 * themselves. Every method calls create(MineApi::class.java) again instead of keeping the service
 * in a field, so the class holds no state of its own. Four list methods add a fixed argument that
 * the caller cannot set.
 */
package com.xys.mine.mvp.model

import com.xys.mine.api.MineApi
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
import com.talratra.axe.http.helper.RetrofitHelper
import com.talratra.axe.mvp.BaseModel
import io.reactivex.Observable
import okhttp3.MultipartBody

class MineModelImpl : BaseModel(), MineModel {

    override fun getToInfo(): Observable<HttpResult<UserData>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getToInfo()


    override fun getSlide(slideId: String): Observable<HttpResult<List<Slide>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getSlide(slideId)


    /**
     * Passes a constant 5 as the argument after page, while getBrowseList, getLikeList and
     * getMessage pass 20. For example, getCollect("fav", 2) calls MineApi.getCollect("fav", 2, 5).
     */
    override fun getCollect(tableName: String, page: Int): Observable<HttpResult<List<CollectData>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getCollect(tableName, page, 5)

    /**
     * Same shape as getCollect but with the constant 20, so getBrowseList(t, 3) sends (t, 3, 20).
     */
    override fun getBrowseList(tableName: String, page: Int): Observable<HttpResult<List<CollectData>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getBrowseList(tableName, page, 20)

    override fun getLikeList(tableName: String, page: Int): Observable<HttpResult<List<CollectData>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getLikeList(tableName, page, 20)

    override fun getUploadImage(file: MultipartBody.Part): Observable<HttpResult<FileData>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getUploadImage(file)

    /**
     * avatar stays a nullable Int all the way to MineApi, and this layer substitutes no default
     * when it is null.
     */
    override fun getSaveInfo(userNickname: String, avatar: Int?, sex: Int): Observable<HttpResult<UserData>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getSaveInfo(userNickname, avatar, sex)


    override fun getCancelUser(userPass: String): Observable<HttpResult<List<String>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getCancelUser(userPass)

    override fun getDepartment(): Observable<HttpResult<DepartResBody>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getDepartment()

    /**
     * Forwards all nine arguments in declaration order. department_id, professional_id and
     * qualification_type are adjacent Ints, so swapping them here would compile and send the wrong
     * values.
     */
    override fun getCertification(userRealName: String,
                                  sex: Int,
                                  mobile: String,
                                  hospital: String,
                                  department_id: Int,
                                  professional_id: Int,
                                  qualification_type: Int,
                                  qualifications: Int?,
                                  qualifications_two: Int?): Observable<HttpResult<List<String>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getCertification(userRealName,
                    sex, mobile, hospital, department_id, professional_id, qualification_type,
                    qualifications, qualifications_two)

    /**
     * getAbout, getPrivacy and getMessageDetails share the AboutData result type and differ only
     * in which MineApi endpoint they call.
     */
    override fun getAbout(): Observable<HttpResult<AboutData>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getAbout()

    override fun getPrivacy(): Observable<HttpResult<AboutData>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getPrivacy()

    override fun getMessageDetails(msgId: Int): Observable<HttpResult<AboutData>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getMessageDetails(msgId)

    /**
     * Only the page number comes from the caller, and the constant 20 follows it, so getMessage(1)
     * sends (1, 20).
     */
    override fun getMessage(page: Int): Observable<HttpResult<List<MessageData>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getMessage(page, 20)

    /**
     * Forwards eleven arguments by position, and ten of them are Strings, so reordering any of
     * those still compiles. Keep this order matching MineApi.getReleaseCase.
     */
    override fun getReleaseCase(title: String,
                                groupId: String,
                                sex: Int,
                                age: String,
                                content: String,
                                collection: String,
                                physique: String,
                                auxiliary: String,
                                diagnosis: String,
                                treatment: String,
                                followUp: String): Observable<HttpResult<List<String>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java)
                    .getReleaseCase(title, groupId, sex, age, content, collection, physique,
                            auxiliary, diagnosis, treatment, followUp)

    /**
     * Hands the whole ReleaseData object to the API unchanged, unlike getReleaseCase, which passes
     * its fields as separate arguments.
     */
    override fun getReleaseArticle(releaseData: ReleaseData): Observable<HttpResult<List<String>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getReleaseArticle(releaseData)

    override fun getGroupList(): Observable<HttpResult<List<ColumnData>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getGroupList()

    /**
     * images is forwarded as a single String alongside phone and content.
     */
    override fun getFeedback(phone: String, content: String, images: String): Observable<HttpResult<List<String>>> =
            RetrofitHelper.getInstance().create(MineApi::class.java).getFeedback(phone, content, images)

}
