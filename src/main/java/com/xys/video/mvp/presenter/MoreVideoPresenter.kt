/*
 * Requests one page of Article items from the VideoModelImpl that createModel supplies, and passes
 * the response's data list to the view.
 */
package com.xys.video.mvp.presenter

import com.xys.video.mvp.contract.MoreVideoContract
import com.xys.video.mvp.model.VideoModel
import com.xys.video.mvp.model.VideoModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

/**
 * 类描述：更多视频
 *
 *
 */
class MoreVideoPresenter : BasePresenter<VideoModel, MoreVideoContract.View>(), MoreVideoContract.Presenter {

    override fun createModel(): VideoModel = VideoModelImpl()

    /**
     * page is forwarded unchanged, and the model fixes the page size at 20. A null mModel skips
     * the request, and a null mView skips the display.
     */
    override fun getMoreVideo(page: Int) {
        mModel
                ?.getMoreVideo(page)
                ?.ss(mModel, mView, false) {
                    mView?.showContent(it.data)
                }
    }




}
