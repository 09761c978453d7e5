package com.xys.mine.mvp.model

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
import com.talratra.axe.mvp.IModel
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * Network layer for the whole mine module; every call returns an RxJava Observable of HttpResult,
 * so subscribing, threading and error handling are left to the presenters.
 */
interface MineModel : IModel {

    /**
     * 登录成功查询用户信息
     */
    fun getToInfo(): Observable<HttpResult<UserData>>


    /**
     * 获取轮播图
     */
    fun getSlide(slideId: String): Observable<HttpResult<List<Slide>>>

    /**
     * 查询收藏列表
     * @param tableName String
     * @param page Int
     */
    fun getCollect(tableName: String,
                   page: Int): Observable<HttpResult<List<CollectData>>>


    /**
     * 查询浏览历史列表
     * @param tableName String
     * @param page Int
     */
    fun getBrowseList(tableName: String,
                      page: Int): Observable<HttpResult<List<CollectData>>>

    /**
     * 查询点赞列表
     * @param tableName String
     * @param page Int
     */
    fun getLikeList(tableName: String,
                    page: Int): Observable<HttpResult<List<CollectData>>>

    /**
     * 上传图片返回路径
     * @param file Part
     */
    fun getUploadImage(file: MultipartBody.Part): Observable<HttpResult<FileData>>

    /**
     * 用户修改个人信息
     * @param userNickname String
     * @param avatar Int?
     * @param sex Int
     */
    fun getSaveInfo(userNickname: String,
                    avatar: Int?,
                    sex: Int): Observable<HttpResult<UserData>>

    /**
     * 注销账号
     */
    fun getCancelUser(userPass: String): Observable<HttpResult<List<String>>>

    /**
     * 获取科室
     */
    fun getDepartment(): Observable<HttpResult<DepartResBody>>

    /**
     * 获取行业证书
     */
    fun getCertification(userRealName: String,
                         sex: Int,
                         mobile: String,
                         hospital: String,
                         department_id: Int,
                         professional_id: Int,
                         qualification_type: Int,
                         qualifications: Int?,
                         qualifications_two: Int?): Observable<HttpResult<List<String>>>

    /**
     * 关于我们
     */
    fun getAbout(): Observable<HttpResult<AboutData>>


    /**
     * 隐私政策
     */
    fun getPrivacy(): Observable<HttpResult<AboutData>>


    /**
     * 消息详情
     */
    fun getMessageDetails(msgId: Int): Observable<HttpResult<AboutData>>


    /**
     * 消息列表
     */
    fun getMessage(page: Int): Observable<HttpResult<List<MessageData>>>

    /**
     * 发布病例
     * @param title String
     * @param groupId String
     * @param sex Int
     * @param age String
     * @param content String
     * @param collection String
     * @param physique String
     * @param auxiliary String
     * @param diagnosis String
     * @param treatment String
     * @param followUp String
     */
    fun getReleaseCase(title: String,
                       groupId: String,
                       sex: Int,
                       age: String,
                       content: String,
                       collection: String,
                       physique: String,
                       auxiliary: String,
                       diagnosis: String,
                       treatment: String,
                       followUp: String): Observable<HttpResult<List<String>>>

    /**
     * 发布的文章
     * @param releaseData ReleaseData
     */
    fun getReleaseArticle(releaseData: ReleaseData): Observable<HttpResult<List<String>>>


    /**
     * 获取栏目分类
     */
    fun getGroupList(): Observable<HttpResult<List<ColumnData>>>

    /**
     * 意见反馈
     */
    fun getFeedback(phone: String, content: String,images: String): Observable<HttpResult<List<String>>>

}
