/*
 * Returns the device's newest last-known location for the CREATIVE source, or null. collect checks
 * the privacy switch first, then a 30-minute in-memory cache, then location permission. It then
 * reads last-known fixes from the GPS, network and passive providers without requesting updates.
 * selectBest keeps the fix with the largest timestamp. That fix is mapped to a type code with
 * string latitude and longitude, and it is stored with the time of the call.
 */
package com.sollazo.ad.privacy

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.sollazo.ad.model.ATFOLocationInfo
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils

/**
 * 位置采集器
 *
 * ## 采集范围（受 `ATFOPrivacyPolicy` 的 CREATIVE / location 开关控制）
 * - GPS / Network / Passive last-known; 取时间戳最新的。
 * - 需要 ACCESS_FINE_LOCATION / ACCESS_COARSE_LOCATION 任一已授权。
 * - 30 min 内存缓存。
 *
 * ## 类型编码
 * - `0` = UNKNOWN（provider 非 GPS / Network）
 * - `1` = GPS
 * - `2` = Network
 *
 * ## 异常吞噬
 * 权限检查、LocationManager 获取与 last-known 读取的异常均被捕获。
 */
object ATFOLocationCollector {

    private const val TAG = "ATFO_Location"

    /** 30 分钟缓存（毫秒）。 */
    private const val CACHE_TTL_MS = 1_800_000L

    /** 位置类型：未知。 */
    private const val TYPE_UNKNOWN: Int = 0

    /** 位置类型：GPS。 */
    private const val TYPE_GPS: Int = 1

    /** 位置类型：Network。 */
    private const val TYPE_NETWORK: Int = 2

    /** 内存缓存（有效期内即使权限丢失也照常返回）。 */
    @Volatile private var cached: ATFOLocationInfo? = null

    /** 缓存写入时间（currentTimeMillis）。 */
    @Volatile private var cachedAt: Long = 0L

    /**
     * 尝试非阻塞获取最佳位置。
     *
     * @return [ATFOLocationInfo]；开关关闭、无权限、无 LocationManager 或无可用位置时为 null。
     */
    @SuppressLint("MissingPermission")
    fun collect(context: Context): ATFOLocationInfo? {
        // 隐私开关
        if (!ATFOPrivacyPolicy.effective(AdSource.CREATIVE, "location")) {
            LogUtils.d(TAG, "location switch off")
            // This returns before the cache is read, so a switch that is off also hides a
            // still-valid cached location.
            return null
        }

        // 30 分钟缓存
        val now = System.currentTimeMillis()
        // Only a non-null cached value can hit; when the last stored result was null, the
        // providers are queried again on every call.
        cached?.let { c ->
            if (isCacheValid(cachedAt, now)) {
                LogUtils.d(TAG, "location cache hit")
                return c
            }
        }

        // 权限检查
        if (!hasLocationPermission(context)) {
            LogUtils.d(TAG, "location permission denied")
            return null
        }

        // LocationManager
        val lm = runCatching {
            // as? yields null for an unexpected service type, and runCatching turns exceptions
            // into null; either way the call returns null without touching the cache.
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        }.getOrElse {
            LogUtils.e(TAG, "get LocationManager failed: ${it.message}")
            null
        } ?: return null

        // 取各 provider lastKnown，异常吞
        val gps = lastKnown(lm, LocationManager.GPS_PROVIDER)
        val net = lastKnown(lm, LocationManager.NETWORK_PROVIDER)
        val passive = lastKnown(lm, LocationManager.PASSIVE_PROVIDER)

        // List order decides ties: with GPS time 100, network 200 and passive 200, network is
        // chosen because the equal passive fix does not replace it.
        val best = selectBest(listOf(gps, net, passive))
        val result = best?.let {
            ATFOLocationInfo(
                type = resolveLocationType(it.provider),
                lat = it.latitude.toString(),
                lng = it.longitude.toString()
            )
        }

        // 写入缓存（即使 null 也缓存）
        cached = result
        // The stamp is the time of this call, not the fix's own time, so an old last-known fix is
        // still served for 30 more minutes.
        cachedAt = now
        LogUtils.d(TAG, "location collected: $result")
        return result
    }

    /** 检查是否已授予任一位置权限。 */
    private fun hasLocationPermission(context: Context): Boolean {
        // Either FINE or COARSE is enough; a permission check that throws counts as not granted.
        return runCatching {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }.getOrDefault(false)
    }

    /** 判定缓存是否在 TTL 内。 */
    private fun isCacheValid(cachedAt: Long, now: Long): Boolean {
        // A cachedAt of 0 means nothing has been written yet; with cachedAt 1_000 the cache is
        // valid while now is below 1_801_000 and expires at exactly 1_801_000.
        return cachedAt > 0L && (now - cachedAt) < CACHE_TTL_MS
    }

    /** 取 provider 上次已知位置；异常返回 null。 */
    @SuppressLint("MissingPermission")
    private fun lastKnown(lm: LocationManager, provider: String): Location? {
        // Exceptions such as SecurityException or an unknown provider name become null, so one
        // failing provider does not stop the others.
        return runCatching { lm.getLastKnownLocation(provider) }.getOrNull()
    }

    /** 将 provider 名映射为类型编码。 */
    private fun resolveLocationType(provider: String?): Int = when (provider) {
        // A null provider or any other name, including passive, maps to 0.
        LocationManager.GPS_PROVIDER -> TYPE_GPS
        LocationManager.NETWORK_PROVIDER -> TYPE_NETWORK
        else -> TYPE_UNKNOWN
    }

    /** 选取时间戳最新的非空 Location。 */
    private fun selectBest(candidates: List<Location?>): Location? =
        selectNewest(candidates) { it.time }

    /** 选取 [timeOf] 最大的非空元素；时间相同时保留靠前者。 */
    private fun <T : Any> selectNewest(items: List<T?>, timeOf: (T) -> Long): T? {
        var newest: T? = null
        for (item in items) {
            if (item == null) continue
            val current = newest
            if (current != null && timeOf(item) <= timeOf(current)) continue
            newest = item
        }
        return newest
    }
}
