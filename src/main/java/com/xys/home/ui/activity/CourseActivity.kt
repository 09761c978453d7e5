/*
 * Lists recommended-course Article items that MeetingPresenter.getCourse returns, page by page,
 * inside a SmartRefreshLayout with a refresh header and load-more footer. initData prepares the
 * toolbar, title, debounced back button, status view and RecyclerView, and initView sends the
 * first request and attaches the gesture listeners. showContent and showError complete each
 * request. The isRefresh flag, set by whichever gesture fired, tells them whether to replace or
 * append the list and whether to step page back.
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
import com.xys.home.adpter.CourseAdapter
import com.xys.home.mvp.contract.MeetingContract
import com.xys.home.mvp.presenter.MeetingPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.ClassicsHeader
import com.talratra.axe.widget.MultipleStatusView

/**
 * 推荐课程
 */
class CourseActivity : BaseMvpActivity<MeetingContract.View, MeetingContract.Presenter>(), MeetingContract.View {

    override fun createPresenter(): MeetingContract.Presenter {
        return MeetingPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_home
    }

    /**
     * Set to true by pull-to-refresh and false by load-more; the first request in initView relies
     * on the initial true.
     */
    private var isRefresh = true
    /**
     * Last page requested; 1 covers both the first load and every refresh.
     */
    private var page = 1
    private val courseAdapter: CourseAdapter by lazy {
        CourseAdapter(null)
    }

    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<TextView>(R.id.tvTitle).text = "推荐课程"
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            // Ignore clicks that follow the previous one within 500 ms
            val now = System.currentTimeMillis()
            if (now - lastTime > 500) {
                finish()
            }
            lastTime = now
        }
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.mStatusView)
        // Stays until showContent picks the empty or content state from the adapter's list.
        mLayoutStatusView?.showLoading()
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = courseAdapter
    }

    override fun initView() {
        super.initView()
        mPresenter?.getCourse(1)
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.setRefreshHeader(ClassicsHeader(refresh.context))
        refresh.setOnRefreshListener {
            isRefresh = true
            // Reset on refresh so that numbering restarts; the refreshed batch replaces the
            // existing items rather than being appended.
            page = 1
            mPresenter?.getCourse(1)
        }.setOnLoadMoreListener {
            isRefresh = false
            // Pre-increment: first load-more asks for page 2; showError steps it back if that
            // request fails.
            mPresenter?.getCourse(++page)
        }
    }


    override fun showContent(article: MutableList<Article>) {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        if (isRefresh) {
            isRefresh = true
            courseAdapter.replaceData(article)
            refresh.finishRefresh()
        } else {
            isRefresh = false
            // An empty batch means no further pages, so the footer is switched to no-more-data
            // before the (empty) addData.
            if (article.isEmpty()) {
                refresh.finishLoadMoreWithNoMoreData()
            }
            courseAdapter.addData(article)
            refresh.finishLoadMore()
        }
        // Based on all items held, so a list emptied by a refresh shows the empty view, while an
        // empty later page does not.
        if (courseAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
        courseAdapter.notifyDataSetChanged()
    }

    override fun start() {
    }

    override fun showError(errorMsg: String) {
        // Both finish calls run whichever gesture failed, so the active indicator always stops.
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh().finishLoadMore()
    }
}
