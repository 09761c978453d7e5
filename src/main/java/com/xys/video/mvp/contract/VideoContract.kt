/*
 * Defines a view with two callbacks, one taking a VideoResBody and one an Article list, and a
 * presenter with three requests that each take a page number.
 */
package com.xys.video.mvp.contract

import com.talratra.axe.enity.Article
import com.talratra.axe.enity.VideoResBody
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

/**
 * 类描述：视频
 *
 *
 */
interface VideoContract {

    interface View : IView {

        fun showVideo(videoResBody: VideoResBody)

        fun showContent(article: List<Article>)

    }

    interface Presenter : IPresenter<View> {

        fun getVideo(page: Int)

        /**
         * Takes a department id in addition to the page number.
         */
        fun getVideoList(departmentId: Int, page: Int)

        fun getMoreVideo(page: Int)

    }
}
