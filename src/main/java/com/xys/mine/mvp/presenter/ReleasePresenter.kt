/*
 * Publishes cases and articles, loads a group list and uploads images through MineModel, routing
 * each response to its own view callback. Both publish paths call showContent with no argument,
 * while the group list and the image upload pass their response data to showTeam and showImg.
 */
package com.xys.mine.mvp.presenter

import com.xys.mine.mvp.contract.ReleaseContract
import com.xys.mine.mvp.model.MineModel
import com.xys.mine.mvp.model.MineModelImpl
import com.talratra.axe.enity.ReleaseData
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter
import okhttp3.MultipartBody

class ReleasePresenter : BasePresenter<MineModel, ReleaseContract.View>(), ReleaseContract.Presenter  {

    override fun createModel(): MineModel {
        return MineModelImpl()
    }

    override fun getReleaseCase(
        title: String,
        groupId: String,
        sex: Int,
        age: String,
        content: String,
        collection: String,
        physique: String,
        auxiliary: String,
        diagnosis: String,
        treatment: String,
        followUp: String
    ) {
        // All eleven fields go to the model in the declared order; sex is the only Int, and none
        // are checked here.
        mModel?.getReleaseCase(
            title, groupId, sex, age, content, collection, physique,
            auxiliary, diagnosis, treatment, followUp
        )?.ss(mModel, mView, false) {
            mView?.showContent()
        }
    }

    override fun getReleaseArticle(releaseData: ReleaseData) {
        mModel?.getReleaseArticle(releaseData)?.ss(mModel, mView, false) {
            mView?.showContent()
        }
    }

    override fun getGroupList() {
        mModel?.getGroupList()?.ss(mModel, mView, false) {
            mView?.showTeam(it.data)
        }
    }

    override fun getUploadImage(file: MultipartBody.Part) {
        // The upload uses the same model call as the certification upload but reports its result
        // through showImg.
        mModel?.getUploadImage(file)?.ss(mModel, mView, false) {
            mView?.showImg(it.data)
        }
    }
}
