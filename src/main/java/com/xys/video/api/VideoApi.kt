/*
 * Declares the Retrofit endpoints for the video module: comments, likes, favorites, article, case
 * and video details, and paged video lists. Each method returns an RxJava Observable wrapping
 * HttpResult, so nothing is sent until a caller subscribes. The form-encoded POSTs send their
 * arguments as form fields. getOnLearn posts with no body, and getQuickReply is the only GET.
 */
package com.xys.video.api

import com.xys.video.enity.CommentListData
import com.xys.video.enity.LikeData
import com.xys.video.enity.ReplyList
import com.talratra.axe.enity.Article
import com.talratra.axe.enity.CatList
import com.talratra.axe.enity.HttpResult
import com.talratra.axe.enity.VideoResBody
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Paged calls take page and limit as separate form fields; getCommentList, getMoreVideo, getVideo
 * and getVideoList all use this pair. Comments are keyed by object_id together with table_name, so
 * both reading and adding a comment need the same pair. getVideoList sends its department id under
 * the cat_id field name. getLike and getCollect both answer with LikeData carrying like and
 * favorite counts.
 */
interface VideoApi {

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("comments/setComments")
    fun getAddComment(@Field("object_id") objectId:Int,
                                @Field("table_name") tableName:String,
                                @Field("content") content:String,
                                @Field("to_user_id") toUserId:Int,
                                @Field("parent_id") parentId:Int): Observable<HttpResult<ReplyList>>

    /**
     * 获取文章/视频详情
     */
    @FormUrlEncoded
    @POST("article/show")
    fun getArticleDetails(@Field("id") id:Int): Observable<HttpResult<Article>>

    /**
     * 获取病例详情
     */
    @FormUrlEncoded
    @POST("cases/show")
    fun getCasesDetails(@Field("id") id:Int): Observable<HttpResult<Article>>
    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("favorite/obj_collect")
    fun getCollect(@Field("id") id: Int,
                       @Field("title") title: String,
                       @Field("url") url: String,
                       @Field("thumbnail") thumbnail: String,
                       @Field("description") description: String, @Field("table_name") tableName: String): Observable<HttpResult<LikeData>>
    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("comments/comment_list")
    fun getCommentList(@Field("object_id") objectId: Int,
                           @Field("table_name") tableName: String,
                           @Field("page") page: Int,
                           @Field("limit") limit: Int): Observable<HttpResult<List<CommentListData>>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("like/obj_like")
    fun getLike(@Field("id") id: Int,
                    @Field("table_name") tableName: String): Observable<HttpResult<LikeData>>

    /**
     * 获取更多视频
     */
    @FormUrlEncoded
    @POST("video/recommend_video")
    fun getMoreVideo(@Field("page") page: Int, @Field("limit") limit: Int): Observable<HttpResult<List<Article>>>

    /**
     * 在学科目
     */
    @POST("index/index_cat_list")
    fun getOnLearn(): Observable<HttpResult<CatList>>

    /**
     * 快捷回复
     */
    @GET("comments/quick_comment_list")
    fun getQuickReply(): Observable<HttpResult<List<String>>>

    /**
     * 获取视频列表
     */
    @FormUrlEncoded
    @POST("video/video_index")
    fun getVideo(@Field("page") page: Int, @Field("limit") limit: Int): Observable<HttpResult<VideoResBody>>

    /**
     * 获取视频详情
     */
    @FormUrlEncoded
    @POST("video/show")
    fun getVideoDetails(@Field("id") id: Int): Observable<HttpResult<Article>>

    /**
     * 获取视频列表分类
     */
    @FormUrlEncoded
    @POST("index/cat_article")
    fun getVideoList(@Field("cat_id") departmentId: Int, @Field("page") page: Int, @Field("limit") limit: Int): Observable<HttpResult<List<Article>>>
}
