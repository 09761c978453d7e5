/*
 * Shows a paged article list for one group and list type, with pull-to-refresh and load-more.
 * Refresh resets page to 1 and sets isRefresh, while load-more clears the flag and asks for the
 * next page. showContent then replaces or appends data depending on that flag, so the flag must be
 * set before each request. showError rolls the page back after a failed load-more. The status view
 * moves from loading to empty or content depending on what the adapter holds.
 */
package com.xys.know.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xys.common.adapter.ArticleAdapter
import com.xys.know.R
import com.xys.know.mvp.contract.TeamArticleContract
import com.xys.know.mvp.presenter.TeamArticlePresenter
import com.talratra.axe.base.BaseMvpFragment
import com.talratra.axe.enity.Article
import com.talratra.axe.widget.ClassicsHeader

class TeamArticleFragment : BaseMvpFragment<TeamArticleContract.View, TeamArticleContract.Presenter>(),
    TeamArticleContract.View {

    private var groupId: Int = 0
    private var listType: Int = 0
    private var isRefresh = true
    private var page = 1
    private val datas: MutableList<Article> = ArrayList()
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }
    private val articleAdapter: ArticleAdapter by lazy { ArticleAdapter(datas) }

    override fun attachLayoutRes(): Int = R.layout.fragment_team_article

    override fun createPresenter(): TeamArticleContract.Presenter? = TeamArticlePresenter()

    override fun lazyLoad() {
        // Asks for page 1 without touching page, relying on its initial value of 1 and on
        // isRefresh starting true.
        mPresenter?.getTeamShow(groupId, listType, 1)
    }

    override fun initView(view: View) {
        super.initView(view)
        mLayoutStatusView = requireView().findViewById(R.id.mStatusView)
        mLayoutStatusView?.showLoading()
        // Missing arguments fall back to 0 for both values.
        groupId = arguments?.getInt("id") ?: 0
        listType = arguments?.getInt("list_type") ?: 0

        val rvTeam = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        rvTeam.layoutManager = linearLayoutManager
        rvTeam.adapter = articleAdapter

        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.setRefreshHeader(ClassicsHeader(refresh.context))

        refresh.setOnRefreshListener {
            isRefresh = true
            page = 1
            mPresenter?.getTeamShow(groupId, listType, page)
        }

        refresh.setOnLoadMoreListener {
            isRefresh = false
            // Increments before the call: with page 2 loaded, this requests page 3.
            mPresenter?.getTeamShow(groupId, listType, ++page)
        }
    }

    override fun showContent(article: List<Article>) {
        if (isRefresh) {
            isRefresh = true
            datas.clear()
            datas.addAll(article)
            articleAdapter.replaceData(datas)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        } else {
            isRefresh = false
            // An empty page marks the end of the list, so the layout stops offering further
            // load-more.
            if (article.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            articleAdapter.addData(article)
        }

        articleAdapter.notifyDataSetChanged()
        // Checks the adapter's whole data rather than the new page, so an empty load-more page
        // still shows content when earlier pages exist.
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

    companion object {
        fun getInstance(groupId: Int, listType: Int): TeamArticleFragment {
            val fragment = TeamArticleFragment()
            val args = Bundle()
            args.putInt("id", groupId)
            args.putInt("list_type", listType)
            fragment.arguments = args
            return fragment
        }
    }
}
