package com.xys.mine.mvp.presenter

import com.xys.mine.mvp.contract.CertificationContract
import com.xys.mine.mvp.model.MineModel
import com.xys.mine.mvp.model.MineModelImpl
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.BasePresenter
import okhttp3.MultipartBody

class CertificationPresenter : BasePresenter<MineModel, CertificationContract.View>(), CertificationContract.Presenter  {

    override fun createModel(): MineModel {
        return MineModelImpl()
    }

    override fun getCertification(
        userRealName: String,
        sex: Int,
        mobile: String,
        hospital: String,
        department_id: Int,
        professional_id: Int,
        qualification_type: Int,
        qualifications: Int?,
        qualifications_two: Int?
    ) {
        // Nullable qualification ids are passed through unchanged, so leaving either qualification
        // out is the caller's choice, not checked here.
        // The callback only forwards the response's data field; any failure handling stays inside
        // ss, which is given the model and view.
        mModel?.getCertification(
            userRealName,
            sex,
            mobile,
            hospital,
            department_id,
            professional_id,
            qualification_type,
            qualifications,
            qualifications_two
        )?.ss(mModel, mView, false) {
            mView?.showContent(it.data)
        }

    }

    override fun getDepartment() {
        mModel?.getDepartment()?.ss(mModel, mView, false) {
            mView?.showDepart(it.data)
        }
    }

    /**
     * Upload results go to showFile rather than showContent, so the view can tell an uploaded file
     * apart from the certification reply.
     */
    override fun getUploadImage(file: MultipartBody.Part) {
        mModel?.getUploadImage(file)?.ss(mModel, mView, false) {
            mView?.showFile(it.data)
        }
    }
}
