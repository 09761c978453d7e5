/*
 * Submits a phone number, content text and an images string through MineModel, then passes the
 * response data to the view's showContent.
 */
package com.xys.mine.mvp.presenter

import com.xys.mine.mvp.contract.FeedbackContract
import com.xys.mine.mvp.model.MineModel
import com.xys.mine.mvp.model.MineModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class FeedBackPresenter : BasePresenter<MineModel, FeedbackContract.View>(), FeedbackContract.Presenter  {

    override fun createModel(): MineModel {
        return MineModelImpl()
    }

    override fun getFeedback(phone: String, content: String, images: String) {
        // The images value is sent as one String unchanged; it is not split or checked here.
        mModel?.getFeedback(phone, content, images)?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }
}
