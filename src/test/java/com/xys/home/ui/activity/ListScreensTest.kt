/*
 * Drives each simple list screen under Robolectric and checks its whole paging cycle against
 * seeded server data. The cycle is the first page, load-more until paging stops, pull-to-refresh
 * back to one page, and a row tap that starts the details screen with the row's id. The status
 * helper reads MultipleStatusView's visible TextView. The second test uses it to see the empty
 * state after handing the view an empty first answer directly through its contract.
 */
package com.xys.home.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.enity.Article
import com.talratra.axe.widget.MultipleStatusView
import com.xys.home.R
import com.xys.home.mvp.contract.MeetingContract
import com.xys.home.started
import com.xys.home.tapRow
import com.xys.know.ui.activity.KnowDetailsActivity
import com.xys.video.ui.activity.ArticleDetailsActivity
import com.xys.video.ui.activity.VideoDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

/** The status text MultipleStatusView shows over hidden content, or null while content shows. */
fun status(v: MultipleStatusView) = (0 until v.childCount).map { v.getChildAt(it) }
    .singleOrNull { it is TextView && it.visibility == View.VISIBLE }?.let { (it as TextView).text.toString() }

@RunWith(RobolectricTestRunner::class)
class ListScreensTest {

    @Test
    fun eachListPagesRefreshesAndOpensItsRows() {
        // screen, title, seeded rows, details screen of a row
        val screens = listOf<List<Any>>(
            listOf(MeetingActivity::class, "医学资讯", 22, ArticleDetailsActivity::class),
            listOf(CourseActivity::class, "推荐课程", 22, VideoDetailsActivity::class),
            listOf(RecCasesActivity::class, "推荐病例", 22, ArticleDetailsActivity::class),
            listOf(AcademicActivity::class, "学术文章", 22, ArticleDetailsActivity::class),
            listOf(DrugFirmsActivity::class, "药企专区", 3, KnowDetailsActivity::class))
        // Each entry is a List<Any>, so the destructuring uses the list's component functions and
        // every value is cast back to its real type where it is used.
        for ((cls, title, total, details) in screens) {
            val a = Robolectric.buildActivity((cls as KClass<*>).java as Class<Activity>).setup().get()
            assertEquals(title, a.findViewById<TextView>(R.id.tvTitle).text)
            val rv = a.findViewById<RecyclerView>(R.id.mRecyclerView)
            val refresh = a.findViewById<SmartRefreshLayout>(R.id.refresh)
            // The same list reference is read for the rest of the loop, so the later size checks
            // depend on the adapter changing this list in place.
            val rows = (rv.adapter as BaseQuickAdapter<Article, *>).data
            waitUntil { rows.isNotEmpty() }
            assertEquals(cls.simpleName, minOf(20, total as Int), rows.size)
            assertEquals(null, status(a.findViewById(R.id.mStatusView)))
            var pages = 1
            // autoLoadMore returns false once paging has ended, which stops the loop; pages counts
            // the first load plus every load-more, the empty one included.
            while (refresh.autoLoadMore()) {
                waitUntil { !refresh.isLoading }
                pages++
            }
            // full pages, then the short one, then the empty page that ends paging
            assertEquals(cls.simpleName, total, rows.size)
            // For 22 rows the pages are 20, then 2, then empty, so pages is 3 = 22 / 20 + 2; for 3
            // rows they are 3, then empty, so pages is 2 = 0 + 2.
            assertEquals(total / 20 + 2, pages)
            // Every seeded id must appear exactly once, so no page may repeat rows from another.
            assertEquals(rows.map { it.id }.distinct().size, total)
            refresh.autoRefresh()
            waitUntil { !refresh.isRefreshing }
            assertEquals(minOf(20, total), rows.size)

            tapRow(rv, 0)
            started().run {
                assertEquals((details as KClass<*>).java.name, component!!.className)
                assertEquals(rows[0].id, getIntExtra("id", 0))
            }
        }
    }

    @Test
    fun anEmptyFirstPageShowsTheEmptyState() {
        val a = Robolectric.buildActivity(MeetingActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil { rv.adapter!!.itemCount > 0 }
        // the first answer went through the replace branch; an empty one there empties the list
        (a as MeetingContract.View).showContent(mutableListOf())
        assertEquals(0, rv.adapter!!.itemCount)
        assertEquals("暂无数据", status(a.findViewById(R.id.mStatusView)))
    }
}
