/*
 * Fetches one group's focus data through the model and passes the result's data field to the
 * view's showContent.
 */
package com.xys.know.mvp.presenter

import com.xys.know.mvp.contract.KnowChildContract
import com.xys.know.mvp.model.KnowModel
import com.xys.know.mvp.model.KnowModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class KnowChildPresenter : BasePresenter<KnowModel, KnowChildContract.View>(), KnowChildContract.Presenter {
    override fun createModel(): KnowModel {
        return KnowModelImpl()
    }

    override fun getGroupFocusOn(groupId: Int) {
        // If mModel is null, nothing is requested; apply calls ss with the returned value as its
        // receiver.
        mModel?.getGroupFocusOn(groupId)?.apply {
            ss(mModel, mView, false) { result ->
                mView?.showContent(result.data)
            }
        }

    }
}
