/*
 * Tests the learning page that MainActivity shows under its customer tab. The page's fragment is
 * found by its tag, video, and the page waits for the ViewPager adapter before reading the
 * department tabs, which are four in order. The first department's list is checked to hold exactly
 * one page of twenty, and a tap on its first row must open ArticleDetailsActivity with the row's
 * title and the portal_post table. The test then taps the second tab and checks that the surgery
 * page loads its own nine articles.
 */
package com.xys.video.ui.fragment

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.welvavan.fuyou.MainActivity
import com.xys.common.adapter.MainPagerAdapter
import com.xys.video.R
import com.xys.video.row
import com.xys.video.tap
import com.xys.video.ui.activity.ArticleDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LearnFragmentTest {

    @Test
    fun departmentTabsEachPageTheirVideosAndOpenDetails() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting this item shows the fragment tagged video. Running pending transactions makes
        // it findable by that tag at once.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_customer
        main.supportFragmentManager.executePendingTransactions()
        val learn = main.supportFragmentManager.findFragmentByTag("video")!!
        val pager = learn.requireView().findViewById<ViewPager>(R.id.mViewPager)
        // The adapter is set later, once the page has its departments, so the tabs can only be
        // read after it appears.
        waitUntil { pager.adapter != null }
        // The tab row is the layout's first child, and each of its children is read as a TextView
        // holding one department name.
        val tabs = (learn.requireView().findViewById<XTabLayout>(R.id.mTabLayout).getChildAt(0) as ViewGroup)
        assertEquals(listOf("内科", "外科", "妇产科", "儿科"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })

        // 内科 holds exactly one page of twenty articles: load more finds the end and keeps them.
        val page = (pager.adapter as MainPagerAdapter).getItem(0).requireView()
        val rv = page.findViewById<RecyclerView>(R.id.mRv)
        waitUntil { rv.adapter!!.itemCount == 20 }
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        waitUntil { !refresh.isLoading }
        assertEquals(20, rv.adapter!!.itemCount)
        // With the end of the list found, autoLoadMore returns false and the twenty are kept.
        assertFalse(refresh.autoLoadMore())

        tap(rv.row(0, R.id.rlContent))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ArticleDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("portal_post", next.getStringExtra("table_name"))
        // The title extra must match the text shown in the tapped row.
        assertEquals(rv.row(0, R.id.tvTitle).let { (it as TextView).text }, next.getStringExtra("title"))

        // Switching tabs loads that department's own list.
        tap(tabs.getChildAt(1))
        val surgery = (pager.adapter as MainPagerAdapter).getItem(1).requireView().findViewById<RecyclerView>(R.id.mRv)
        // The second tab's tap switches the pager, and the surgery page lists nine articles,
        // unlike the twenty under the first department.
        waitUntil { surgery.adapter!!.itemCount == 9 }
    }
}
