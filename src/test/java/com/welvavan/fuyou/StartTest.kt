/*
 * Covers the first launch and the main screen's shell. Agreeing on the splash dialog stores the
 * config and opens MainActivity. A configured start page routes through AdvertActivity first.
 * Refusing finishes the splash screen without starting anything. Bottom-navigation tabs switch
 * their fragments by hiding and showing them, and this survives recreation. Finally, the ss
 * extension routes a server refusal to showDefaultMsg and a connection failure to showError.
 * Started screens are read from the shadow application's queue.
 */
package com.welvavan.fuyou

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talratra.axe.base.TestBaseApplication
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.base.versionCode
import com.talratra.axe.enity.HttpResult
import com.talratra.axe.http.rx.ss
import com.talratra.axe.mvp.IView
import com.talratra.axe.utils.Preference
import com.welvavan.fuyou.ui.AdvertActivity
import com.welvavan.fuyou.ui.SplashActivity
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ConnectException

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Returns and removes the next started intent, or null if nothing has been started.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun agreeingStoresConfigAndOpensMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvAgreed).performClick()
        var next: Intent? = null
        // The lambda both stores the intent and tests it, so the loop ends holding the first
        // start.
        waitUntil { next = nextStarted(); next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        val slideUser by Preference("site_slide_user", "")
        assertTrue(slideUser.isNotEmpty())
        assertEquals(113, versionCode)
        val prefs = splash.getSharedPreferences("ZHANGSHANG_SHARE_APP_TAG", Context.MODE_PRIVATE)
        // The flag reads as true while unset, so false proves that the agreement wrote it.
        assertFalse(prefs.getBoolean("FirstStart", true))
    }

    @Test
    fun aStartPageShowsTheAdvertThenTheMainScreen() {
        // The image URL is built on the same server by replacing the API path with the files path.
        val page = TestBaseApplication.server.baseUrl().replace("api/v2/", "files/start.png")
        // The start page is set before the splash screen is built, so its config request returns
        // it.
        TestBaseApplication.server.config("start_page", page)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvAgreed).performClick()
        var next: Intent? = null
        waitUntil { next = nextStarted(); next != null }
        assertEquals(AdvertActivity::class.java.name, next!!.component!!.className)
        // The advert screen gets the configured page through the "startPage" extra.
        assertEquals(page, next!!.getStringExtra("startPage"))
        Robolectric.buildActivity(AdvertActivity::class.java, next).setup()
        // After setup, the advert screen starts MainActivity on its own.
        waitUntil { next = nextStarted(); next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun refusingClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRefused).performClick()
        assertTrue(splash.isFinishing)
        // With done always true, waitUntil idles the main looper for one 50 ms step and returns at
        // once. The timeout is never reached.
        waitUntil(1000) { true }
        // After the refusal, nothing may have been started.
        assertEquals(null, nextStarted())
    }

    @Test
    fun tabsSwitchByHideAndShow() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        nav.selectedItemId = R.id.menu_firm
        // executePendingTransactions applies the tab switch's committed fragment transaction right
        // away, so the hidden and visible flags can be checked.
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(main.supportFragmentManager.findFragmentByTag("home")!!.isHidden)
        assertTrue(main.supportFragmentManager.findFragmentByTag("know")!!.isVisible)
        nav.selectedItemId = R.id.menu_home
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(main.supportFragmentManager.findFragmentByTag("know")!!.isHidden)
        assertTrue(main.supportFragmentManager.findFragmentByTag("home")!!.isVisible)
        nav.selectedItemId = R.id.menu_firm
        main.supportFragmentManager.executePendingTransactions()
        // Recreated, it shows the restored tab alone and adds no second copy.
        val again = controller.recreate().get().supportFragmentManager
        again.executePendingTransactions()
        // Exactly one fragment is visible, the "know" tab that was selected before recreation.
        assertEquals(listOf("know"), again.fragments.filter { it.isVisible }.map { it.tag })
    }

    @Test
    fun serverRefusalAndNetworkFailureReachTheView() {
        val seen = mutableListOf<String>()
        val view = object : IView {
            override fun showLoading() {}
            override fun hideLoading() {}
            override fun showError(errorMsg: String) { seen += "error:$errorMsg" }
            override fun showDefaultMsg(msg: String) { seen += "msg:$msg" }
        }
        // This phone and code pair is not accepted by the server, so the reply is a refusal that
        // carries a message.
        com.welvavan.fuyou.mvp.model.LoginModelImpl().getLogin("13900000000", "0000").ss(null, view) {}
        waitUntil { seen.isNotEmpty() }
        // A length above 4 means the message after "msg:" is not empty.
        assertTrue(seen[0], seen[0].startsWith("msg:") && seen[0].length > 4)
        // A ConnectException raised without any request must still reach the view as an error.
        Observable.error<HttpResult<String>>(ConnectException()).ss(null, view) {}
        // Two entries means the second call added exactly one.
        waitUntil { seen.size == 2 }
        assertTrue(seen[1], seen[1].startsWith("error:"))
    }
}
