/*
 * Shows article search results for one keyword and list type in a pull-to-refresh list.
 * getInstance puts both values into the arguments, and initView reads them back and wires the
 * refresh and load-more listeners. lazyLoad then fetches the first page through the presenter. The
 * presenter replies through showContent or showError, and both read isRefresh to tell whether the
 * reply replaces the list or extends it.
 */
package com.xys.home.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.xys.common.adapter.ArticleAdapter
import com.xys.home.R
import com.xys.home.mvp.contract.SearchContract
import com.xys.home.mvp.presenter.SearchPresenter
import com.talratra.axe.base.BaseMvpFragment
import com.talratra.axe.enity.Article
import com.talratra.axe.widget.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment : BaseMvpFragment<SearchContract.View, SearchContract.Presenter>(), SearchContract.View {

    private val linearLayoutManager by lazy { LinearLayoutManager(activity) }
    // Built on datas and created lazily, so it first exists when initView sets it on
    // mRecyclerView.
    private val articleAdapter by lazy { ArticleAdapter(datas) }
    private var listType = 0
    // Each listener sets this before its request, so showContent and showError know whether the
    // reply is for page 1 (replace) or a later page (append).
    private var isRefresh = true
    // Refresh resets this to 1 and each load-more raises it by one.
    private var page = 1
    private var keyword = ""
    private val datas: MutableList<Article> = mutableListOf()

    override fun createPresenter(): SearchContract.Presenter {
        return SearchPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_search
    }

    override fun initView(view: View) {
        super.initView(view)
        // Reads the keys that getInstance writes.
        keyword = arguments?.getString("keyword").toString()
        listType = arguments?.getInt("list_type") ?: 0
        // Must be set before showLoading; showContent later switches it to the empty or content
        // view.
        mLayoutStatusView = mStatusView
        mLayoutStatusView?.showLoading()
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = articleAdapter

        refresh.setRefreshHeader(ClassicsHeader(refresh.context))
        // 刷新监听
        refresh.setOnRefreshListener {
            isRefresh = true
            page = 1
            mPresenter?.getSearch(keyword, listType, page)
        }
        // 加载监听
        refresh.setOnLoadMoreListener {
            isRefresh = false
            // The page moves forward before the request is sent; showError rolls it back if the
            // request fails.
            page++
            mPresenter?.getSearch(keyword, listType, page)
        }
    }

    override fun lazyLoad() {
        // Asks for page 1 directly. Since page and isRefresh still hold their starting values of 1
        // and true, the reply replaces the list.
        mPresenter?.getSearch(keyword, listType, 1)
    }

    companion object {
        /**
         * Keyword and list type are kept in the arguments Bundle, so initView can read them even
         * after the fragment is recreated.
         */
        fun getInstance(keyword: String, listType: Int): SearchFragment {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putString("keyword", keyword)
            bundle.putInt("list_type", listType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun showContent(article: MutableList<Article>) {
        // A refresh reply replaces everything: after pages 1 to 3 were loaded, a refresh leaves
        // only the items of the new page 1.
        if (isRefresh) {
            isRefresh = true
            datas.clear()
            datas.addAll(article)
            articleAdapter.replaceData(datas)
            refresh.finishRefresh()
        } else {
            isRefresh = false
            // On load-more, an empty page marks the end, so the footer stops asking for more.
            if (article.isEmpty()) {
                refresh.finishLoadMoreWithNoMoreData()
            }
            articleAdapter.addData(article)
            refresh.finishLoadMore()
        }
        articleAdapter.notifyDataSetChanged()
        // Decides between the empty and content views from what the adapter holds after the
        // update, not from this reply alone. An empty load-more page therefore keeps the earlier
        // results on screen.
        if (articleAdapter.data.isEmpty()) {
            mLayoutStatusView?.showEmpty()
        } else {
            mLayoutStatusView?.showContent()
        }
    }

    override fun showHot(s: MutableList<String>) {
    }

    override fun showError(errorMsg: String) {
        super.showError(errorMsg)
        // A failed load-more asks for the same page next time.
        if (!isRefresh) page--
        refresh.finishRefresh().finishLoadMore()
    }
}
