/*
 * Implements KnowModel by creating a KnowApi proxy through the shared RetrofitHelper instance on
 * every call and delegating with the same arguments. Paged requests add a fixed limit of 20 as the
 * last argument, so a call such as getCollege(3) is sent as page 3 with limit 20.
 */
package com.xys.know.mvp.model

import com.xys.know.api.KnowApi
import com.talratra.axe.http.helper.RetrofitHelper
import com.talratra.axe.mvp.BaseModel

class KnowModelImpl: BaseModel(), KnowModel {
    /**
     * Expression bodies let each return type be inferred from the matching KnowApi method, which
     * keeps it in line with the KnowModel signature.
     */
    override fun getKnowGroup() =
            RetrofitHelper.getInstance().create(KnowApi::class.java).getKnowGroup()

    override fun getTeamShow(id: Int, listType: Int, page: Int) =
            RetrofitHelper.getInstance().create(KnowApi::class.java).getTeamShow(id, listType, page, 20)

    override fun getGroupList() =
            RetrofitHelper.getInstance().create(KnowApi::class.java).getGroupList()

    override fun getGroupFocusOn(groupId: Int) =
            RetrofitHelper.getInstance().create(KnowApi::class.java).getGroupFocusOn(groupId)

    override fun getGroupInfo(id: Int) =
            RetrofitHelper.getInstance().create(KnowApi::class.java).getGroupInfo(id)

    override fun getCollege(page: Int) =
            RetrofitHelper.getInstance().create(KnowApi::class.java).getCollege(page, 20)

    override fun getMyCollege(page: Int) =
            RetrofitHelper.getInstance().create(KnowApi::class.java).getMyCollege(page, 20)

    override fun getLearnPlan(page: Int) =
            RetrofitHelper.getInstance().create(KnowApi::class.java).getLearnPlan(page, 20)

    override fun getLearnList() =
            RetrofitHelper.getInstance().create(KnowApi::class.java).getLearnList()

}
