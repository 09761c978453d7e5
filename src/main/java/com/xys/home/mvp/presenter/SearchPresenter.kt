/*
 * Runs the two search requests through HomeModelImpl: hot terms go to showHot and keyword results
 * go to showContent.
 */
package com.xys.home.mvp.presenter

import com.xys.home.mvp.contract.SearchContract
import com.xys.home.mvp.model.HomeModel
import com.xys.home.mvp.model.HomeModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class SearchPresenter : BasePresenter<HomeModel,SearchContract.View>(), SearchContract.Presenter {

    override fun createModel(): HomeModel {
        return HomeModelImpl()
    }

    override fun getSearchHot() {
        mModel?.getSearchHot()?.ss(mModel, mView){
            mView?.showHot(it.data)
        }
    }

    override fun getSearch(keyword: String, listType: Int, page: Int) {
        // keyword, listType and page reach the endpoint unchanged; the model only adds the limit
        // of 20.
        mModel?.getSearch(keyword, listType, page)?.ss(mModel, mView){
            mView?.showContent(it.data)
        }
    }
}
