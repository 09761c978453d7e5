/*
 * Declares the data source behind the video presenters. Every method returns an RxJava Observable
 * of HttpResult that wraps the payload, so a caller must subscribe to get the response. Paged
 * lists take a page number, detail calls take an id, and like, collect and comment calls also take
 * a tableName naming the kind of item.
 */
package com.xys.video.mvp.model

import com.xys.video.enity.CommentListData
import com.xys.video.enity.LikeData
import com.xys.video.enity.ReplyList
import com.talratra.axe.enity.Article
import com.talratra.axe.enity.CatList
import com.talratra.axe.enity.HttpResult
import com.talratra.axe.enity.VideoResBody
import com.talratra.axe.mvp.IModel

import io.reactivex.Observable

interface VideoModel : IModel {

    /**
     * Unlike the other paged calls, this one yields a VideoResBody rather than a plain Article
     * list.
     */
    fun getVideo(page: Int): Observable<HttpResult<VideoResBody>>

    fun getVideoList(departmentId: Int, page: Int): Observable<HttpResult<List<Article>>>

    fun getMoreVideo(page: Int): Observable<HttpResult<List<Article>>>

    fun getVideoDetails(id: Int): Observable<HttpResult<Article>>

    fun getArticleDetails(id: Int): Observable<HttpResult<Article>>

    fun getCasesDetails(id: Int): Observable<HttpResult<Article>>

    fun getLike(id: Int, tableName: String): Observable<HttpResult<LikeData>>

    fun getCollect(id: Int, title: String, url: String, thumbnail: String, description: String, tableName: String)
            : Observable<HttpResult<LikeData>>

    /**
     * Comments are paged by page number within a single item, identified by objectId together with
     * tableName.
     */
    fun getCommentList(objectId: Int, tableName: String, page: Int): Observable<HttpResult<List<CommentListData>>>

    fun getAddComment(objectId: Int, tableName: String, content: String, toUserId: Int, parentId: Int)
            : Observable<HttpResult<ReplyList>>

    fun getOnLearn(): Observable<HttpResult<CatList>>

    fun getQuickReply(): Observable<HttpResult<List<String>>>

}
