/*
 * Turns connectivity broadcasts into a NetworkChangeEvent on the default EventBus, comparing the
 * current state with the stored "has_network" flag.
 */
package com.talratra.axe.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talratra.axe.event.NetworkChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * @description:网络变化广播
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    /**
     * 网络连接状态
     */
    private var hasNetwork: Boolean by Preference(name = "has_network", defaultValue = true)

    override fun onReceive(context: Context, intent: Intent) {
        val isNetworkState = NetWorkUtil.isNetworkConnected(context)
        if (isNetworkState) {
            //网络已连接时,只在与保存的网络状态不同时才通知
            if (isNetworkState != hasNetwork) {
                EventBus.getDefault().post(NetworkChangeEvent(isNetworkState))
            }
        } else {
            // Every disconnected broadcast posts an event, with no comparison against the flag.
            EventBus.getDefault().post(NetworkChangeEvent(isNetworkState))
        }
    }
}
