/*
 * Opens a group's details screen from a routed intent for group 101. It checks the header, the
 * four tabs, the lists loaded tab by tab, paging on the article tab, and the follow button before
 * and after login.
 */
package com.xys.know.ui.activity

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.utils.ARouterUtils
import com.welvavan.fuyou.ui.LoginActivity
import com.xys.common.adapter.MainPagerAdapter
import com.xys.know.R
import com.xys.video.loginForTest
import com.xys.video.routed
import com.xys.video.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KnowDetailsActivityTest {

    @Test
    fun headerTabsListsAndFollowAfterLogin() {
        val details = Robolectric.buildActivity(KnowDetailsActivity::class.java,
            routed { ARouterUtils.startActivity("/know/ui/details", 101) }).setup().get()
        val pager = details.findViewById<ViewPager>(R.id.mViewPager)
        waitUntil { pager.adapter != null }
        assertEquals("心血管前沿", details.findViewById<TextView>(R.id.tvCollegeName).text)
        assertEquals("128人关注      16条内容", details.findViewById<TextView>(R.id.tvColumnContent).text)
        // The first child of XTabLayout holds one view per tab, and each is read here as a
        // TextView to compare the captions.
        val tabs = details.findViewById<XTabLayout>(R.id.mTabLayout).getChildAt(0) as ViewGroup
        assertEquals(listOf("介绍", "视频", "病例", "文章"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        val pages = pager.adapter as MainPagerAdapter
        // The intro page's view exists only after its fragment is created, so the test waits for
        // it before reading the intro text.
        waitUntil { pages.getItem(0).view != null }
        assertEquals("关注心血管疾病诊疗的最新进展与指南解读。", pages.getItem(0).requireView().findViewById<TextView>(R.id.tvIntroduce).text)

        // Videos, cases and articles of this group (list types 3, 2, 1), each loaded when its tab opens.
        for ((tab, count) in listOf(1 to 4, 2 to 4, 3 to 8)) {
            tap(tabs.getChildAt(tab))
            val rv = pages.getItem(tab).requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            waitUntil { rv.adapter!!.itemCount == count }
        }
        val refresh = pages.getItem(3).requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        waitUntil { !refresh.isLoading }
        // After one load-more that adds nothing, autoLoadMore is refused and the tab still holds
        // its 8 rows.
        assertFalse(refresh.autoLoadMore())
        assertEquals(8, pages.getItem(3).requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)

        val focus = details.findViewById<ImageView>(R.id.imgFocus)
        // Logged out, the follow tap starts LoginActivity; after loginForTest the same button
        // toggles, its background switching to img_ygz on the first tap and back to img_wgz on the
        // second.
        tap(focus)
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        loginForTest()
        tap(focus)
        waitUntil { shadowOf(focus.background).createdFromResId == R.drawable.img_ygz }
        tap(focus)
        waitUntil { shadowOf(focus.background).createdFromResId == R.drawable.img_wgz }
    }
}
