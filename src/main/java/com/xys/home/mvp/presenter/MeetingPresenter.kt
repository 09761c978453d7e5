/*
 * Fetches five paged article lists through HomeModelImpl and sends each response's data to the
 * same showContent method of the view. Because all five share one sink, the view cannot tell from
 * the arguments alone which list a result came from.
 */
package com.xys.home.mvp.presenter

import com.xys.home.mvp.contract.MeetingContract
import com.xys.home.mvp.model.HomeModel
import com.xys.home.mvp.model.HomeModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter

class MeetingPresenter : BasePresenter<HomeModel, MeetingContract.View>(), MeetingContract.Presenter {
    override fun createModel(): HomeModel {
        return HomeModelImpl()
    }

    /**
     * 学术会议
     */
    override fun getMeeting(page: Int) {
        // The page is passed straight through and the model adds the fixed limit of 20. The
        // request is skipped when mModel is null, and the lambda shows nothing when mView is null.
        mModel?.getMeeting(page)?.ss(mModel, mView){
            mView?.showContent(it.data)
        }
    }

    /**
     * 优选课程
     */
    override fun getCourse(page: Int) {
        mModel?.getCourse(page)?.ss(mModel, mView){
            mView?.showContent(it.data)
        }
    }

    /**
     * 精彩病例
     */
    override fun getCases(page: Int) {
        mModel?.getCases(page)?.ss(mModel, mView){
            mView?.showContent(it.data)
        }
    }

    /**
     * 申报学习
     */
    override fun getAcademic(page: Int) {
        mModel?.getAcademic(page)?.ss(mModel, mView){
            mView?.showContent(it.data)
        }
    }

    /**
     * 药企推荐
     */
    override fun getDrugFirms(page: Int) {
        mModel?.getDrugFirms(page)?.ss(mModel, mView){
            mView?.showContent(it.data)
        }
    }


}
