/*
 * Checks MessageActivity's reaction to connectivity broadcasts. It logs in, opens the screen and
 * lets the list load 20 rows, then 22 after one load-more. It then swaps the shadow
 * ConnectivityManager's active network between null and the original one. An EventBus recorder
 * collects each posted NetworkChangeEvent. The test also checks the "has_network" preference and
 * the list's visibility. A reconnect must reload page one without duplicates and let paging
 * continue. Repeating the online state must post no further event.
 */
package com.talratra.axe.base

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import com.talratra.axe.R
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.enity.MessageData
import com.talratra.axe.event.NetworkChangeEvent
import com.talratra.axe.utils.Preference
import com.xys.mine.login
import com.xys.mine.ui.activity.MessageActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkChangeTest {

    @Test
    fun lostAndRegainedConnectionsArePostedAndHasNetworkFollows() {
        login()
        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The starting network is kept so that it can be restored as the active network later.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        val seen = mutableListOf<Boolean>()
        val recorder = object {
            @Subscribe
            fun on(event: NetworkChangeEvent) {
                seen += event.isConnected
            }
        }
        EventBus.getDefault().register(recorder)
        val hasNetwork by Preference("has_network", true)
        val list = screen.findViewById<RecyclerView>(R.id.mRecyclerView)
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refresh)
        // The IDs are read from the adapter's current data at each call, so every wait and
        // assertion sees the latest list.
        val ids = { (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as MessageData).id } }
        waitUntil { ids().size == 20 }
        refresh.autoLoadMore()
        // Page one holds 20 rows and the load-more adds 2, for 22 in all.
        waitUntil { ids().size == 22 }
        fun change(info: NetworkInfo?) {
            connectivity.setActiveNetworkInfo(info)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            // Idling the main looper runs the queued broadcast receivers, so the checks that
            // follow see their effects.
            shadowOf(Looper.getMainLooper()).idle()
        }
        try {
            change(null)
            // Pairing the event list with the preference lets one assertion compare both values.
            assertEquals(listOf(false) to false, seen to hasNetwork)
            assertEquals(View.GONE, list.visibility)
            change(online)
            assertEquals(listOf(false, true) to true, seen to hasNetwork)
            assertEquals(View.VISIBLE, list.visibility)
            // The reconnect's start() replaces the list with page 1, and paging goes on from there.
            waitUntil { ids().size != 22 }
            // The list must have exactly 20 rows, all distinct, so the reload replaced the old
            // rows rather than appending to them.
            assertEquals(ids().distinct() to 20, ids() to ids().size)
            refresh.autoLoadMore()
            waitUntil { ids().size > 20 }
            // The second page after the reload brings the list back to 22 distinct IDs.
            assertEquals(22, ids().distinct().size)
            // A broadcast for an unchanged online state must not add a second "true" event.
            change(online)
            assertEquals(listOf(false, true), seen)
        } finally {
            // The recorder is unregistered even when an assertion fails, so it cannot collect
            // events in later tests.
            EventBus.getDefault().unregister(recorder)
        }
    }
}
