/*
 * Passes detail-screen requests for videos, articles, cases, likes, collections, comments and
 * quick replies from the view to a VideoModel, and hands each result's data to a matching show
 * method on the view. Every method has the same shape: call the model, pass the returned value to
 * ss with the model, the view and false, and read it.data in the lambda. Because mModel and mView
 * are reached with safe calls, a request is skipped when no model is set, and the update is
 * dropped when the view is null.
 */
package com.xys.video.mvp.presenter

import com.xys.video.mvp.contract.VideoDetailsContract
import com.xys.video.mvp.model.VideoModel
import com.xys.video.mvp.model.VideoModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class VideoDetailsPresenter : BasePresenter<VideoModel, VideoDetailsContract.View>(), VideoDetailsContract.Presenter {
    override fun createModel(): VideoModel = VideoModelImpl()

    override fun getVideoDetails(id: Int) {
        mModel?.getVideoDetails(id)?.ss(mModel, mView, false) {
            mView?.showVideo(it.data)
        }
    }

    override fun getArticleDetails(id: Int) {
        // Article details reach showVideo, the same view method as video details.
        mModel?.getArticleDetails(id)?.ss(mModel, mView, false) {
            mView?.showVideo(it.data)
        }
    }

    override fun getCasesDetails(id: Int) {
        // Case details also reach showVideo.
        mModel?.getCasesDetails(id)?.ss(mModel, mView, false) {
            mView?.showVideo(it.data)
        }
    }

    override fun getLike(id: Int, tableName: String) {
        mModel?.getLike(id, tableName)?.ss(mModel, mView, false) {
            mView?.showLike(it.data)
        }
    }

    override fun getCollect(id: Int, title: String, url: String, thumbnail: String, description: String, tableName: String) {
        mModel?.getCollect(id, title, url, thumbnail, description, tableName)?.ss(mModel, mView, false) {
            mView?.showCollect(it.data)
        }
    }

    override fun getCommentList(objectId: Int, tableName: String, page: Int) {
        mModel?.getCommentList(objectId, tableName, page)?.ss(mModel, mView, false) {
            mView?.showCommentList(it.data)
        }
    }

    override fun getAddComment(objectId: Int, tableName: String, content: String, toUserId: Int, parentId: Int) {
        mModel?.getAddComment(objectId, tableName, content, toUserId, parentId)?.ss(mModel, mView, false) {
            mView?.showAddComment(it.data)
        }
    }

    override fun getQuickReply() {
        mModel?.getQuickReply()?.ss(mModel, mView, false) {
            mView?.showQuickReply(it.data)
        }
    }
}
