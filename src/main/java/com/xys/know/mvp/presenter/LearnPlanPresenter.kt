/*
 * Fetches the learn list, which takes no arguments, and one group's focus data through the model,
 * sending the list to showContent and the focus data to showFocus.
 */
package com.xys.know.mvp.presenter

import com.xys.know.mvp.contract.LearnPlanContract
import com.xys.know.mvp.model.KnowModel
import com.xys.know.mvp.model.KnowModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class LearnPlanPresenter : BasePresenter<KnowModel, LearnPlanContract.View>(), LearnPlanContract.Presenter {
    /**
     * Every request in this class goes through the model this returns.
     */
    override fun createModel(): KnowModel {
        return KnowModelImpl()
    }

    override fun getLearnList() {
        mModel?.getLearnList()?.apply {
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
