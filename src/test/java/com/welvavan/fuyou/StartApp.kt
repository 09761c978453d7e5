/*
 * Runs the app's first launch as a JUnit test and prints every screen that appears. The splash
 * screen is built, its dialog's texts are printed, and "agree" is tapped. Each started activity is
 * then built from its own intent and printed until MainActivity comes up. The main screen is
 * printed after requests settle, and then again for each further bottom-navigation tab. texts
 * walks the view tree and keeps only the non-blank texts of visible views.
 */
package com.welvavan.fuyou

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talratra.axe.base.TestBaseApplication.Companion.waitUntil
import com.welvavan.fuyou.ui.SplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.system.exitProcess

/**
 * The start command (README): runs the app in Robolectric, the host, as a user starts it on a fresh
 * install, and prints each screen that opens with the texts it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, so texts of gone containers are never printed.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity, extra: List<String> = emptyList()) {
        println("== ${activity.javaClass.simpleName}")
        // The extra texts, such as a dialog's, are appended to the same line after the screen's
        // own texts.
        println((texts(activity.window.decorView) + extra).joinToString(" | "))
    }

    /**
     * setup() drives the activity through create, start and resume before it is returned.
     */
    private fun <T : Activity> follow(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    private fun next(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call yields the next start or
        // null. The poll stops on the first non-null result and fails after waitUntil's timeout.
        waitUntil { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return intent!!
    }

    /** Lets the screen's requests answer. */
    private fun settle() {
        val from = System.currentTimeMillis()
        // The main looper is idled in 50 ms steps until 1.5 s of wall time has passed, which gives
        // background requests time to answer.
        waitUntil { System.currentTimeMillis() - from > 1500 }
    }

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        show(splash, texts(dialog.window!!.decorView))
        println("-- agree")
        dialog.findViewById<View>(R.id.tvAgreed).performClick()
        var intent = next()
        // Any screens between the splash and main screens are built and printed in the order they
        // were started.
        while (intent.component!!.className != MainActivity::class.java.name) {
            @Suppress("UNCHECKED_CAST")
            show(follow(Class.forName(intent.component!!.className) as Class<Activity>, intent))
            intent = next()
        }
        val main = follow(MainActivity::class.java, intent)
        settle()
        show(main)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Index 0 is not selected again here. Each later item is selected, given time for its
        // requests, and printed.
        for (i in 1 until nav.menu.size()) {
            nav.selectedItemId = nav.menu.getItem(i).itemId
            settle()
            println("-- tab ${nav.menu.getItem(i).title}")
            show(main)
        }
    }
}

fun main() {
    // Running through JUnitCore lets the test be started from a plain main function.
    val result = JUnitCore.runClasses(StartApp::class.java)
    result.failures.forEach { println(it.trace) }
    // The exit code is 0 only when the test passed; each failure's trace is printed first.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
