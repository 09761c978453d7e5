/*
 * Shows a paged list of Article items loaded through MeetingPresenter.getMeeting, with
 * pull-to-refresh and load-more handled by a SmartRefreshLayout. Each gesture sets isRefresh and
 * page and then calls the presenter. The presenter answers through showContent or showError, which
 * read isRefresh to choose between replacing and appending the data, and to close the matching
 * spinner.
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
import com.xys.home.adpter.MeetingAdapter
import com.xys.home.mvp.contract.MeetingContract
import com.xys.home.mvp.presenter.MeetingPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.ClassicsHeader

class MeetingActivity : BaseMvpActivity<MeetingContract.View, MeetingContract.Presenter>(), MeetingContract.View {

    /**
     * True for the first load or a pull-to-refresh, false for load-more. showContent and showError
     * both branch on it.
     */
    private var isRefresh = true

    /**
     * Number of the last page requested. It starts at 1, so the first load-more asks for page 2.
     */
    private var page = 1

    private val meetingAdapter: MeetingAdapter by lazy { MeetingAdapter(null) }

    override fun createPresenter(): MeetingContract.Presenter = MeetingPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_home

    override fun initData() {

        /*设置状态栏图标颜色为黑色*/
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()

        findViewById<TextView>(R.id.tvTitle).text = "医学资讯"

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            //预防快速点击
            val currentTime = System.currentTimeMillis()
            // lastTime is a shared top-level value. Taps at 1000 and 1300 ms differ by 300, which
            // is not over 500, so finish is skipped. lastTime is still updated on every tap.
            if (currentTime - lastTime > 500) {
                finish()
            }
            lastTime = currentTime
        }

        mLayoutStatusView = findViewById(R.id.mStatusView)

        mLayoutStatusView?.showLoading()

        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@MeetingActivity)
            adapter = meetingAdapter
        }

    }

    override fun initView() {
        super.initView()
        // isRefresh is still true here, so this first result replaces the list.
        mPresenter?.getMeeting(1)

        findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setRefreshHeader(ClassicsHeader(context))
            setOnRefreshListener {
                isRefresh = true
                page = 1
                mPresenter?.getMeeting(page)
            }
            setOnLoadMoreListener {
                isRefresh = false
                // The page advances before the request; showError steps it back if that fails.
                page++
                mPresenter?.getMeeting(page)
            }
        }
    }

    override fun start() {

    }

    override fun showContent(article: MutableList<Article>) {
        if (isRefresh) {
            isRefresh = true
            meetingAdapter.replaceData(article)
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        } else {//加载更多
            isRefresh = false
            // An empty page turns load-more off for good. The empty list still goes through
            // addData and finishLoadMore below.
            if (article.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            }
            meetingAdapter.addData(article)
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }

        // This checks the whole adapter list, not just the latest page, so an empty load-more page
        // leaves earlier items on screen.
        if (meetingAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
        meetingAdapter.notifyDataSetChanged()
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh().finishLoadMore()
    }
}
