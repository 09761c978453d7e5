/*
 * Shows a paged list of Article items loaded through a MeetingPresenter's getAcademic call, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. initData sets up the status bar, title,
 * back button, status view and RecyclerView, and initView makes the first request and wires both
 * gestures. Results come back through showContent and failures through showError. Both read the
 * shared isRefresh flag to decide whether a batch replaces the list or is appended, and page holds
 * the last page number asked for.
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
import com.xys.home.adpter.AcademicAdapter
import com.xys.home.mvp.contract.MeetingContract
import com.xys.home.mvp.presenter.MeetingPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.ClassicsHeader
import com.talratra.axe.widget.MultipleStatusView

/**
 * 学术文章
 */
class AcademicActivity : BaseMvpActivity<MeetingContract.View, MeetingContract.Presenter>(), MeetingContract.View {

    override fun createPresenter(): MeetingContract.Presenter {
        return MeetingPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_home
    }

    /**
     * True for the first load and for pull-to-refresh, false for load-more; showContent and
     * showError branch on it.
     */
    private var isRefresh = true
    /**
     * Starts at 1 to match the first getAcademic(1) request; two load-mores then ask for pages 2
     * and 3.
     */
    private var page = 1
    private val academicAdapter: AcademicAdapter by lazy {
        AcademicAdapter(null)
    }

    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<TextView>(R.id.tvTitle).text = "学术文章"
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            // Ignore clicks that follow the previous one within 500 ms
            val now = System.currentTimeMillis()
            // lastTime is shared from com.talratra.axe.utils, so a click on another screen within 500
            // ms also blocks this one; it is updated even when the click is ignored.
            if (now - lastTime > 500) {
                finish()
            }
            lastTime = now
        }
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.mStatusView)
        // showContent later swaps this for the empty or content state.
        mLayoutStatusView?.showLoading()
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = academicAdapter
    }

    override fun initView() {
        super.initView()
        // isRefresh starts as true, so this first page reaches showContent's replace branch.
        mPresenter?.getAcademic(1)
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.setRefreshHeader(ClassicsHeader(refresh.context))
        refresh.setOnRefreshListener {
            isRefresh = true
            // Reset so that after a refresh the next load-more asks for page 2 again.
            page = 1
            mPresenter?.getAcademic(1)
        }.setOnLoadMoreListener {
            isRefresh = false
            // page is raised before the request; showError steps it back if that fails.
            mPresenter?.getAcademic(++page)
        }
    }


    override fun showContent(article: MutableList<Article>) {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        if (isRefresh) {
            isRefresh = true
            academicAdapter.replaceData(article)
            refresh.finishRefresh()
        } else {
            isRefresh = false
            // An empty page puts the footer into its no-more-data state; the empty batch is still
            // handed to addData.
            if (article.isEmpty()) {
                refresh.finishLoadMoreWithNoMoreData()
            }
            academicAdapter.addData(article)
            refresh.finishLoadMore()
        }
        // Checks the adapter's whole list, not this batch, so an empty load-more after earlier
        // pages keeps the content shown.
        if (academicAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
        academicAdapter.notifyDataSetChanged()
    }

    override fun start() {
    }

    override fun showError(errorMsg: String) {
        // After the base handling, both finishRefresh and finishLoadMore are called, so whichever
        // indicator the failed request started is stopped.
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh().finishLoadMore()
    }
}
