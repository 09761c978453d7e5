/*
 * Shows a paged list of articles for one table, and picks one of three presenter queries by the
 * entrance string: "app_prise" loads likes, "app_record" loads browse history, and any other value
 * loads collections. initView reads the two arguments and wires up the list and pull-to-refresh,
 * and lazyLoad fetches page 1. Pull-down resets to page 1, while pull-up advances the page before
 * it calls the presenter. Replies come back through showContent, which uses the isRefresh flag set
 * by the last gesture to choose between replacing the list and appending to it. Replies are
 * matched to requests only through that flag and the page counter.
 */
package com.xys.mine.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xys.common.adapter.ArticleAdapter
import com.xys.mine.R
import com.xys.mine.mvp.contract.CollectContract
import com.xys.mine.mvp.presenter.CollectPresenter
import com.talratra.axe.base.BaseMvpFragment
import com.talratra.axe.enity.Article
import com.talratra.axe.enity.CollectData
import com.talratra.axe.widget.ClassicsHeader

class CollectFragment :
    BaseMvpFragment<CollectContract.View, CollectContract.Presenter>(), CollectContract.View {

    /**
     * True when the next reply should replace the list, false when it should be appended. It
     * starts true, so the reply to lazyLoad replaces the list.
     */
    private var isRefresh: Boolean = true
    /**
     * Last page requested; load-more pre-increments it, so the first pull-up after page 1 asks for
     * page 2.
     */
    private var page = 1
    /**
     * Backing list for articleAdapter; showContent changes it and then hands it back through
     * replaceData.
     */
    private val datas = ArrayList<Article>()
    private val linearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }
    private val articleAdapter by lazy {
        ArticleAdapter(datas)
    }
    private var tableName = ""
    private var entrance = ""

    companion object {
        /**
         * Puts both values into the arguments bundle, which initView reads back under the same
         * keys.
         */
        fun getInstance(tableName: String, entrance: String): CollectFragment {
            val fragment = CollectFragment()
            val bundle = Bundle()
            bundle.putString("table_name", tableName)
            bundle.putString("entrance", entrance)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): CollectContract.Presenter {
        return CollectPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_collect
    }

    override fun initView(view: View) {
        super.initView(view)
        // If an argument is absent, calling toString() on the null result gives the text "null",
        // not an empty string.
        tableName = arguments?.getString("table_name").toString()
        entrance = arguments?.getString("entrance").toString()
        mLayoutStatusView = requireView().findViewById(R.id.mStatusView)
        mLayoutStatusView?.showLoading()
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)

        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = articleAdapter
        val mRefresh = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        mRefresh.setRefreshHeader(ClassicsHeader(mRefresh.context))
        mRefresh.setOnRefreshListener {
            isRefresh = true
            page = 1
            if (TextUtils.equals(entrance, "app_prise")) {
                mPresenter?.getLikeList(tableName, page)
            } else if (TextUtils.equals(entrance, "app_record")) {
                mPresenter?.getBrowseList(tableName, page)
            } else {
                mPresenter?.getCollect(tableName, page)
            }
        }
        mRefresh.setOnLoadMoreListener {
            isRefresh = false
            if (TextUtils.equals(entrance, "app_prise")) {
                // Pre-increment: from page 1 this requests page 2 and leaves page at 2, and
                // showError undoes that if the call fails.
                mPresenter?.getLikeList(tableName, ++page)
            } else if (TextUtils.equals(entrance, "app_record")) {
                mPresenter?.getBrowseList(tableName, ++page)
            } else {
                mPresenter?.getCollect(tableName, ++page)
            }
        }
    }

    /**
     * Always asks for page 1; the reply replaces the list only while isRefresh is true, as it is
     * at first.
     */
    override fun lazyLoad() {
        if (TextUtils.equals(entrance, "app_prise")) {
            mPresenter?.getLikeList(tableName, 1)
        } else if (TextUtils.equals(entrance, "app_record")) {
            mPresenter?.getBrowseList(tableName, 1)
        } else {
            mPresenter?.getCollect(tableName, 1)
        }
    }

    override fun showContent(collectData: List<CollectData>) {
        if (isRefresh) {
            isRefresh = true
            datas.clear()
            collectData.forEach {
                // Copies each wrapper's table_name onto its article, because only the article is
                // kept in the list.
                it.articles.table_name = it.table_name
                datas.add(it.articles)
            }
            articleAdapter.replaceData(datas)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        } else {
            isRefresh = false
            // An empty page tells the refresh layout that there is nothing more to load.
            if (collectData.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                    .finishLoadMoreWithNoMoreData()
            }
            collectData.forEach {
                it.articles.table_name = it.table_name
                datas.add(it.articles)
            }
            articleAdapter.replaceData(datas)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
        articleAdapter.notifyDataSetChanged()
        // The empty view depends on the adapter's whole list, so an empty load-more after earlier
        // pages still shows content.
        if (articleAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh().finishLoadMore()
    }
}
