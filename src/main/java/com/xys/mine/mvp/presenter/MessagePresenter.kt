/*
 * Requests one page of messages from MineModel and forwards the response data to the view's
 * showContent; page is passed through unchecked, so paging bounds rest with the caller.
 */
package com.xys.mine.mvp.presenter

import com.xys.mine.mvp.contract.MessageContract
import com.xys.mine.mvp.model.MineModel
import com.xys.mine.mvp.model.MineModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class MessagePresenter : BasePresenter<MineModel, MessageContract.View>(), MessageContract.Presenter  {

    override fun createModel(): MineModel {
        return MineModelImpl()
    }

    override fun getMessage(page: Int) {
        mModel?.getMessage(page)?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }
}
