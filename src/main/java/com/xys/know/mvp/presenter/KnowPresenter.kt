/*
 * Serves a screen that pages through a learning plan and shows group focus data; each call asks
 * the model, then routes the result's data to showContent or showFocus.
 */
package com.xys.know.mvp.presenter

import com.xys.know.mvp.contract.KnowContract
import com.xys.know.mvp.model.KnowModel
import com.xys.know.mvp.model.KnowModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class KnowPresenter : BasePresenter<KnowModel, KnowContract.View>(), KnowContract.Presenter {
    override fun createModel(): KnowModel {
        return KnowModelImpl()
    }

    /**
     * page is passed on unchanged; the presenter keeps no page counter, so the caller must track
     * it.
     */
    override fun getLearnPlan(page: Int) {
        mModel?.getLearnPlan(page)?.apply {
            ss(mModel, mView, false) { result ->
                mView?.showContent(result.data)
            }
        }

    }

    override fun getGroupFocusOn(groupId: Int) {
        mModel?.getGroupFocusOn(groupId)?.apply {
            ss(mModel, mView, false) { result ->
                mView?.showFocus(result.data)
            }
        }

    }
}
