/*
 * Implements VideoModel by handing each call to the VideoApi Retrofit interface, which it requests
 * from the shared RetrofitHelper instance on every call. No method transforms, caches or schedules
 * the result. Each one returns the API's Observable directly, so threading and error handling fall
 * to whoever subscribes. The paged calls add a fixed page size of 20.
 */
package com.xys.video.mvp.model

import com.xys.video.api.VideoApi
import com.xys.video.enity.CommentListData
import com.xys.video.enity.LikeData
import com.xys.video.enity.ReplyList
import com.talratra.axe.enity.Article
import com.talratra.axe.enity.CatList
import com.talratra.axe.enity.HttpResult
import com.talratra.axe.enity.VideoResBody
import com.talratra.axe.http.helper.RetrofitHelper
import com.talratra.axe.mvp.BaseModel

import io.reactivex.Observable

class VideoModelImpl : BaseModel(), VideoModel {

    /**
     * The page size 20 is hard-coded here and again in getVideoList, getMoreVideo and
     * getCommentList. Changing it in only one place leaves the lists paging at different sizes.
     */
    override fun getVideo(page: Int): Observable<HttpResult<VideoResBody>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getVideo(page, 20)

    /**
     * departmentId is passed straight through without any check, so whatever value the caller
     * supplies reaches the API.
     */
    override fun getVideoList(departmentId: Int, page: Int): Observable<HttpResult<List<Article>>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getVideoList(departmentId, page, 20)

    override fun getMoreVideo(page: Int): Observable<HttpResult<List<Article>>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getMoreVideo(page, 20)

    /**
     * getVideoDetails, getArticleDetails and getCasesDetails differ only in which VideoApi
     * endpoint they call, and all of them yield an Article.
     */
    override fun getVideoDetails(id: Int): Observable<HttpResult<Article>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getVideoDetails(id)

    override fun getArticleDetails(id: Int): Observable<HttpResult<Article>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getArticleDetails(id)

    override fun getCasesDetails(id: Int): Observable<HttpResult<Article>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getCasesDetails(id)

    override fun getLike(id: Int, tableName: String): Observable<HttpResult<LikeData>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getLike(id, tableName)

    /**
     * The six values are forwarded unchanged, in the same order as the VideoApi parameters.
     * Several of them are Strings, so swapping two would still compile but would send the wrong
     * fields.
     */
    override fun getCollect(id: Int, title: String, url: String, thumbnail: String, description: String, tableName: String)
            : Observable<HttpResult<LikeData>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getCollect(id, title, url, thumbnail, description, tableName)

    override fun getCommentList(objectId: Int, tableName: String, page: Int): Observable<HttpResult<List<CommentListData>>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getCommentList(objectId, tableName, page, 20)

    /**
     * Unlike the list calls, no page size is added here, and the five arguments go to the API
     * exactly as given.
     */
    override fun getAddComment(objectId: Int, tableName: String, content: String, toUserId: Int, parentId: Int): Observable<HttpResult<ReplyList>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getAddComment(objectId, tableName, content, toUserId, parentId)

    override fun getOnLearn(): Observable<HttpResult<CatList>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getOnLearn()

    override fun getQuickReply(): Observable<HttpResult<List<String>>> =
            RetrofitHelper.getInstance()
                    .create(VideoApi::class.java)
                    .getQuickReply()
}
