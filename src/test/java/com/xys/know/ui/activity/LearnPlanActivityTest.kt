/*
 * Follows and unfollows groups from the learning plan screen while the know tab stays open in
 * MainActivity. After each change it checks that the plan row, its button and the know tab's
 * followed groups all agree. This includes a follow made in a details screen opened from the plan.
 */
package com.xys.know.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.enity.GroupListData
import com.welvavan.fuyou.MainActivity
import com.xys.know.R
import com.xys.know.adpter.LearnAdapter
import com.xys.know.adpter.LearnPlanAdapter
import com.xys.video.loginForTest
import com.xys.video.row
import com.xys.video.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LearnPlanActivityTest {

    @Test
    fun followingInThePlanIsStoredAndShownInTheKnowTab() {
        loginForTest()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_firm
        main.supportFragmentManager.executePendingTransactions()
        val know = main.supportFragmentManager.findFragmentByTag("know")!!.requireView()
        val followed = know.findViewById<RecyclerView>(R.id.rvLearn).adapter as LearnAdapter
        // imgDevelop shows while no group is followed, and tapping it starts the plan screen whose
        // intent is built into the activity below.
        waitUntil { know.findViewById<View>(R.id.imgDevelop).visibility == View.VISIBLE }
        tap(know.findViewById(R.id.imgDevelop))
        val plan = Robolectric.buildActivity(LearnPlanActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val rv = plan.findViewById<RecyclerView>(R.id.rvLearn)
        // rows is a lambda, so each call reads the adapter's current data, whatever list the
        // adapter holds at that moment.
        val rows = { (rv.adapter as LearnPlanAdapter).data }
        waitUntil { rows().size == 8 }
        val button = { shadowOf(rv.row(1, R.id.imgStartLearn).background).createdFromResId }

        // Each tap flips the follow state on the server; the know tab reloads its groups.
        tap(rv.row(1, R.id.imgStartLearn))
        // The know tab must list exactly the one followed row, matched by id.
        waitUntil { rows()[1].is_collect == 1 && followed.data.map(GroupListData::id) == listOf(rows()[1].id) }
        waitUntil { button() == R.drawable.img_learning }
        assertEquals(View.GONE, know.findViewById<View>(R.id.imgDevelop).visibility)
        tap(rv.row(1, R.id.imgStartLearn))
        // Unfollowing sets the row back to 0 and empties the know tab's list, which brings the
        // plan entry back.
        waitUntil { rows()[1].is_collect == 0 && followed.data.isEmpty() }
        waitUntil { button() == R.drawable.img_start_learn }
        assertEquals(View.VISIBLE, know.findViewById<View>(R.id.imgDevelop).visibility)

        // A follow made in a group's details opened from the plan shows here once they close.
        tap(rv.row(2, R.id.rlLearnPlan))
        val details = Robolectric.buildActivity(KnowDetailsActivity::class.java, shadowOf(plan).nextStartedActivity).setup()
        val focus = details.get().findViewById<View>(R.id.imgFocus)
        waitUntil { focus.background != null }
        tap(focus)
        waitUntil { shadowOf(focus.background).createdFromResId == R.drawable.img_ygz }
        // Only after the details screen is paused and stopped is the plan's row 2 awaited; since
        // row 1 was unfollowed, the know tab then holds one group.
        details.pause().stop()
        waitUntil { rows()[2].is_collect == 1 && followed.data.size == 1 }
    }
}
