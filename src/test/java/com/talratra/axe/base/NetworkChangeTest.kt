package com.talratra.axe.base

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import com.talratra.axe.R
import com.talratra.axe.event.NetworkChangeEvent
import com.talratra.axe.utils.Preference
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
        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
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
        val list = screen.findViewById<View>(R.id.mRecyclerView)
        fun change(info: NetworkInfo?) {
            connectivity.setActiveNetworkInfo(info)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }
        try {
            change(null)
            assertEquals(listOf(false) to false, seen to hasNetwork)
            assertEquals(View.GONE, list.visibility)
            change(online)
            assertEquals(listOf(false, true) to true, seen to hasNetwork)
            assertEquals(View.VISIBLE, list.visibility)
            change(online)
            assertEquals(listOf(false, true), seen)
        } finally {
            EventBus.getDefault().unregister(recorder)
        }
    }
}
