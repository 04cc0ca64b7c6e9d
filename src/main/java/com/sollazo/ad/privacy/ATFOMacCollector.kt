/*
 * Returns this device's MAC address for the CREATIVE privacy scope, and only while its "mac"
 * switch is on. collect checks the switch first, then the cache, then the API level. Only below
 * API 30 does it scan network interfaces through readMacSafely. API 30+ caches an empty string,
 * while a blank scan result is not cached, so a later call scans again.
 */
package com.sollazo.ad.privacy

import android.content.Context
import android.os.Build
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils
import java.net.NetworkInterface

/**
 * 低版本设备MAC地址获取
 * Android 11+ 不再读取
 */
internal object ATFOMacCollector {

    private const val TAG = "ATFOMacCollector"

    /**
     * Null means not yet resolved; an empty string means API 30+ was seen; any other value is a
     * MAC found earlier.
     */
    @Volatile
    private var cachedMac: String? = null
    /**
     * collect | 按隐私开关决定是否采集 MAC
     *
     * @return MAC 字符串，未采集/读取失败返回空串
     */
    fun collect(context: Context): String {
        // The switch is checked before the cache, so turning it off hides a MAC that was already
        // cached.
        if (!ATFOPrivacyPolicy.effective(AdSource.CREATIVE, "mac")) {
            LogUtils.d(TAG, "collect | CREATIVE.mac 开关关闭，返回空")
            return ""
        }
        cachedMac?.let {
            LogUtils.d(TAG, "collect | mac cache hit=$it")
            return it
        }

        if (Build.VERSION.SDK_INT >= 30) {
            cachedMac = ""
            LogUtils.d(TAG, "collect | Android 11+ 不读取 MAC，返回空")
            return ""
        }

        // Only a non-blank MAC is stored, so a failed or empty scan is retried on the next call.
        return readMacSafely().also { mac ->
            if (mac.isNotBlank()) {
                cachedMac = mac
            }
            LogUtils.d(TAG, "collect | mac=$mac")
        }
    }

    /**
     * readMacSafely | 遍历可用网络接口读取 MAC（优先 wlan 接口）
     */
    private fun readMacSafely(): String {
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            val networkInterfaces = interfaces?.toList().orEmpty()
            // Up, non-loopback, non-virtual interfaces are stable-sorted with wlan-prefixed names
            // first and wlan0 ahead of other wlan names, e.g. [eth0, wlan1, wlan0] becomes [wlan0,
            // wlan1, eth0]; the first with a usable address wins.
            networkInterfaces.filter { !it.isLoopback && !it.isVirtual && it.isUp }
                .sortedWith(compareByDescending<NetworkInterface> { it.name?.startsWith("wlan") == true }.thenByDescending { it.name == "wlan0" })
                .firstNotNullOfOrNull { networkInterface ->
                    networkInterface.hardwareAddress
                        ?.takeIf { it.isNotEmpty() && !isAllZero(it) }
                        ?.joinToString(":") { "%02X".format(it) }
                } ?: run {
                LogUtils.d(TAG, "collect | 未找到有效 MAC 接口，返回空")
                ""
            }
        } catch (e: Throwable) {
            LogUtils.e(TAG, "collect | 读取失败: ${e.message}")
            ""
        }
    }

    /**
     * isAllZero | 判断字节数组是否全 0
     */
    private fun isAllZero(bytes: ByteArray): Boolean {
        for (b in bytes) if (b != 0.toByte()) return false
        return true
    }
}
