/*
 * Returns the BSSID of the connected Wi-Fi for the CREATIVE source, or null. The privacy switch is
 * checked before the cache, so turning the switch off hides even a cached value. Next come a 60 s
 * in-memory cache, an SDK-level cutoff, permission checks and finally the WifiManager read. Only a
 * successful read or a thrown exception writes the cache; every other early return leaves it
 * unchanged.
 */
package com.sollazo.ad.privacy

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils

import java.util.Locale

/**
 * 统一的 Wifi 信息采集器。
 *
 * 内含 60s 缓存，避免频繁调用 WifiManager。
 */
object ATFOWifiInfoCollector {

    private const val TAG = "ATFO_Wifi"
    /**
     * 60 000 ms is measured against System.currentTimeMillis().
     */
    private const val CACHE_TTL_MS = 60_000L

    @Volatile
    private var cached: ATFOWifiInfo? = null

    /**
     * A value of 0 means never filled, which isCacheValid treats as expired.
     */
    @Volatile
    private var cachedAt: Long = 0L

    /**
     * 采集当前连接的 Wifi BSSID。
     *
     * 成功 → bssid 非空
     * 未开关、无权限、版本不支持、未连接 Wifi → 返回 null
     */
    fun collect(context: Context): ATFOWifiInfo? {
        // 1. 开关检查
        if (!ATFOPrivacyPolicy.effective(AdSource.CREATIVE, "wifi_state")) {
            LogUtils.d(TAG, "wifi_state switch off")
            return null
        }

        // 2. 缓存命中
        val now = System.currentTimeMillis()
        // The cache is read once into a local so the null check and the returned value refer to
        // the same object.
        val cachedInfo = cached
        // A stored null never counts as a hit, so a read that failed with an exception is retried
        // on the next call.
        if (isCacheValid(cachedAt, now) && cachedInfo != null) {
            LogUtils.d(TAG, "wifi cache hit: $cachedInfo")
            return cachedInfo
        }

        // 3. 版本检查（Android 11 不可靠）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtils.d(TAG, "Android 11+, cannot obtain real BSSID")
            return null
        }

        // 4. 权限检查（ACCESS_WIFI_STATE）
        if (!hasWifiStatePermission(context)) {
            LogUtils.d(TAG, "ACCESS_WIFI_STATE not granted")
            return null
        }

        // 5. Android 8+ 需要位置权限才能拿到真实 BSSID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !hasLocationPermission(context)
        ) {
            LogUtils.d(TAG, "location permission required for BSSID on Android 8+")
            return null
        }

        // 6. 获取 BSSID（异常时也会刷新缓存为 null）
        var result: ATFOWifiInfo? = null
        try {
            val wm = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as? WifiManager
                ?: return null

            // A null service or null connection info returns directly from inside the try,
            // skipping the cache write below.
            val info = wm.connectionInfo ?: return null
            val bssid = normalizeBssid(info.bssid)

            if (bssid == null) {
                LogUtils.d(TAG, "BSSID invalid or placeholder")
                return null
            }

            LogUtils.d(TAG, "wifi bssid collected: $bssid")
            result = ATFOWifiInfo(bssid = bssid)

        } catch (e: Throwable) {
            LogUtils.e(TAG, "collect wifi bssid failed: ${e.message}")
        }
        // This is reached on success or after a caught exception; in the exception case null is
        // stored with a fresh timestamp.
        cached = result
        cachedAt = now
        return result
    }

    // ---------------- 内部工具 ----------------

    private fun isCacheValid(cachedAt: Long, now: Long): Boolean {
        // For example, cachedAt=1000 is still valid at now=60999 (59999 < 60000) and expired at
        // now=61000.
        return cachedAt > 0 && now - cachedAt < CACHE_TTL_MS
    }

    /**
     * 归一化 BSSID：
     * - 空 / 占位地址 02:00:00:00:00:00 → null
     * - 小写化
     */
    private fun normalizeBssid(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        // Input is trimmed and lowercased with Locale.ROOT, so "AA:BB:CC:00:11:22" becomes
        // "aa:bb:cc:00:11:22". Both 02:00:00:00:00:00 and all-zero addresses are rejected below.
        val trimmed = raw.trim().lowercase(Locale.ROOT)
        // 占位符地址
        if (trimmed == "02:00:00:00:00:00" ||
            trimmed.replace(":", "") == "000000000000" ||
            trimmed.isBlank()
        ) return null
        return trimmed
    }

    private fun hasLocationPermission(context: Context): Boolean {
        return try {
            // Either fine or coarse location is enough. Any Throwable from the check counts as not
            // granted.
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        } catch (_: Throwable) {
            false
        }
    }

    private fun hasWifiStatePermission(context: Context): Boolean {
        return try {
            // Any Throwable from the check counts as not granted, so collect returns null.
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_WIFI_STATE
            ) == PackageManager.PERMISSION_GRANTED
        } catch (_: Throwable) {
            false
        }
    }
}
