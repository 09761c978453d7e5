/*
 * Three paged loaders each take a table name and a page number, call the MineModel method of the
 * same name and pass the response data to the view's showContent.
 */
package com.xys.mine.mvp.presenter

import com.xys.mine.mvp.contract.CollectContract
import com.xys.mine.mvp.model.MineModel
import com.xys.mine.mvp.model.MineModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class CollectPresenter : BasePresenter<MineModel, CollectContract.View>(), CollectContract.Presenter  {

    override fun createModel(): MineModel {
        return MineModelImpl()
    }

    override fun getCollect(tableName: String, page: Int) {
        mModel?.getCollect(tableName, page)?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }

    override fun getBrowseList(tableName: String, page: Int) {
        // Browse and like results go to the same showContent as collect results, so the view can't
        // tell which list a response came from, and callers must track which loader they called.
        mModel?.getBrowseList(tableName, page)?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }

    override fun getLikeList(tableName: String, page: Int){
        mModel?.getLikeList(tableName, page)?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }

}
