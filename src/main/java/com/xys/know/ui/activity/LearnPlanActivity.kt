/*
 * Shows the learning plan as a list of groups, each row with a follow toggle. initView asks the
 * presenter for the list, and showContent swaps it into groupList and the adapter and picks the
 * empty or content view. A row child click sends a follow request and remembers the row in
 * mPosition. showFocus writes the reply into that row's is_collect, redraws the row and posts code
 * 1000 or 1001, which onIsReadCodeEvent answers by fetching the list again.
 */
package com.xys.know.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.xys.know.R
import com.xys.know.adpter.LearnPlanAdapter
import com.xys.know.event.IsReadCodeEvent
import com.xys.know.mvp.contract.LearnPlanContract
import com.xys.know.mvp.presenter.LearnPlanPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.enity.GroupListData
import com.talratra.axe.utils.lastTime
import kotlinx.android.synthetic.main.activity_learn_plan.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lists the groups in the learning plan, with a follow toggle per row, and reloads on event codes
 * 1000 and 1001.
 */
class LearnPlanActivity : BaseMvpActivity<LearnPlanContract.View, LearnPlanContract.Presenter>(), LearnPlanContract.View {

    /**
     * Starts with no rows; showContent supplies the data through replaceData.
     */
    private val learnPlanAdapter: LearnPlanAdapter by lazy { LearnPlanAdapter(null) }

    /**
     * The row whose follow request was sent last; showFocus applies the next reply to this index.
     */
    private var mPosition = 0
    private var groupList: MutableList<GroupListData> = ArrayList()

    override fun start() {}
    override fun createPresenter(): LearnPlanContract.Presenter = LearnPlanPresenter()
    override fun attachLayoutRes(): Int = R.layout.activity_learn_plan

    override fun initData() {
        ImmersionBar.with(this).run {
            titleBar(R.id.toolbar)
            statusBarDarkFont(true, 0.2f)
            init()
        }

        findViewById<TextView>(R.id.tvTitle).text = "学习计划"
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val nowTime = System.currentTimeMillis()
                if (nowTime - lastTime > 500) {
                    finish()
                }
                lastTime = nowTime
            }
        })

        // Points the base class status view at this layout's view, so the loading, empty and
        // content states below act on it. Loading shows until the first list arrives.
        mLayoutStatusView = mStatusView
        mLayoutStatusView?.showLoading()

        rvLearn.layoutManager = LinearLayoutManager(this)
        rvLearn.adapter = learnPlanAdapter
    }

    override fun initView() {
        super.initView()
        mPresenter?.getLearnList()
    }


    /**
     * Code 1000 (unfollowed) or 1001 (followed) is posted after a follow change, so this list
     * re-fetches to show the new follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIsReadCodeEvent(event: IsReadCodeEvent) {
        if (event.msgCode == 1000 || event.msgCode == 1001) {
            mPresenter?.getLearnList()
        }
    }

    override fun showContent(groupListData: List<GroupListData>) {
        // groupList is refilled in place rather than reassigned, so the click listener and
        // showFocus index into the same rows that were handed to the adapter.
        groupList.clear()
        groupList.addAll(groupListData)
        learnPlanAdapter.replaceData(groupList)
        learnPlanAdapter.notifyDataSetChanged()
        // An empty reply shows the empty state instead of a blank list.
        if (learnPlanAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
        // The lambda reads groupList at click time, so registering it again on each refresh keeps
        // it in step with the latest rows.
        learnPlanAdapter.setOnItemChildClickListener { _, _, position ->
            mPresenter?.getGroupFocusOn(groupList[position].id)
            mPosition = position
        }
    }

    override fun showFocus(focusOnData: FocusOnData) {
        if (focusOnData.hand_status == 0) {
            // Changes the local flag and redraws that row; the event posted below makes listening
            // screens, this one included, re-fetch.
            groupList[mPosition].is_collect = 0
        } else {
            groupList[mPosition].is_collect = 1
        }
        learnPlanAdapter.notifyItemChanged(mPosition)
        EventBus.getDefault().post(IsReadCodeEvent(if (focusOnData.hand_status == 0) 1000 else 1001))
    }
}
