package com.xys.mine.mvp.contract

import com.talratra.axe.enity.FileData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView
import okhttp3.MultipartBody

/**
 * Contract for editing profile info; an avatar is uploaded first, then saved by id.
 */
interface SetContract {

    interface Presenter : IPresenter<View> {

        /**
         * 用户修改个人信息
         * @param userNickname String
         * @param avatar Int?
         * @param sex Int
         */
        fun getSaveInfo(userNickname: String,
                        avatar: Int?,
                        sex: Int)

        /**
         * 上传图片
         * @param file Part
         */
        fun getUploadImage(file: MultipartBody.Part)

    }


    interface View : IView {

        /**
         * 显示内容
         */
        fun showContent()

        /**
         * 显示图片
         * @param fileData FileData?
         */
        fun showFile(fileData: FileData?)

    }
}
