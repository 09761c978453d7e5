/*
 * Checks the title and content that WebActivity shows for each way it is reached: the login
 * screen's privacy link, the Mine tab's about entry, a routed message, and a routed banner
 * address. Each step clicks or routes, and then openNext builds WebActivity from the intent that
 * was started. Pages given HTML are read from loadDataWithBaseURL, and the banner from the URL it
 * loads.
 */
package com.xys.mine.ui.activity

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talratra.axe.base.TestBaseApplication.Companion.server
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.talratra.axe.utils.ARouterUtils
import com.talratra.axe.utils.lastTime
import com.welvavan.fuyou.MainActivity
import com.welvavan.fuyou.ui.LoginActivity
import com.xys.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * Polls the given activity's shadow, or the application's shadow when from is null, until an
     * intent has been started. Reading nextStartedActivity removes that intent, so each started
     * screen is opened only once.
     */
    private fun openNext(from: FragmentActivity? = null): WebActivity {
        var next: Intent? = null
        waitUntil {
            next = (from?.let { shadowOf(it) } ?: shadowOf(RuntimeEnvironment.getApplication())).nextStartedActivity
            next != null
        }
        return Robolectric.buildActivity(WebActivity::class.java, next).setup().get()
    }

    private val WebActivity.heading get() = findViewById<TextView>(R.id.tvTitle).text.toString()
    private val WebActivity.web get() = shadowOf(findViewById<WebView>(R.id.mWebView))

    private fun WebActivity.html(): String {
        waitUntil { web.lastLoadDataWithBaseURL != null }
        return web.lastLoadDataWithBaseURL.data
    }

    /**
     * Setting lastTime to 0 makes the click look long after the previous one, so the screens'
     * shared click debounce does not drop it.
     */
    private fun FragmentActivity.tap(id: Int) {
        lastTime = 0
        findViewById<TextView>(id).performClick()
    }

    @Test
    fun webPageShowsTheServerTextsAMessageAndABannerLink() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().tap(R.id.tvLoginXy)
        val privacy = openNext()
        assertEquals("隐私政策", privacy.heading)
        assertTrue(privacy.html().contains("手机号用于登录"))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switching to the Mine tab and running the pending transactions puts its fragment's views
        // in place before tvMineAbout is looked up.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_mine
        main.supportFragmentManager.executePendingTransactions()
        main.tap(R.id.tvMineAbout)
        val about = openNext(main)
        assertEquals("关于我们", about.heading)
        assertTrue(about.html().contains("客服邮箱"))

        ARouterUtils.startActivity("/mine/ui/web", 2, "", "医师认证说明", "app_message")
        val message = openNext()
        assertEquals("医师认证说明", message.heading)
        assertTrue(message.html().contains("请上传执业证书照片"))

        val url = server.baseUrl().replace("api/v2/", "h5/portal_post/1001")
        ARouterUtils.startActivity("/mine/ui/web", 0, url, "2024中国心血管病学术年会", "app_banner")
        val banner = openNext()
        assertEquals("2024中国心血管病学术年会", banner.heading)
        assertEquals(url, banner.web.lastLoadedUrl)
    }
}
