package com.talratra.axe.base

import android.content.Context
import android.os.Looper
import apistub.ApiServer
import com.alibaba.android.arouter.launcher.ARouter
import com.talratra.axe.utils.Preference
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part under Robolectric (picked up beside BaseApplication): the stand-in API server
 * with the setting that points RetrofitHelper at it, and ARouter's route cache, which on a device
 * ARouter fills by scanning the APK's dex files.
 */
class TestBaseApplication : BaseApplication() {

    override fun onCreate() {
        server.reset()
        System.setProperty("api.host", server.baseUrl())
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", ROUTES.map { "com.alibaba.android.arouter.routes.ARouter$$$it" }.toSet())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
        // ARouter keeps its context and init flag in statics, which outlive one Robolectric test.
        for (cls in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            cls.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        super.onCreate()
        // Preference keeps the first test's SharedPreferences in a static: start each test empty.
        Preference.clearPreference()
    }

    companion object {
        private val ROUTES = listOf("Root\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")
        val server: ApiServer get() = ApiServer.start()

        /**
         * Runs the main looper, its clock 50 ms a step, until [done] holds (network answers arrive
         * from other threads).
         */
        fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (done()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
            }
        }
    }
}
