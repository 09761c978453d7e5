/*
 * Sends profile edits and avatar uploads from the settings view to MineModel and returns the
 * results to that view. Each call goes through the nullable mModel and mView, so nothing is sent
 * when the model is absent.
 */
package com.xys.mine.mvp.presenter

import com.xys.mine.mvp.contract.SetContract
import com.xys.mine.mvp.model.MineModel
import com.xys.mine.mvp.model.MineModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter
import okhttp3.MultipartBody

class SetPresenter : BasePresenter<MineModel, SetContract.View>(), SetContract.Presenter {

    override fun createModel(): MineModel {
        return MineModelImpl()
    }


    /**
     * 个人资料-保存
     *
     * @param userNickname
     * @param avatar
     * @param sex
     */
    override fun getSaveInfo(userNickname: String, avatar: Int?, sex: Int) {
        mModel?.getSaveInfo(userNickname, avatar, sex)?.ss(mModel, mView, false) {
            // A successful save passes no payload on, since showContent takes no arguments.
            mView?.showContent()
        }

    }


    /**
     *上传图片
     *@param file
     */
    override fun getUploadImage(file: MultipartBody.Part) {
        mModel?.getUploadImage(file)?.ss(mModel, mView, false) {
            mView?.showFile(it.data)
        }
    }
}
