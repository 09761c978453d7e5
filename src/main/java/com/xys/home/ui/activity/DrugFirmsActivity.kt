/*
 * Loads drug-firm Article pages through MeetingPresenter.getDrugFirms and shows them in a
 * RecyclerView under a SmartRefreshLayout. initData sets up the status bar, title, back button,
 * status view and list, and initView requests page 1 and registers refresh and load-more
 * listeners. The presenter answers through showContent, which replaces or appends according to
 * isRefresh, or through showError. For example, page goes 1 → 2 on load-more, and back to 1 if
 * that request fails, so the next load-more retries page 2.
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
import com.xys.home.adpter.DrugFirmsAdapter
import com.xys.home.mvp.contract.MeetingContract
import com.xys.home.mvp.presenter.MeetingPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.ClassicsHeader
import com.talratra.axe.widget.MultipleStatusView

/**
 * 药企专区
 */
class DrugFirmsActivity : BaseMvpActivity<MeetingContract.View, MeetingContract.Presenter>(), MeetingContract.View {

    override fun createPresenter(): MeetingContract.Presenter {
        return MeetingPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_home
    }

    /**
     * Records which gesture issued the pending request; true initially so the first result
     * replaces the adapter's data.
     */
    private var isRefresh = true
    /**
     * Page number of the latest request, kept in step with load-more and reset to 1 on refresh.
     */
    private var page = 1
    private val drugFirmsAdapter: DrugFirmsAdapter by lazy {
        DrugFirmsAdapter(null)
    }

    override fun initData() {
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<TextView>(R.id.tvTitle).text = "药企专区"
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            // Ignore clicks that follow the previous one within 500 ms
            val now = System.currentTimeMillis()
            // lastTime is shared across screens through com.talratra.axe.utils and is overwritten on
            // every click, including ignored ones.
            if (now - lastTime > 500) {
                finish()
            }
            lastTime = now
        }
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.mStatusView)
        // Shown until the first result; showContent then chooses between empty and content views.
        mLayoutStatusView?.showLoading()
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = drugFirmsAdapter
    }

    override fun initView() {
        super.initView()
        // First page; it lands in showContent's replace branch because isRefresh is still true.
        mPresenter?.getDrugFirms(1)
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.setRefreshHeader(ClassicsHeader(refresh.context))
        refresh.setOnRefreshListener {
            isRefresh = true
            // Restarting at 1 lets the following load-more ask for page 2.
            page = 1
            mPresenter?.getDrugFirms(1)
        }.setOnLoadMoreListener {
            isRefresh = false
            // Incremented before requesting; showError steps it back if the request fails.
            mPresenter?.getDrugFirms(++page)
        }
    }


    override fun showContent(article: MutableList<Article>) {
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
        if (isRefresh) {
            isRefresh = true
            drugFirmsAdapter.replaceData(article)
            refresh.finishRefresh()
        } else {
            isRefresh = false
            // No items on a load-more page is taken as the end of the list, so the footer shows
            // no-more-data.
            if (article.isEmpty()) {
                refresh.finishLoadMoreWithNoMoreData()
            }
            drugFirmsAdapter.addData(article)
            refresh.finishLoadMore()
        }
        // Uses the adapter's total list: after pages with items, an empty load-more still leaves
        // the content view shown.
        if (drugFirmsAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
        drugFirmsAdapter.notifyDataSetChanged()
    }

    override fun start() {
    }

    override fun showError(errorMsg: String) {
        // The base handling runs first; then both the refresh header and the load-more footer are
        // finished, whichever one the failed request came from.
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh().finishLoadMore()
    }
}
