/*
 * Watches for networks with internet capability and forwards changes to ATFODeviceInfoCollector
 * and to the two callbacks given in the constructor. start registers the system callback and
 * returns the availability read just before registering, so the caller has an initial state. stop
 * unregisters only if that registration succeeded.
 */
package com.sollazo.ad.tracker.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.sollazo.ad.deviceinfo.ATFODeviceInfoCollector
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.WebViewUtils

/**
 * 网络状态监听器
 * 使用 ConnectivityManager.registerNetworkCallback 监听网络可用与断开
 */
class ATFONetworkMonitor(
    context: Context,
    private val onAvailable: () -> Unit,
    private val onLost: () -> Unit
) {
    companion object {
        private const val TAG = "ATFONetworkMonitor"
    }

    /**
     * The application context is kept so a long-lived callback does not hold an Activity in
     * memory.
     */
    private val appContext = context.applicationContext
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            LogUtils.d(TAG, "网络恢复")
            ATFODeviceInfoCollector.onNetworkChanged(appContext)
            onAvailable.invoke()
        }

        override fun onLost(network: Network) {
            LogUtils.d(TAG, "网络断开")
            ATFODeviceInfoCollector.onNetworkChanged(appContext)
            onLost.invoke()
        }

        // Capability changes only refresh device info and never invoke onAvailable or onLost.
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            ATFODeviceInfoCollector.onNetworkCapabilitiesChanged(appContext)
        }
    }

    private var registered = false

    /**
     * Registration failures are only logged. The pre-read availability is still returned, and
     * registered stays false, so a later stop does nothing.
     */
    fun start(): Boolean {
        val currentlyAvailable = WebViewUtils.isNetworkAvailable(appContext)
        try {
            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            cm.registerNetworkCallback(request, callback)
            registered = true
            LogUtils.d(TAG, "网络监听已注册，当前网络可用: $currentlyAvailable")
        } catch (e: Exception) {
            LogUtils.e(TAG, "注册网络监听失败: ${e.message}")
        }
        return currentlyAvailable
    }

    fun stop() {
        if (!registered) return
        try {
            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            LogUtils.e(TAG, "反注册网络监听失败: ${e.message}")
        }
        // This is reset even when unregistering throws, so stop does not retry and a later start
        // can register again.
        registered = false
    }
}
