/*
 * Loads a CatList from a VideoModelImpl and passes its cat_list field to the view's showContent.
 */
package com.xys.video.mvp.presenter

import com.xys.video.mvp.contract.LearnContract
import com.xys.video.mvp.model.VideoModel
import com.xys.video.mvp.model.VideoModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

/**
 * 类描述：Learn
 *
 *
 */
class LearnPresenter : BasePresenter<VideoModel, LearnContract.View>(), LearnContract.Presenter {

    override fun createModel(): VideoModel = VideoModelImpl()

    /**
     * If mModel is null, nothing is requested. If mView is null when the result arrives, the
     * result is dropped.
     */
    override fun getOnLearn() {
        mModel
                ?.getOnLearn()
                ?.ss(mModel, mView, false) {
                    mView?.showContent(it.data.cat_list)
                }
    }


}
