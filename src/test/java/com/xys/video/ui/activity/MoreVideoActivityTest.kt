/*
 * Tests MoreVideoActivity's recommended list against a server holding 22 videos. It checks that a
 * load that fails while the server is down does not advance the page, that page 2 is added once,
 * that page 3 ends the list, and that a refresh goes back to the first twenty. It then taps the
 * first row and checks the extras of the VideoDetailsActivity intent it starts against that row's
 * data.
 */
package com.xys.video.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talratra.axe.base.TestBaseApplication
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.enity.Article
import com.xys.video.R
import com.xys.video.adpter.MoreVideoAdapter
import com.xys.video.row
import com.xys.video.tap
import com.xys.video.utils.StartUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreVideoActivityTest {

    @Test
    fun pagesTheRecommendedVideosOnceEachAndOpensTheirDetails() {
        val more = Robolectric.buildActivity(MoreVideoActivity::class.java).setup().get()
        val rv = more.findViewById<RecyclerView>(R.id.mRecyclerView)
        val refresh = more.findViewById<SmartRefreshLayout>(R.id.refresh)
        // The first page holds twenty videos.
        waitUntil { rv.adapter!!.itemCount == 20 }
        // A failed load-more ends, and the next one asks for the same page 2.
        TestBaseApplication.server.down(true)
        refresh.autoLoadMore()
        waitUntil { !refresh.isLoading }
        TestBaseApplication.server.down(false)
        // 22 videos: page 2 adds the last two, once; page 3 is empty and ends the list.
        refresh.autoLoadMore()
        waitUntil { !refresh.isLoading }
        // A set of the ids of the same size as the list shows that no video was added twice, even
        // with the failed attempt at page 2.
        val ids = (rv.adapter as MoreVideoAdapter).data.map(Article::id)
        assertEquals(22, ids.size)
        assertEquals(22, ids.toSet().size)
        refresh.autoLoadMore()
        waitUntil { !refresh.isLoading }
        // Once the empty page 3 has loaded, autoLoadMore returns false because the layout will not
        // load again.
        assertFalse(refresh.autoLoadMore())
        refresh.autoRefresh()
        waitUntil { !refresh.isRefreshing }
        // A refresh replaces the 22 with page 1 alone.
        assertEquals(20, rv.adapter!!.itemCount)

        tap(rv.row(0, R.id.conVideo))
        // Taken from the activity's own shadow, because the row click starts the details screen
        // from MoreVideoActivity.
        val next = shadowOf(more).nextStartedActivity
        val first = (rv.adapter as MoreVideoAdapter).data[0]
        assertEquals(VideoDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(first.id, next.getIntExtra("id", 0))
        assertEquals(first.video_id, next.getStringExtra("video_id"))
        assertEquals(first.thumbnail, next.getStringExtra("thumbnail"))
        // The table name is always video_manage for this list, whatever the video.
        assertEquals("video_manage", next.getStringExtra("table_name"))
        assertEquals(first.title, (rv.row(0, R.id.tvTitle) as TextView).text.toString())
        StartUtils.startVideoDetails(null, first.id, first.title, first.video_id, first.thumbnail, "video_manage")
    }
}
