/*
 * Implements HomeModel by creating a HomeApi client from RetrofitHelper inside every method and
 * delegating to the matching endpoint.
 */
package com.xys.home.mvp.model

import com.xys.home.api.HomeApi
import com.talratra.axe.http.helper.RetrofitHelper
import com.talratra.axe.mvp.BaseModel

class HomeModelImpl : BaseModel() , HomeModel{

    override fun getIndex() = RetrofitHelper.getInstance().create(HomeApi::class.java).getIndex()

    override fun getSearchHot() = RetrofitHelper.getInstance().create(HomeApi::class.java).getSearchHot()

    /**
     * The limit argument is fixed at 20 here and in every paged call below, so callers choose only
     * the page and the list type. Changing the page size means editing each of these lines.
     */
    override fun getSearch(keyword: String, listType: Int, page: Int) = RetrofitHelper.getInstance().create(HomeApi::class.java).getSearch(keyword, listType, page, 20)

    override fun getMeeting(page: Int) = RetrofitHelper.getInstance().create(HomeApi::class.java).getMeeting(page, 20)

    override fun getCourse(page: Int) = RetrofitHelper.getInstance().create(HomeApi::class.java).getCourse(page, 20)

    override fun getCases(page: Int) = RetrofitHelper.getInstance().create(HomeApi::class.java).getCases(page, 20)

    override fun getAcademic(page: Int) = RetrofitHelper.getInstance().create(HomeApi::class.java).getAcademic(page, 20)

    override fun getDrugFirms(page: Int) = RetrofitHelper.getInstance().create(HomeApi::class.java).getDrugFirms(page, 20)

}
