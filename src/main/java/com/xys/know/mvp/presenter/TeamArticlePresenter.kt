/*
 * Passes an id, a list type and a page number to the model's getTeamShow and hands the result's
 * data to showContent.
 */
package com.xys.know.mvp.presenter

import com.xys.know.mvp.contract.TeamArticleContract
import com.xys.know.mvp.model.KnowModel
import com.xys.know.mvp.model.KnowModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class TeamArticlePresenter : BasePresenter<KnowModel, TeamArticleContract.View>(), TeamArticleContract.Presenter {
    override fun createModel(): KnowModel {
        return KnowModelImpl()
    }

    override fun getTeamShow(id: Int, listType: Int, page: Int) {
        // All three arguments go to the model unchanged; if mModel is null, the call is skipped.
        mModel?.getTeamShow(id, listType, page)?.apply {
            ss(mModel, mView, false) { result ->
                mView?.showContent(result.data)
            }
        }

    }
}
