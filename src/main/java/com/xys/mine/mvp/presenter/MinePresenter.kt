/*
 * Fetches two results through MineModel: getToInfo's data goes to showContent, and slide data for
 * a given slideId goes to showSlide.
 */
package com.xys.mine.mvp.presenter

import com.xys.mine.mvp.contract.MineContract
import com.xys.mine.mvp.model.MineModel
import com.xys.mine.mvp.model.MineModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class MinePresenter : BasePresenter<MineModel, MineContract.View>(), MineContract.Presenter  {

    override fun createModel(): MineModel {
        return MineModelImpl()
    }

    override fun getToInfo() {
        mModel?.getToInfo()?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }
    }

    override fun getSlide(slideId: String) {
        // Slide data goes to showSlide, not showContent, so the view can handle it apart from the
        // getToInfo result.
        mModel?.getSlide(slideId)?.ss(mModel, mView, false) {
            mView?.showSlide(it.data)
        }

    }
}
