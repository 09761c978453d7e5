package com.xys.mine.mvp.contract

import com.talratra.axe.enity.ColumnData
import com.talratra.axe.enity.FileData
import com.talratra.axe.enity.ReleaseData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView
import okhttp3.MultipartBody

/**
 * Contract for publishing a case or an article, loading the column list and uploading images.
 */
interface ReleaseContract {

    interface Presenter : IPresenter<View> {

        /**
         * 发布病例
         * @param title String
         * @param groupId String
         * @param sex Int
         * @param age String
         * @param content String
         * @param collection String
         * @param physique String
         * @param auxiliary String
         * @param diagnosis String
         * @param treatment String
         * @param followUp String
         */
        fun getReleaseCase(title: String,
                           groupId: String,
                           sex: Int,
                           age: String,
                           content: String,
                           collection: String,
                           physique: String,
                           auxiliary: String,
                           diagnosis: String,
                           treatment: String,
                           followUp: String)

        /**
         * 发布的文章
         * @param releaseData ReleaseData
         */
        fun getReleaseArticle(releaseData: ReleaseData)

        /**
         * 获取栏目分类
         */
        fun getGroupList()

        /**
         * 上传图片
         * @param file Part
         */
        fun getUploadImage(file: MultipartBody.Part)

    }


    /**
     * showContent takes no data: a successful publish needs only a signal, not the returned list.
     */
    interface View : IView {

        /**
         * 显示内容
         */
        fun showContent()

        /**
         * 显示栏目分类
         * @param columnData List<ColumnData>
         */
        fun showTeam(columnData: List<ColumnData>)

        /**
         * 显示图片
         * @param fileData FileData
         */
        fun showImg(fileData: FileData)

    }
}
