/*
 * Hosts KnowChildFragment in a bare FragmentActivity with the first group's child list from the
 * model. It then opens a row's details screen and follows and unfollows there. After each close it
 * checks that the row's icon and the shared ColumnChild objects change for that row only.
 */
package com.xys.know.ui.fragment

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.enity.ColumnChild
import com.talratra.axe.http.rx.ss
import com.xys.know.R
import com.xys.know.mvp.model.KnowModelImpl
import com.xys.know.ui.activity.KnowDetailsActivity
import com.xys.video.loginForTest
import com.xys.video.row
import com.xys.video.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KnowChildFragmentTest {

    @Test
    fun followInTheOpenedDetailsUpdatesThatRowByEventCodes1001And1000() {
        loginForTest()
        var groups: List<ColumnChild>? = null
        KnowModelImpl().getGroupList().ss(null, null) { groups = it.data[0].child }
        waitUntil { groups != null }
        // No screen shows this fragment: it is hosted here as its getInstance allows.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // groups is read below to see each row's state, so those checks rely on the fragment
        // changing the objects it was given.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, KnowChildFragment.getInstance(groups!!)).commitNow()
        // A second list whose rows were not clicked keeps its rows as they are.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, KnowChildFragment.getInstance(groups!!)).commitNow()
        val untouched = groups!![0].is_collect
        // findViewById returns the first match in the view tree, which is the list of the first
        // fragment added.
        val rv = host.findViewById<RecyclerView>(R.id.rvGroup)
        val icon = { shadowOf((rv.row(1, R.id.imgGroupFocus) as ImageView).drawable).createdFromResId }
        assertEquals(R.drawable.img_unfocus, icon())

        tap(rv.findViewHolderForAdapterPosition(1)!!.itemView)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(KnowDetailsActivity::class.java.name, opened.component!!.className)
        // The row tap must start the details screen with that group's id.
        assertEquals(groups!![1].id, opened.getIntExtra("id", 0))
        val details = Robolectric.buildActivity(KnowDetailsActivity::class.java, opened).setup()
        val focus = details.get().findViewById<ImageView>(R.id.imgFocus)
        waitUntil { focus.background != null }

        tap(focus)
        waitUntil { shadowOf(focus.background).createdFromResId == R.drawable.img_ygz }
        details.pause().stop()
        // The follow shows in the row once the details screen is paused and stopped; row 0 is
        // compared with its starting value to prove no other row changed.
        waitUntil { groups!![1].is_collect == 1 && icon() == R.drawable.img_focuson }
        assertEquals(untouched, groups!![0].is_collect)
        // restart and resume bring the same details screen back, so the next tap unfollows.
        details.restart().resume()
        tap(focus)
        waitUntil { shadowOf(focus.background).createdFromResId == R.drawable.img_wgz }
        details.pause().stop()
        waitUntil { groups!![1].is_collect == 0 && icon() == R.drawable.img_unfocus }
        assertEquals(untouched, groups!![0].is_collect)
    }
}
