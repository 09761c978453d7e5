/*
 * Shows short text toasts built from the application context. Success, error and info place the
 * toast in the center, and warning places it at the bottom.
 */
package com.talratra.axe.utils

import android.view.Gravity
import android.widget.Toast
import com.talratra.axe.base.BaseApplication

object ToastUtils {

    /**
     * Holds the most recently created toast. Each call replaces it without cancelling a toast that
     * is still on screen.
     */
    var toast: Toast? = null

    /**
     * 操作成功
     */
    fun success(msg: String) {
        this.toast = Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
    }

    /**
     * 操作失败
     */
    fun error(msg: String) {
        this.toast = Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
    }

    /**
     * 提示
     */
    fun info(msg: String) {
        this.toast = Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
    }

    /**
     * 警告
     */
    fun warning(msg: String) {
        this.toast = Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT)
        // The y offset of 200 is measured upward from the bottom edge.
        toast?.setGravity(Gravity.BOTTOM, 0, 200)
        toast?.show()

    }



}
