package com.xys.mine.mvp.contract

import com.talratra.axe.enity.CollectData
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

/**
 * One view serves three lists (favourites, browse history, likes); all three calls deliver
 * CollectData to the same showContent.
 */
interface CollectContract {

    /**
     * Each call takes a table name and a page number; page size is fixed in the model, not here.
     */
    interface Presenter : IPresenter<View> {

        /**
         * 获取收藏列表
         * @param tableName String
         * @param page Int
         */
        fun getCollect(tableName: String, page: Int)

        /**
         * 获取浏览列表
         * @param tableName String
         * @param page Int
         */
        fun getBrowseList(tableName: String, page: Int)

        /**
         * 获取点赞列表
         * @param tableName String
         * @param page Int
         */
        fun getLikeList(tableName: String, page: Int)

    }

    interface View : IView {

        /**
         * 显示内容
         * @param collectData List<CollectData>
         */
        fun showContent(collectData: List<CollectData>)
    }
}
