/*
 * Splits search into two requests: hot terms, which go to showHot, and paged keyword results,
 * which go to showContent.
 */
package com.xys.home.mvp.contract

import com.talratra.axe.enity.Article
import com.talratra.axe.mvp.IPresenter
import com.talratra.axe.mvp.IView

interface SearchContract {

    interface View:IView {
        fun showHot(title:MutableList<String>)

        fun showContent(article: MutableList<Article>)
    }

    interface Presenter:IPresenter<View> {
        fun getSearchHot()

        fun getSearch(keyword:String, listType:Int, page:Int)
    }

}
