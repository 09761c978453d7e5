/*
 * Loads two kinds of group data through one KnowModelImpl: focus data goes to showFocus and group
 * info goes to showContent, so the view can tell the two results apart.
 */
package com.xys.know.mvp.presenter

import com.xys.know.mvp.contract.KnowDetailsContract
import com.xys.know.mvp.model.KnowModel
import com.xys.know.mvp.model.KnowModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class KnowDetailsPresenter : BasePresenter<KnowModel, KnowDetailsContract.View>(), KnowDetailsContract.Presenter {
    override fun createModel(): KnowModel {
        return KnowModelImpl()
    }

    override fun getGroupFocusOn(groupId: Int) {
        mModel?.getGroupFocusOn(groupId)?.apply {
            // If mView is null when this lambda runs, the data is dropped.
            ss(mModel, mView, false) { result ->
                mView?.showFocus(result.data)
            }
        }

    }

    override fun getGroupInfo(id: Int) {
        mModel?.getGroupInfo(id)?.apply {
            ss(mModel, mView, false) { result ->
                mView?.showContent(result.data)
            }
        }

    }
}
