/*
 * Sends paged video requests to a VideoModel and passes each result's data to the view, calling ss
 * with the model, the view and false; a null mModel skips the request and a null mView skips the
 * update.
 */
package com.xys.video.mvp.presenter

import com.xys.video.mvp.contract.VideoContract
import com.xys.video.mvp.model.VideoModel
import com.xys.video.mvp.model.VideoModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class VideoPresenter : BasePresenter<VideoModel, VideoContract.View>(), VideoContract.Presenter {
    override fun createModel(): VideoModel = VideoModelImpl()

    override fun getVideo(page: Int) {
        mModel?.getVideo(page)?.ss(mModel, mView, false) {
            mView?.showVideo(it.data)
        }
    }

    /**
     * Later pages and department lists reach showContent, while getVideo uses showVideo.
     */
    override fun getMoreVideo(page: Int) {
        mModel?.getMoreVideo(page)?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }

    override fun getVideoList(departmentId: Int, page: Int) {
        mModel?.getVideoList(departmentId, page)?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }
}
