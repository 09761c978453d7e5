/*
 * Loads the index through HomeModelImpl and passes the response data to the view.
 */
package com.xys.home.mvp.presenter

import com.xys.home.mvp.contract.HomeContract
import com.xys.home.mvp.model.HomeModel
import com.xys.home.mvp.model.HomeModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class HomePresenter : BasePresenter<HomeModel, HomeContract.View>(), HomeContract.Presenter {

    override fun createModel(): HomeModel {
        return HomeModelImpl()
    }

    /**
     * 首页
     */
    override fun getIndex() {
        // No request is made when mModel is null, and the lambda skips the view when mView is
        // null.
        mModel?.getIndex()?.ss(mModel, mView){
            mView?.showIndex(it.data)
        }
    }

}
