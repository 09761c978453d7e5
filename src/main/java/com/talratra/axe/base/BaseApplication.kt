package com.talratra.axe.base

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.talratra.axe.BuildConfig

open class BaseApplication : Application() {

    companion object {
        /**
         * Application context, set first thing in onCreate; Preference and ToastUtils read it.
         */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        // ARouter's log and debug switches take effect only when set before init, and are enabled
        // only in debug builds.
        if (BuildConfig.isDebug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)
    }
}
