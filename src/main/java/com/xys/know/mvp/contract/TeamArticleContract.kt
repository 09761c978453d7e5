/*
 * The presenter loads one page of a team's articles by id and list type, and the view shows the
 * resulting list.
 */
package com.xys.know.mvp.contract

import com.talratra.axe.enity.Article
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface TeamArticleContract {
    interface View: IView {
        fun showContent(article: List<Article>)
    }

    interface Presenter: IPresenter<View> {
        fun getTeamShow(id: Int, listType: Int, page: Int)
    }
}
