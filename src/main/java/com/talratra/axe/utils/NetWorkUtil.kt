/*
 * Reports whether the active network is connected; having no active network counts as not
 * connected.
 */
package com.talratra.axe.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtil {

    /**
     * 网络是否连接
     */
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
