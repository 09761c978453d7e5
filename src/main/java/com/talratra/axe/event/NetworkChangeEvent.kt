package com.talratra.axe.event

/**
 * 网络变化事件
 */
data class NetworkChangeEvent(val isConnected: Boolean)
