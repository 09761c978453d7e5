package com.welvavan.fuyou

import android.widget.TextView
import com.welvavan.fuyou.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun freshInstallShowsPrivacyDialog() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("同意", dialog.findViewById<TextView>(R.id.tvAgreed).text.toString())
        assertEquals("不同意", dialog.findViewById<TextView>(R.id.tvRefused).text.toString())
    }
}
