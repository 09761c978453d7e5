/*
 * Pairs a paged presenter request, getMoreVideo, with a view callback that receives one page of
 * Article items.
 */
package com.xys.video.mvp.contract

import com.talratra.axe.enity.Article
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

/**
 * 类描述：更多视频
 *
 *
 */
interface MoreVideoContract {

    interface View : IView {

        fun showContent(videoData: List<Article>)

    }

    interface Presenter : IPresenter<View> {

        fun getMoreVideo(page: Int)

    }
}
