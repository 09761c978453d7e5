/*
 * Defines the login, started-screen and tap helpers that MineScreensTest imports, and checks the
 * mine tab in both states. Logged out, every personal entry sends the user to LoginActivity.
 * Logged in, the profile, counts and banner are filled and the entries open their screens with the
 * expected extras.
 */
package com.xys.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talratra.axe.base.TestBaseApplication.Companion.server
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.utils.Preference
import com.talratra.axe.utils.lastTime
import com.welvavan.fuyou.MainActivity
import com.welvavan.fuyou.mvp.model.LoginModelImpl
import com.welvavan.fuyou.ui.LoginActivity
import com.xys.mine.ui.activity.MyCollectActivity
import com.xys.mine.ui.activity.SetActivity
import com.xys.mine.ui.activity.WebActivity
import com.xys.video.mvp.model.VideoModelImpl
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Logs in through the app's own model (password, or SMS code when [pass] is empty) and stores the token. */
fun login(phone: String = "13800000002", pass: String = "123456"): String {
    val model = LoginModelImpl()
    // The empty-password path asks for a code first, so the test server has one to return from
    // lastCode, and then logs in with it.
    val data = if (pass.isEmpty()) {
        model.getCode(phone).blockingFirst()
        model.getLogin(phone, server.lastCode(phone)).blockingFirst().data
    } else model.getPassWordLogin(phone, pass).blockingFirst().data
    // token is a delegated property, so the assignment stores the value through Preference and the
    // return reads it back through the same delegate.
    var token by Preference("token", "")
    token = data.token
    return token
}

/**
 * Pops the next intent the application was asked to start, or null when none is left.
 */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

fun tap(root: View, id: Int) {
    // lastTime is reset to 0 before every click, so each tap starts from the same value whatever
    // an earlier tap left there.
    lastTime = 0
    root.findViewById<View>(id).performClick()
}

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    private fun mineTab(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_mine
        // Pending transactions are run so the fragment tagged mine can be found right after the
        // selection.
        main.supportFragmentManager.executePendingTransactions()
        return main.supportFragmentManager.findFragmentByTag("mine")!!.requireView()
    }

    @Test
    fun loggedOutShowsLoginPromptAndEntriesAskForLogin() {
        val v = mineTab()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tvLogin).visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.lyCount).visibility)
        // Each of these entries must start LoginActivity while logged out; the privacy entry below
        // opens with its own entrance extra instead.
        for (id in listOf(R.id.rlHead, R.id.tvMineCollect, R.id.tvMineMessage, R.id.tvMineCer, R.id.tvMineFeedBack)) {
            tap(v, id)
            assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        }
        tap(v, R.id.tvMinePrivacy)
        assertEquals("app_privacy", nextStarted()!!.getStringExtra("entrance"))
    }

    @Test
    fun loggedInShowsProfileCountsAndBannerAndOpensScreens() {
        login()
        // The details view and the like seed the record and like counts, which the checks below
        // expect at 1 each.
        VideoModelImpl().getArticleDetails(1001).blockingFirst()
        VideoModelImpl().getLike(1002, "portal_post").blockingFirst()
        var slide by Preference("site_slide_user", "")
        slide = "2"
        val v = mineTab()
        waitUntil { v.findViewById<TextView>(R.id.tvMineName).text == "张医生" }
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.lyCount).visibility)
        assertEquals("1", v.findViewById<TextView>(R.id.tvLikeNum).text)
        assertEquals("1", v.findViewById<TextView>(R.id.tvRecordNum).text)
        waitUntil { v.findViewById<Banner<*, *>>(R.id.banner).adapter?.realCount == 1 }
        tap(v, R.id.tvMineSet)
        val set = nextStarted()!!
        assertEquals(SetActivity::class.java.name, set.component!!.className)
        // SetActivity is started with the logged-in user's nickname, phone and sex, the same
        // extras the settings test passes by hand.
        assertEquals(listOf("张医生", "13800000002", 1), listOf(set.getStringExtra("nickName"), set.getStringExtra("phone"), set.getIntExtra("sex", 0)))
        tap(v, R.id.lyRecord)
        val record = nextStarted()!!
        assertEquals(MyCollectActivity::class.java.name to "app_record", record.component!!.className to record.getStringExtra("entrance"))
        tap(v, R.id.tvMineCer)
        assertEquals("认证审核中...", ShadowToast.getTextOfLatestToast())
        tap(v, R.id.tvMineAbout)
        assertEquals(WebActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
