/*
 * Declares the detail screen's presenter requests and the view callbacks that receive their
 * results, typed to match. showVideo takes an Article, which the three detail loaders all produce.
 * showLike and showCollect both take a LikeData, and showAddComment takes a ReplyList. Comment
 * requests identify their target by an objectId plus a tableName.
 */
package com.xys.video.mvp.contract

import com.xys.video.enity.CommentListData
import com.xys.video.enity.LikeData
import com.xys.video.enity.ReplyList
import com.talratra.axe.enity.Article
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

/**
 * 类描述：视频详情
 *
 *
 */
interface VideoDetailsContract {

    interface View : IView {

        fun showVideo(videoData: Article)

        fun showCommentList(commentListData: List<CommentListData>)

        fun showLike(likeData: LikeData)

        fun showCollect(likeData: LikeData)

        fun showAddComment(replyList: ReplyList)

        fun showQuickReply(quickReplies: List<String>)

    }

    interface Presenter : IPresenter<View> {

        fun getVideoDetails(id: Int)

        fun getArticleDetails(id: Int)

        fun getCasesDetails(id: Int)

        fun getLike(id: Int, tableName: String)

        fun getCollect(id: Int, title: String, url: String, thumbnail: String, description: String, tableName: String)

        fun getCommentList(objectId: Int, tableName: String, page: Int)

        fun getAddComment(objectId: Int, tableName: String, content: String, toUserId: Int, parentId: Int)

        fun getQuickReply()
    }
}
