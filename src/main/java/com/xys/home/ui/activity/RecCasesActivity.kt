/*
 * Shows a paged list of Article items loaded through MeetingPresenter.getCases. It uses the same
 * refresh and load-more flow as the meeting list: gestures set isRefresh and page before each
 * request, and the presenter replies through showContent or showError. Those two methods use
 * isRefresh to decide whether to replace or extend the adapter data and which SmartRefreshLayout
 * state to finish.
 */
package com.xys.home.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xys.home.R
import com.xys.home.adpter.CasesAdapter
import com.xys.home.mvp.contract.MeetingContract
import com.xys.home.mvp.presenter.MeetingPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.ClassicsHeader

class RecCasesActivity : BaseMvpActivity<MeetingContract.View, MeetingContract.Presenter>(), MeetingContract.View {

    /**
     * Records whether the pending request replaces the list (true) or appends to it (false).
     */
    private var isRefresh = true

    /**
     * Starts at 1, so the first load-more requests page 2, and each later one asks for the next
     * page.
     */
    private var page = 1

    private val casesAdapter: CasesAdapter by lazy { CasesAdapter(null) }

    override fun createPresenter(): MeetingContract.Presenter = MeetingPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_home

    override fun initData() {

        /*设置状态栏图标颜色为黑色*/
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()

        findViewById<TextView>(R.id.tvTitle).text = "推荐病例"

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            //预防快速点击
            val currentTime = System.currentTimeMillis()
            // lastTime is shared through the utils package. A second tap within 500 ms, for
            // example at 1000 and then 1400 ms, does not close the screen. The timestamp is still
            // refreshed on each tap.
            if (currentTime - lastTime > 500) {
                finish()
            }
            lastTime = currentTime
        }

        mLayoutStatusView = findViewById(R.id.mStatusView)

        mLayoutStatusView?.showLoading()

        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@RecCasesActivity)
            adapter = casesAdapter
        }

    }

    override fun initView() {
        super.initView()
        // The first fetch runs while isRefresh is true, so its result fills the list through
        // replaceData.
        mPresenter?.getCases(1)

        findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setRefreshHeader(ClassicsHeader(context))
            setOnRefreshListener {
                isRefresh = true
                page = 1
                mPresenter?.getCases(1)
            }
            setOnLoadMoreListener {
                isRefresh = false
                // Incremented before the request; if it fails, showError steps it back.
                page++
                mPresenter?.getCases(page)
            }
        }
    }

    override fun start() {

    }

    override fun showContent(article: MutableList<Article>) {
        if (isRefresh) {
            isRefresh = true
            casesAdapter.replaceData(article)
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        } else {//加载更多
            isRefresh = false
            // An empty page disables further load-more. addData and finishLoadMore still run after
            // it.
            if (article.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            }
            casesAdapter.addData(article)
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }

        // The empty or content view depends on everything the adapter holds, not on the last page
        // alone.
        if (casesAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
        casesAdapter.notifyDataSetChanged()
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh().finishLoadMore()
    }
}
