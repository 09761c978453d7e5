/*
 * Shows a paged list of Article items in a RecyclerView inside a pull-to-refresh layout, and
 * fetches each page through the presenter. start() and pull-to-refresh request page 1 with
 * isRefresh set, while load-more requests the next page with it cleared. The presenter answers
 * through showContent or showError, which read isRefresh to decide whether to replace or append
 * and which animation to close. The page and isRefresh fields are shared between listeners and
 * callbacks, so every request sets them before calling getMoreVideo.
 */
package com.xys.video.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xys.video.R
import com.xys.video.adpter.MoreVideoAdapter
import com.xys.video.mvp.contract.MoreVideoContract
import com.xys.video.mvp.presenter.MoreVideoPresenter
import com.talratra.axe.base.BaseMvpActivity
import com.talratra.axe.enity.Article
import com.talratra.axe.utils.setSingleClick
import com.talratra.axe.widget.ClassicsHeader
import com.talratra.axe.widget.MultipleStatusView

class MoreVideoActivity : BaseMvpActivity<MoreVideoContract.View, MoreVideoContract.Presenter>(),
    MoreVideoContract.View {
    override fun createPresenter(): MoreVideoContract.Presenter = MoreVideoPresenter()
    override fun attachLayoutRes(): Int = R.layout.activity_more_video

    /**
     * Backing list given to the adapter at creation; a refresh clears it and refills it with the
     * new page.
     */
    private var datas: MutableList<Article> = mutableListOf()
    /**
     * Both are lazy, so they are built on first use in initView, when the activity can serve as a
     * context.
     */
    private val linearLayoutManager by lazy { LinearLayoutManager(this) }
    private val moreVideoAdapter by lazy { MoreVideoAdapter(datas) }
    /**
     * True means the pending request replaces the list, false means its result is appended.
     */
    private var isRefresh = true
    /**
     * Number of the last page requested, 1 after start() or a refresh.
     */
    private var page = 1


    private var onItemClickListener: BaseQuickAdapter.OnItemClickListener? =
        BaseQuickAdapter.OnItemClickListener { _, _, _ ->
            datas.size
        }

    override fun initData() {

    }

    override fun initView() {
        super.initView()
        // Kept in the inherited field so showContent and showError can switch between loading,
        // empty, error and content states; every later use goes through ?.
        mLayoutStatusView = findViewById<MultipleStatusView>(R.id.mStatusView)
        //1、 初始化RecyclerView
        findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = linearLayoutManager
            adapter = moreVideoAdapter
        }
        onItemClickListener = onItemClickListener

        //3、配置SmartRefreshLayout
        findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setRefreshHeader(ClassicsHeader(context))
            //下拉刷新
            setOnRefreshListener {
                isRefresh = true
                page = 1
                // Page is reset before the request so that the next load-more asks for page 2.
                mPresenter?.getMoreVideo(1)
            }
            //上拉加载
            setOnLoadMoreListener {
                isRefresh = false
                // The page is advanced before the request, so page 1 then two load-mores ask for
                // pages 2 and 3; the refresh listener puts it back to 1 and a failure steps it back.
                mPresenter?.getMoreVideo(++page)

            }
        }

        //4、设置沉浸式状态栏
        ImmersionBar.with(this)
            .titleBar(findViewById<View>(R.id.toolbar))
            .statusBarDarkFont(true, 0.2f)
            .init()

        //5、设置返回按钮
        findViewById<ImageView>(R.id.imgBack).setSingleClick {
            finish()
        }

        //6、设置标题 "推荐课程"
        findViewById<TextView>(R.id.tvTitle).text = "推荐课程"

    }

    override fun start() {
        // The first load shows the loading state and follows the same reset as a refresh.
        mLayoutStatusView?.showLoading()
        isRefresh = true
        page = 1
        mPresenter?.getMoreVideo(1)

    }

    /*视频数据请求*/
    override fun showContent(videoData: List<Article>) {
        // Pull-to-refresh and start() both set isRefresh, so the list is replaced; a
        // load-more leaves it false and the new page is appended.
        if (isRefresh) {
            datas.clear()
            isRefresh = true
            // Ends the pull-down animation once the replacement data has arrived.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            datas.addAll(videoData)
            moreVideoAdapter.replaceData(datas)
        } else {
            isRefresh = false
            moreVideoAdapter.addData(videoData)
            // An empty page marks the footer as having no more data, so further load-mores are not
            // offered.
            if (videoData.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            }
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
        // Emptiness is checked on the adapter's data after the update, so an empty first page
        // shows the empty view while an empty later page leaves earlier items visible.
        if (moreVideoAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else
            mLayoutStatusView?.showContent()

    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        mLayoutStatusView?.showError()
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh().finishLoadMore()
    }

}
