/*
 * Model layer for the know screens, with one method per KnowApi call. Each method returns the
 * Observable without subscribing to it, so the request runs only when a presenter subscribes.
 * Paged methods take only a page number, because the implementation supplies the page size.
 */
package com.xys.know.mvp.model

import com.xys.know.enity.HttpResult
import com.xys.know.enity.TeamData
import com.talratra.axe.enity.Article
import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.enity.ColumnData
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.enity.GroupListData
import com.talratra.axe.enity.LearnPlanData
import com.talratra.axe.enity.MyCollegeData
import com.talratra.axe.mvp.IModel
import io.reactivex.Observable

interface KnowModel: IModel {
    fun getKnowGroup(): Observable<HttpResult<List<TeamData>>>
    /**
     * listType is passed through unchanged and sent as the list_type form field.
     */
    fun getTeamShow(id: Int, listType: Int, page: Int): Observable<HttpResult<List<Article>>>
    fun getGroupList(): Observable<HttpResult<List<ColumnData>>>
    fun getGroupFocusOn(groupId: Int): Observable<HttpResult<FocusOnData>>
    fun getGroupInfo(id: Int): Observable<HttpResult<ColumnChild>>
    fun getCollege(page: Int): Observable<HttpResult<List<ColumnChild>>>
    fun getMyCollege(page: Int): Observable<HttpResult<MyCollegeData>>
    fun getLearnPlan(page: Int): Observable<HttpResult<LearnPlanData>>
    fun getLearnList(): Observable<HttpResult<List<GroupListData>>>
}
