/*
 * Lists every data call the home presenters need as Observables over HttpResult, hiding how
 * requests are built. Only the search and list calls take paging input. getIndex and getSearchHot
 * take none, and no method exposes the page size.
 */
package com.xys.home.mvp.model

import com.talratra.axe.enity.Article
import com.talratra.axe.enity.HttpResult
import com.talratra.axe.enity.RecResBody
import com.talratra.axe.mvp.IModel
import io.reactivex.Observable

interface HomeModel : IModel {

    fun getIndex() : Observable<HttpResult<RecResBody>>

    fun getSearchHot() : Observable<HttpResult<MutableList<String>>>

    fun getSearch(keyword:String, listType:Int, page:Int) : Observable<HttpResult<MutableList<Article>>>

    fun getMeeting(page:Int) : Observable<HttpResult<MutableList<Article>>>

    fun getCourse(page: Int) : Observable<HttpResult<MutableList<Article>>>

    fun getCases(page: Int): Observable<HttpResult<MutableList<Article>>>

    fun getAcademic(page: Int): Observable<HttpResult<MutableList<Article>>>

    fun getDrugFirms(page: Int): Observable<HttpResult<MutableList<Article>>>
}
