/*
 * Exercises the search flow against seeded data. The search screen shows hot terms and a stored
 * history, and submitting a term or tapping a tag starts the results screen with the term in the
 * keyword extra. The results screen splits matches across three pager tabs that page and refresh
 * like the other lists. The helpers share one lookup path: tags reads TagFlowLayout children as
 * text, submit types and taps search, and results brings one tab's fragment forward and waits for
 * its rows.
 */
package com.xys.home.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.enity.Article
import com.xys.home.R
import com.xys.home.started
import com.xys.home.tap
import com.xys.home.tapRow
import com.xys.home.ui.fragment.SearchFragment
import com.xys.video.ui.activity.ArticleDetailsActivity
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private fun search() = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

    /**
     * Every child of the TagFlowLayout is cast to TextView, so the lists compared below are the
     * tag captions in display order.
     */
    private fun tags(a: SearchActivity, id: Int) = a.findViewById<TagFlowLayout>(id).let { t ->
        (0 until t.childCount).map { (t.getChildAt(it) as TextView).text.toString() }
    }

    private fun submit(a: SearchActivity, text: String) {
        a.findViewById<EditText>(R.id.etSearchContent).setText(text)
        tap(a.findViewById(R.id.tvSearch))
    }

    private fun results(list: SearchListActivity, tab: Int): List<Article> {
        val pager = list.findViewById<ViewPager>(R.id.mViewPager)
        // Setting currentItem and then running pending transactions makes the tab's fragment exist
        // before it is looked up; single then needs exactly one resumed SearchFragment, so this
        // relies on the pager resuming only the current page.
        pager.currentItem = tab
        list.supportFragmentManager.executePendingTransactions()
        val f = list.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single { it.isResumed }
        val rows = (f.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<Article, *>).data
        waitUntil { rows.isNotEmpty() }
        return rows
    }

    @Test
    fun searchShowsHotTermsKeepsHistoryAndListsThreeTabs() {
        val a = search()
        waitUntil { tags(a, R.id.tagHot).isNotEmpty() }
        assertEquals(listOf("心力衰竭", "高血压", "骨折"), tags(a, R.id.tagHot).take(3))
        submit(a, "高血压")
        assertEquals(listOf("高血压"), tags(a, R.id.tagHis))
        val intent = started()
        assertEquals("高血压", intent.getStringExtra("keyword"))

        val list = Robolectric.buildActivity(SearchListActivity::class.java, intent).setup().get()
        val titles = list.findViewById<ViewPager>(R.id.mViewPager).adapter!!.let { p -> (0 until p.count).map { p.getPageTitle(it) } }
        assertEquals(listOf("文章", "病例", "视频"), titles)
        // Tab index and table name go together: tab 0 must hold only portal_post rows, tab 1 only
        // cases and tab 2 only video_manage, each with the term in its title or excerpt.
        for ((tab, table) in listOf("portal_post", "cases", "video_manage").withIndex()) {
            val rows = results(list, tab)
            assertTrue(rows.all { it.table_name == table && (it.title + it.excerpt).contains("高血压") })
        }
        // fragments[0] is taken as the article tab's fragment, whose first row must open the
        // article details screen.
        tapRow(list.supportFragmentManager.fragments.filterIsInstance<SearchFragment>()[0].requireView().findViewById(R.id.mRecyclerView), 0)
        assertEquals(ArticleDetailsActivity::class.java.name, started().component!!.className)

        // a hot tag searches too
        tap(a.findViewById<TagFlowLayout>(R.id.tagHot).getChildAt(2))
        assertEquals("骨折", started().getStringExtra("keyword"))
    }

    @Test
    fun historyHasNoDuplicatesNewestFirstFiltersAndClearsAcrossRestarts() {
        var a = search()
        // Trace: the first term gives one entry, the second goes in front of it, the repeat of the
        // first keeps its place and the empty submit adds nothing, which leaves the order asserted
        // below.
        for (t in listOf("骨折", "高血压", "骨折", "")) submit(a, t)
        assertEquals(listOf("高血压", "骨折"), tags(a, R.id.tagHis))
        // A new activity still shows the same history, so the history is kept outside the
        // activity.
        a = search()
        assertEquals(listOf("高血压", "骨折"), tags(a, R.id.tagHis))
        // Typing narrows the history to entries matching the text, and clearing the field shows
        // the whole history again.
        a.findViewById<EditText>(R.id.etSearchContent).setText("骨")
        assertEquals(listOf("骨折"), tags(a, R.id.tagHis))
        a.findViewById<EditText>(R.id.etSearchContent).setText("")
        assertEquals(listOf("高血压", "骨折"), tags(a, R.id.tagHis))
        tap(a.findViewById<TagFlowLayout>(R.id.tagHis).getChildAt(0))
        assertEquals("高血压", started().getStringExtra("keyword"))
        tap(a.findViewById(R.id.rlDelete))
        assertEquals(listOf<String>(), tags(a, R.id.tagHis))
        // A fresh screen built after the delete tap is still empty, so the clear reaches storage
        // and not just the shown tags.
        assertEquals(listOf<String>(), tags(search(), R.id.tagHis))
    }

    @Test
    fun resultsPageAndAnUnmatchedTermShowsEmpty() {
        val list = Robolectric.buildActivity(SearchListActivity::class.java,
            Intent().putExtra("keyword", "的")).setup().get()
        val rows = results(list, 0)
        val refresh = list.supportFragmentManager.fragments.filterIsInstance<SearchFragment>()[0].requireView()
            .findViewById<SmartRefreshLayout>(R.id.refresh)
        // For this keyword the first page holds 20 rows, load-more until it is refused reaches 32,
        // and refresh goes back to one page of 20.
        assertEquals(20, rows.size)
        while (refresh.autoLoadMore()) waitUntil { !refresh.isLoading }
        assertEquals(32, rows.size)
        refresh.autoRefresh()
        waitUntil { !refresh.isRefreshing }
        assertEquals(20, rows.size)

        val none = Robolectric.buildActivity(SearchListActivity::class.java, Intent().putExtra("keyword", "无此词")).setup().get()
        val f = none.supportFragmentManager.fragments.filterIsInstance<SearchFragment>()[0].requireView()
        waitUntil { status(f.findViewById(R.id.mStatusView)) == "暂无数据" }
    }
}
