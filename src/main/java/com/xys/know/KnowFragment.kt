/*
 * Shows a learning screen with a list of plan groups and a paged list of messages, both filled
 * from the presenter's getLearnPlan reply. initView registers with EventBus, sets up the status
 * bar and fetches page 1. It also wires refresh, load-more and two buttons that open
 * LearnPlanActivity for a logged-in user. showContent uses isRefresh to decide between replacing
 * and appending. A refresh reply resets the groups, the heading and which button shows, while a
 * load-more reply only extends the messages. onDestroy ends the EventBus subscription that
 * initView starts.
 */
package com.xys.know

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.xys.know.adpter.LabeledAdapter
import com.xys.know.adpter.LearnAdapter
import com.xys.know.event.IsReadCodeEvent
import com.xys.know.mvp.contract.KnowContract
import com.xys.know.mvp.presenter.KnowPresenter
import com.xys.know.ui.activity.LearnPlanActivity
import com.talratra.axe.base.BaseMvpFragment
import com.talratra.axe.enity.FocusOnData
import com.talratra.axe.enity.GroupListData
import com.talratra.axe.enity.LearnPlanData
import com.talratra.axe.utils.CommonUtil
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_know.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class KnowFragment : BaseMvpFragment<KnowContract.View, KnowContract.Presenter>(), KnowContract.View {

    companion object {
        fun getInstance(): KnowFragment = KnowFragment()
    }

    private var isRefresh = true
    private var page = 1
    /**
     * Holds the current group_list. It is replaced on each refresh reply and never appended to.
     */
    private val datas: MutableList<GroupListData> = mutableListOf()
    /**
     * Both adapters start with null data and are filled only through showContent.
     */
    private val labeledAdapter by lazy { LabeledAdapter(null) }
    private val learnAdapter by lazy { LearnAdapter(null) }

    override fun createPresenter(): KnowContract.Presenter {
        return KnowPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_know
    }

    override fun initView(view: View) {
        super.initView(view)
        // This registration is what lets onIsReadCodeEvent receive events.
        EventBus.getDefault().register(this)
        // Sets up the status bar for this fragment with rlAll as its title bar view and dark
        // status bar text.
        ImmersionBar.with(this).run {
            titleBar(R.id.rlAll)
            statusBarDarkFont(true, 0.2f)
            init()
        }
        mLayoutStatusView = mStatusView
        mLayoutStatusView?.showLoading()
        // The first load runs here because lazyLoad is empty. isRefresh starts as true, so the
        // reply takes the replace branch.
        mPresenter?.getLearnPlan(1)

        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.adapter = labeledAdapter

        rvLearn.layoutManager = LinearLayoutManager(activity)
        rvLearn.adapter = learnAdapter

        refresh.setRefreshHeader(ClassicsHeader(refresh.context))
        // 刷新监听
        refresh.setOnRefreshListener {
            isRefresh = true
            page = 1
            mPresenter?.getLearnPlan(page)
        }
        // 加载监听
        refresh.setOnLoadMoreListener {
            isRefresh = false
            // page is increased before the request; showError steps it back if the load-more
            // fails.
            page++
            mPresenter?.getLearnPlan(page)
        }


        tvAdjustThe.setOnClickListener {
            //防止多次点击
            val nowTime = System.currentTimeMillis()
            // lastTime is one shared value (ClickUtil), not kept per view. A click on either
            // button blocks clicks on the other for 500 ms, for example two taps 300 ms apart.
            if (nowTime - lastTime > 500) {
                if (CommonUtil.checkLogin()) {
                    startActivity<LearnPlanActivity>()
                }
            }
            lastTime = nowTime
        }

        //去制定
        imgDevelop.setOnClickListener {
            //防止多次点击
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastTime > 500) {
                if (CommonUtil.checkLogin()) {
                    startActivity<LearnPlanActivity>()
                }
            }
            // lastTime is updated on every tap, even a blocked one, so taps 300 ms apart keep
            // blocking each other. With taps at 0, 300 and 600 ms, only the first gets through,
            // provided lastTime was older than 500 ms.
            lastTime = nowTime
        }
    }

    override fun showContent(learnPlanData: LearnPlanData) {
        // A refresh reply replaces both the groups and the messages.
        if (isRefresh) {
            datas.clear()
            datas.addAll(learnPlanData.group_list)
            learnAdapter.setNewData(datas)

            isRefresh = true
            labeledAdapter.replaceData(learnPlanData.message_list)
            refresh.finishRefresh()
            //判断是否为空。学习专栏显示隐藏调整
            if (learnPlanData.group_list.isNotEmpty()){
                imgDevelop.visibility = View.GONE
                tvAdjustThe.visibility = View.VISIBLE
                tvAll.text = "学习专栏"
            }else{
                imgDevelop.visibility = View.VISIBLE
                tvAdjustThe.visibility = View.GONE
                tvAll.text = "学习计划"
            }

        } else {
            isRefresh = false
            if (learnPlanData.message_list.isEmpty()) {
                refresh.finishLoadMoreWithNoMoreData()
            }
            // Load-more only appends messages, so group_list is ignored in replies for pages after
            // the first.
            labeledAdapter.addData(learnPlanData.message_list)
            refresh.finishLoadMore()
        }

        // The empty view depends only on the message list. A reply with groups but no messages
        // still shows the empty state.
        if (labeledAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    override fun showFocus(focusOnData: FocusOnData) {
    }

    /**
     * After unregistering here, the fragment receives no more IsReadCodeEvent calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun lazyLoad() {
    }

    /**
     * Delivered on the main thread, so the presenter call starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIsReadCodeEvent(event: IsReadCodeEvent) {
        // A follow changed elsewhere: reload the plan from page 1.
        isRefresh = true
        page = 1
        mPresenter?.getLearnPlan(page)
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        refresh.finishRefresh().finishLoadMore()
    }
}
