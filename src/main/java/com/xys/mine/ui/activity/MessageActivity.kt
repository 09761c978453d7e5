/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. start and the
 * refresh gesture request page 1, while load-more requests the next page. The isRefresh flag tells
 * showContent whether to replace the list or append to it. page and isRefresh are set before each
 * request and read when its reply or error arrives, so the code assumes one request is in flight
 * at a time.
 */
package com.xys.mine.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xys.mine.R
import com.xys.mine.adpter.MessageAdapter
import com.xys.mine.mvp.contract.MessageContract
import com.xys.mine.mvp.presenter.MessagePresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.MessageData
import com.talratra.axe.utils.lastTime
import com.talratra.axe.widget.ClassicsHeader

class MessageActivity : BaseMvpActivity<MessageContract.View, MessageContract.Presenter>(), MessageContract.View {
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }
    /**
     * Built lazily from datas, which is declared further down. lazy defers that read to the first
     * access in initView, by which time datas has been initialised.
     */
    private val messageAdapter: MessageAdapter by lazy { MessageAdapter(datas) }
    private var isRefresh = true
    private var page = 1
    private var datas: MutableList<MessageData> = mutableListOf()

    override fun createPresenter(): MessageContract.Presenter? {
        return MessagePresenter()
    }

    override fun start() {
        // Every start (the first load, or a reload when the connection comes back) replaces the
        // list with page 1.
        isRefresh = true
        page = 1
        mPresenter?.getMessage(1)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_message
    }

    override fun initData() {
        ImmersionBar.with(this).run {
            titleBar(findViewById<View>(R.id.toolbar))
            statusBarDarkFont(true, 0.2f)
            init()

        }
        findViewById<TextView>(R.id.tvTitle).text = "消息中心"
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTime > 500) {
                finish()
            }
            lastTime = currentTimeMillis
        }
    }

    override fun initView() {
        super.initView()

        findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setRefreshHeader(ClassicsHeader(context))
            setOnRefreshListener {
                //刷新
                isRefresh = true
                page = 1
                mPresenter?.getMessage(1)
            }
            setOnLoadMoreListener {
                //加载下一页
                isRefresh = false
                // page is raised before the request; showError steps it back if the load fails.
                mPresenter?.getMessage(++page)

            }
        }
        mLayoutStatusView = findViewById(R.id.mStatusView)
        // The loading state stays until showContent replaces it with the content or the empty
        // view.
        mLayoutStatusView?.showLoading()
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = linearLayoutManager
            adapter = messageAdapter
        }
    }

    override fun showContent(messageData: List<MessageData>) {
        // On refresh the old rows are dropped first, so pulling down never duplicates page 1.
        if (isRefresh) {
            datas.clear()
            isRefresh = true
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            datas.addAll(messageData)
            messageAdapter.replaceData(datas)
        } else {
            isRefresh = false
            // The adapter keeps datas as its own list, so adding to the adapter extends datas too.
            messageAdapter.addData(messageData)
            // An empty page marks the end, and the footer switches to its no-more-data state. A
            // non-empty page, say 10 rows on page 3, is appended and load-more stays available.
            if (messageData.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()//直接显示没有更多数据
            }
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
        // Emptiness is judged on the whole adapter list, not the latest page. An empty page 4
        // after three full pages therefore still shows content.
        if (messageAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    /**
     * Failure closes both the refresh and load-more indicators, because either gesture may have
     * started the request. After a failed refresh, page stays at 1.
     */
    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh().finishLoadMore()
    }
}
