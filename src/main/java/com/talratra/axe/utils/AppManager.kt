/*
 * Keeps a process-wide stack of activities that callers push through addActivity, so code can
 * finish one, finish all, or finish all and then end the process.
 */
package com.talratra.axe.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack
import kotlin.system.exitProcess

/**
 * Activity管理
 */
class AppManager private constructor() {

    private val activityStack: Stack<Activity> = Stack()

    companion object {
        // Created once on first access; SYNCHRONIZED makes concurrent first reads share one
        // instance.
        val instance:AppManager by lazy (LazyThreadSafetyMode.SYNCHRONIZED){ AppManager() }
    }


    /**
     * 添加Activity
     * @param activity Activity
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 结束指定Activity
     * @param activity Activity
     */
    fun finishActivity(activity: Activity) {
        activity.finish()
        activityStack.remove(activity)
    }

    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }

    /**
     * 退出应用程序
     *
     * @param context Context
     */
    fun exitApp(context: Context) {
        finishAllActivity()
        val activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Background processes of this package are killed before exitProcess ends the running one,
        // so nothing after it runs.
        activityMgr.killBackgroundProcesses(context.packageName)
        exitProcess(0)
    }

    /**
     * 获取当前的Activity（栈中最后一个压入的）
     */
    fun currentActivity(): Activity {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement()
    }
}
