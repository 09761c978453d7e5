/*
 * Checks the know tab inside MainActivity before and after login. Logged out, it shows one page of
 * messages and the plan entry, and tapping the entry asks for login. After one group is followed
 * through the model and the tab is refreshed, it shows that group and the adjust entry, and
 * load-more adds messages only. Started screens are read from the application shadow, whose
 * nextStartedActivity hands back each started intent once.
 */
package com.xys.know

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.http.rx.ss
import com.welvavan.fuyou.MainActivity
import com.welvavan.fuyou.ui.LoginActivity
import com.xys.know.mvp.model.KnowModelImpl
import com.xys.know.ui.activity.LearnPlanActivity
import com.xys.video.loginForTest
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
class KnowFragmentTest {

    @Test
    fun planEntryAsksForLoginAndLoadMorePagesOnlyTheMessages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_firm
        main.supportFragmentManager.executePendingTransactions()
        val know = main.supportFragmentManager.findFragmentByTag("know")!!.requireView()
        val messages = know.findViewById<RecyclerView>(R.id.rvList)
        val groups = know.findViewById<RecyclerView>(R.id.rvLearn)
        // 20 is one full first page; the test waits for it because the list fills after setup
        // returns.
        waitUntil { messages.adapter!!.itemCount == 20 }
        assertEquals(View.VISIBLE, know.findViewById<View>(R.id.imgDevelop).visibility)
        assertEquals(View.GONE, know.findViewById<View>(R.id.tvAdjustThe).visibility)
        assertEquals("学习计划", know.findViewById<TextView>(R.id.tvAll).text)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        tap(know.findViewById(R.id.imgDevelop))
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // Logged in with one followed group: its message joins the 22 for everyone.
        loginForTest()
        var followed = false
        // The follow goes straight through KnowModelImpl, and followed flips only when the answer
        // reports hand_status 1.
        KnowModelImpl().getGroupFocusOn(101).ss(null, null) { followed = it.data.hand_status == 1 }
        waitUntil { followed }
        val refresh = know.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoRefresh()
        // Both conditions are awaited together, so the checks below run only after the refresh has
        // ended and the group list holds its single row.
        waitUntil { groups.adapter!!.itemCount == 1 && !refresh.isRefreshing }
        assertEquals(View.VISIBLE, know.findViewById<View>(R.id.tvAdjustThe).visibility)
        assertEquals("学习专栏", know.findViewById<TextView>(R.id.tvAll).text)
        refresh.autoLoadMore()
        waitUntil { !refresh.isLoading }
        // 23 is the 20 of the refreshed first page plus 3 from this page: the 22 messages for
        // everyone and the followed group's one.
        assertEquals(23, messages.adapter!!.itemCount)
        assertEquals(1, groups.adapter!!.itemCount)
        refresh.autoLoadMore()
        waitUntil { !refresh.isLoading }
        // The second load-more brings nothing new; after it autoLoadMore is refused and the count
        // stays at 23.
        assertFalse(refresh.autoLoadMore())
        assertEquals(23, messages.adapter!!.itemCount)

        tap(know.findViewById(R.id.tvAdjustThe))
        assertEquals(LearnPlanActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
