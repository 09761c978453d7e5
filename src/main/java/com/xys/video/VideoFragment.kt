/*
 * Shows a paged article list for the category id passed to getInstance and loads each page through
 * the presenter's getVideoList. lazyLoad and pull-to-refresh request page 1, while load-more
 * advances the page counter first. showContent checks the isRefresh flag set by the last gesture:
 * a refresh clears datas and replaces the adapter contents, and a load-more appends through
 * addData. showError undoes the page advance of a failed load-more and closes both indicators.
 */
package com.xys.video

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xys.video.adpter.ProfessionAdapter
import com.xys.video.mvp.contract.VideoContract
import com.xys.video.mvp.presenter.VideoPresenter
import com.talratra.axe.base.BaseMvpFragment
import com.talratra.axe.enity.Article
import com.talratra.axe.enity.VideoResBody
import com.talratra.axe.widget.ClassicsHeader

class VideoFragment : BaseMvpFragment<VideoContract.View, VideoContract.Presenter>(),
    VideoContract.View {

    /**
     * Category id read from the arguments; 0 when none was given.
     */
    private var cid: Int = 0
    private val datas = ArrayList<Article>()
    private val professionAdapter by lazy {
        ProfessionAdapter(datas)
    }
    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }
    private var page = 1
    /**
     * Tells showContent whether to replace or append. The listeners set it before each request.
     */
    private var isRefresh = true

    companion object {
        fun getInstance(cid: Int): VideoFragment {
            val fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): VideoContract.Presenter {
        return VideoPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_video
    }

    override fun initView(view: View) {
        super.initView(view)
        mLayoutStatusView = requireView().findViewById(R.id.mStatusView)
        mLayoutStatusView?.showLoading()
        // Bundle.getInt already returns 0 for a missing key; the elvis covers a null arguments
        // bundle.
        cid = arguments?.getInt("cid") ?: 0
        val mRv = requireView().findViewById<RecyclerView>(R.id.mRv)
        mRv.layoutManager = linearLayoutManager
        mRv.adapter = professionAdapter
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.setRefreshHeader(ClassicsHeader(refresh.context))
        refresh.setOnRefreshListener {
            isRefresh = true
            page = 1
            mPresenter?.getVideoList(cid, 1)
        }
        refresh.setOnLoadMoreListener {
            isRefresh = false
            // From page 1 this requests page 2, and showError decrements it again if the call
            // fails.
            mPresenter?.getVideoList(cid, ++page)
        }
    }

    /**
     * Requests page 1 without resetting isRefresh, so it relies on the flag still being true.
     */
    override fun lazyLoad() {
        mPresenter?.getVideoList(cid, 1)
    }

    override fun showContent(article: List<Article>) {
        if (isRefresh) {
            datas.clear()
            isRefresh = true
            datas.addAll(article)
            professionAdapter.replaceData(datas)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        } else {
            isRefresh = false
            // An empty page marks the end of the list before the append below.
            if (article.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                    .finishLoadMoreWithNoMoreData()
            }
            professionAdapter.addData(article)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
        // Uses the adapter's full data, so the empty view appears only when no pages have rows.
        if (professionAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    override fun showVideo(videoResBody: VideoResBody) {

    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh().finishLoadMore()
    }
}
