/*
 * Tests the home tab of MainActivity. It checks the index rows and their view types, the refresh,
 * the banner, and the entry buttons. It checks that row and zone taps open the expected activities
 * with the right extras. It also covers empty sections and the update prompt for a newer stored
 * version. tapRow creates and binds a row's view holder outside layout, so any position can be
 * tapped without scrolling. tap then clicks the first view in that row that has a listener.
 */
package com.xys.home

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.base.setVersionCode
import com.talratra.axe.enity.RecResBody
import com.talratra.axe.enity.Slide
import com.talratra.axe.enity.ZoneData
import com.talratra.axe.utils.lastTime
import com.welvavan.fuyou.MainActivity
import com.xys.home.adpter.RecAdapter
import com.xys.home.ui.activity.*
import com.xys.know.ui.activity.KnowDetailsActivity
import com.xys.mine.ui.activity.WebActivity
import com.xys.video.ui.activity.ArticleDetailsActivity
import com.xys.video.ui.activity.VideoDetailsActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Taps the first view with a click listener in [v] (the row's own tap target), past the 500 ms guard. */
fun tap(v: View) {
    // The search is depth-first and checks a parent before its children, so the outermost view
    // with a listener wins.
    fun find(v: View): View? = if (v.hasOnClickListeners()) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    // Resetting lastTime lets each tap pass the 500 ms guard, even when taps come in quick
    // succession.
    lastTime = 0
    find(v)!!.performClick()
}

/** Binds adapter row [pos] of [rv] as the list would and taps it. */
fun tapRow(rv: RecyclerView, pos: Int) {
    val a = rv.adapter!!
    // Passing the row's own view type gives a holder whose layout matches that row.
    val h = a.createViewHolder(rv, a.getItemViewType(pos))
    a.bindViewHolder(h, pos)
    tap(h.itemView)
}

/**
 * nextStartedActivity returns null when nothing was started, and callers here dereference the
 * result directly.
 */
fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private fun home(): HomeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag("home") as HomeFragment
        // The fragment is returned only once its index request has filled the list.
        waitUntil { rows(home).isNotEmpty() }
        return home
    }

    private fun rows(home: HomeFragment) = (home.requireView().findViewById<RecyclerView>(R.id.mRvIndex).adapter as RecAdapter).data

    private fun types(home: HomeFragment) = rows(home).map { it.type }

    @Test
    fun indexShowsSectionsAndOpensEverything() {
        // This stored version is not newer than the app's, so no prompt dialog appears, as checked
        // next.
        setVersionCode(113)
        val home = home()
        assertNull(ShadowDialog.getLatestDialog())
        val view = home.requireView()
        val rv = view.findViewById<RecyclerView>(R.id.mRvIndex)
        // seed: 3 meetings, 4 videos, 3 cases, the groups row, 3 academic articles; row 0 is the header
        assertEquals(listOf(0, 1, 1, 1, 0, 2, 2, 2, 2, 0, 3, 3, 3, 4, 0, 5, 5, 5), types(home))
        assertEquals("生物制剂临床应用论坛", rows(home)[1].recList!!.post_title)

        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoRefresh()
        waitUntil { !refresh.isRefreshing }
        // A refresh replaces the rows, so the count stays at 18 instead of doubling.
        assertEquals(18, rows(home).size)

        val banner = view.findViewById<Banner<*, *>>(R.id.mBanner)
        assertEquals(3, banner.realCount)
        // The ViewPager2's first child is its inner RecyclerView, and slide row 2 is tapped there.
        tapRow(banner.viewPager2.getChildAt(0) as RecyclerView, 2)
        val slide = banner.adapter.getRealData(2) as Slide
        started().run {
            assertEquals(WebActivity::class.java.name, component!!.className)
            assertEquals("app_banner", getStringExtra("entrance"))
            assertEquals(slide.url, getStringExtra("banner"))
            assertEquals(slide.title, getStringExtra("bannerTitle"))
        }

        val entries = listOf(R.id.tvMeeting to MeetingActivity::class, R.id.tvKeCheng to CourseActivity::class,
            R.id.tvCases to RecCasesActivity::class, R.id.tvWenZhang to AcademicActivity::class, R.id.tvYaoQi to DrugFirmsActivity::class,
            R.id.tvSearch to SearchActivity::class)
        // Each entry view must start its own activity class.
        for ((id, cls) in entries) {
            tap(view.findViewById(id))
            assertEquals(cls.java.name, started().component!!.className)
        }

        // header is adapter position 0, so index row i sits at i + 1
        val opens = mapOf(1 to ArticleDetailsActivity::class, 5 to VideoDetailsActivity::class, 10 to ArticleDetailsActivity::class,
            15 to ArticleDetailsActivity::class)
        for ((i, cls) in opens) {
            tapRow(rv, i + 1)
            started().run {
                assertEquals(cls.java.name, component!!.className)
                assertEquals(rows(home)[i].recList!!.id, getIntExtra("id", 0))
                assertEquals(rows(home)[i].recList!!.table_name, getStringExtra("table_name"))
            }
        }
        // Adapter position 6 is index row 5, a video row, and its extra carries video_id.
        tapRow(rv, 6)
        assertEquals(rows(home)[5].recList!!.video_id, started().getStringExtra("video_id"))
        // Adapter position 14 is index row 13, the groups row of type 4. It is bound as such to
        // reach its inner zone list.
        val zone = rv.adapter!!.createViewHolder(rv, 4).also { rv.adapter!!.bindViewHolder(it, 14) }
            .itemView.findViewById<RecyclerView>(R.id.rvZone)
        tapRow(zone, 0)
        started().run {
            assertEquals(KnowDetailsActivity::class.java.name, component!!.className)
            // The first zone carries the first column's ID.
            assertEquals(rows(home)[13].recColumn!![0].id, getIntExtra("id", 0))
        }
        // Adapter position 10 is index row 9, the type 0 title just before the cases. Tapping it
        // opens the cases list.
        tapRow(rv, 10)
        assertEquals(RecCasesActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun emptySectionsKeepTheirTitlesAndDropTheGroupsRow() {
        val home = home()
        home.showIndex(RecResBody(listOf(), listOf(), listOf(), listOf(), listOf(), listOf()))
        // With every list empty, only the four section titles remain, and the type 4 groups row is
        // left out.
        assertEquals(listOf(0, 0, 0, 0), types(home))
        assertEquals(listOf("医学资讯", "推荐课程", "推荐病例", "学术文章"), rows(home).map(ZoneData::title))
    }

    @Test
    fun newerStoredVersionPromptsForTheMarket() {
        // A stored version above the app's own makes the home tab show the update dialog.
        setVersionCode(114)
        home()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming opens the market page for the app's package.
        assertEquals("market://details?id=com.welvavan.fuyou", started().dataString)
        // Without an app store nothing opens the link, and the app goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        home()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second confirm must leave no started activity, and the app keeps running.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
