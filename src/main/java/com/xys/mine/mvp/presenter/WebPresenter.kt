/*
 * Fetches the text for a web-style page (about us, the privacy agreement, or one message's
 * details) from MineModel and hands it to the view. All three calls end in the same view method,
 * so the view cannot tell which request produced the content it receives.
 */
package com.xys.mine.mvp.presenter

import com.xys.mine.mvp.contract.WebContract
import com.xys.mine.mvp.model.MineModel
import com.xys.mine.mvp.model.MineModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class WebPresenter : BasePresenter<MineModel, WebContract.View>(), WebContract.Presenter {
    override fun createModel(): MineModel {
        return MineModelImpl()
    }

    /**
     *关于我们
     */
    override fun getAbout() {
        mModel?.getAbout()?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }

    /**
     *隐私协议
     */
    override fun getPrivacy() {
        mModel?.getPrivacy()?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }

    /**
     *消息详情
     *@param msgId - 消息id
     *
     */
    override fun getMessageDetails(msgId: Int) {
        // msgId goes to the model as given.
        mModel?.getMessageDetails(msgId)?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }
}
