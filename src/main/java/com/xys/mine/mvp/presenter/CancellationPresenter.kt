/*
 * Sends an account cancellation request with the user's password through MineModel and passes the
 * response data to the view's showContent.
 */
package com.xys.mine.mvp.presenter

import com.xys.mine.mvp.contract.CancellationContract
import com.xys.mine.mvp.model.MineModel
import com.xys.mine.mvp.model.MineModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class CancellationPresenter : BasePresenter<MineModel, CancellationContract.View>(), CancellationContract.Presenter  {

    override fun createModel(): MineModel {
        return MineModelImpl()
    }

    override fun getCancelUser(userPass: String) {
        // If mModel is null, the safe call skips the request and the view is never notified.
        mModel?.getCancelUser(userPass)?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }
}
