/*
 * Defines the certification contract and binds its Presenter to this View through
 * IPresenter<View>. The presenter can fetch departments, submit certification details and upload
 * an image as a multipart part. The view has one callback for each of those results.
 */
package com.xys.mine.mvp.contract

import com.xys.mine.enity.DepartResBody
import com.talratra.axe.enity.FileData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView
import okhttp3.MultipartBody

interface CertificationContract {

    /**
     * Both qualification arguments of getCertification are nullable Int, so a caller may leave
     * them unset. department_id, professional_id and qualification_type are adjacent Ints, so
     * passing them in the wrong order still compiles.
     */
    interface Presenter : IPresenter<View> {

        /**
         * 获取科室
         */
        fun getDepartment()

        /**
         * 获取行业证书
         */
        fun getCertification(userRealName: String,
                             sex: Int,
                             mobile: String,
                             hospital: String,
                             department_id: Int,
                             professional_id: Int,
                             qualification_type: Int,
                             qualifications: Int?,
                             qualifications_two: Int?)

        /**
         * 上传图片
         * @param file Part
         */
        fun getUploadImage(file: MultipartBody.Part)

    }


    interface View : IView {

        /**
         * 显示科室
         * @param departResBody DepartResBody?
         */
        fun showDepart(departResBody: DepartResBody?)

        /**
         * 显示图片
         * @param fileData FileData?
         */
        fun showFile(fileData: FileData?)

        /**
         * 显示内容
         * @param s List<String>
         */
        fun showContent(s: List<String>)

    }
}
