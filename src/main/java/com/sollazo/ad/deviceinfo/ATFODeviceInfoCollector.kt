/*
 * Gathers device, system, screen, network and identifier values into a DeviceInfo, serving most
 * fields from in-memory caches so that assembly does not wait on slow reads. collectDeviceInfo
 * first calls ensureCollected, which launches at most one background collectToMemory when the
 * caches are not current for the requested level and privacy snapshot version. It then assembles
 * the result from whatever is cached, so early calls can get empty strings or zeros. Network
 * fields expire after a TTL and are refreshed in the background. Screen metrics are re-read after
 * configuration changes, and the user agent and saplingId get a few delayed retries. Each cluster
 * of shared @Volatile state has its own lock and in-flight flag, which keep refreshes of the same
 * kind from overlapping.
 */
package com.sollazo.ad.deviceinfo

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ComponentCallbacks
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebSettings

import androidx.core.content.ContextCompat

import com.sollazo.ad.config.ATFOSdkOptionFlags
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.model.DeviceInfo
import com.sollazo.ad.privacy.ATFOBootIdCollector
import com.sollazo.ad.privacy.ATFOLocationCollector
import com.sollazo.ad.privacy.ATFOMacCollector
import com.sollazo.ad.privacy.ATFOPrivacyPolicy
import com.sollazo.ad.privacy.ATFOWifiInfoCollector
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.CommonUtil
import com.sollazo.ad.utils.ATFOSaplingSignature
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.MMKVUtils

import deviceid.DeviceUuidProvider

import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 设备信息采集器，采集客户端设备信息并组装 [DeviceInfo]。
 *
 * 配置了非空白的 [com.sollazo.ad.core.ATFOSDKConfig.customUserAgent] 时以其覆盖 User-Agent。
 */
object ATFODeviceInfoCollector {
    private const val TAG = "ATFODeviceInfoCollector"
    /**
     * Returned and then cached by readMagicUIVersion when the reflective read throws.
     */
    private const val UN_KNOWN = "UnKnow"
    // Magic UI 版本读取的 Key
    private const val KEY_MAGIC_UI_VERSION = "ro.build.version.magic"
    /**
     * connectType and carrier compare these TTLs against the elapsedRealtime stamp of the last
     * read. Both fields are refreshed together, so once the shorter connect-type TTL expires, the
     * carrier value is re-read as well.
     */
    private const val CARRIER_TTL_MS = 60000L
    private const val CONNECT_TYPE_TTL_MS = 30000L
    private const val NETWORK_REFRESH_MIN_INTERVAL_MS = 5000L
    /**
     * scheduleUaAndSaplingRetry waits FIRST_RETRY_MS for its first retry and MIN_INTERVAL_MS for
     * later ones, each measured from the last blank result. It makes at most MAX_COUNT attempts
     * between two collectToMemory runs.
     */
    private const val UA_AND_SAPLING_FIRST_RETRY_MS = 10000L
    private const val UA_AND_SAPLING_RETRY_MAX_COUNT = 3
    private const val UA_AND_SAPLING_RETRY_MIN_INTERVAL_MS = 60000L

    /** [collectDeviceInfo] 的采集深度，仅影响本次响应组装的耗时字段。 */
    enum class CollectionLevel {
        /** 基础字段：不读取敏感 ID，不采集定位与 WiFi 信息。 */
        BASIC,

        /** 完整字段：额外采集敏感 ID、定位与 WiFi 信息。 */
        FULL
    }


    /**
     * Only readUserAgent writes this, and only with a non-blank value, so null means no usable UA
     * has been read yet. A non-blank customUserAgent takes precedence at assembly time.
     */
    @Volatile
    private var userAgentCache: String? = null
    /**
     * Stays null until the first successful read. A configuration change does not reset it; the
     * old metrics are served until the background refresh replaces them.
     */
    @Volatile
    private var screenMetricsCache: DisplayMetrics? = null
    /**
     * Written in collectToMemory's finally block, so a run that throws partway still counts as
     * collected for its level.
     */
    @Volatile
    private var collectedLevel: CollectionLevel? = null // 当前采集到的级别

    @Volatile
    private var collectedPrivacyVersion: Int = -1 // 上次采集时的隐私版本号

    // 敏感 ID 缓存
    @Volatile private var androidIdCache: String? = null
    @Volatile private var imeiCache: String? = null
    @Volatile private var imsiCache: String? = null
    @Volatile private var macCache: String? = null
    @Volatile private var bootMarkCache: String? = null

    // Magic UI / ROM / 内存 / 磁盘缓存
    @Volatile private var magicUiVersionCache: String? = null
    @Volatile private var romDisplayVersionCache: String? = null
    @Volatile private var totalMem: Long = -1L   // >0 表示已读取
    @Volatile private var totalDisk: Long = -1L
    // 网络字段缓存，过期或网络变化时在后台刷新
    @Volatile private var connectTypeCache: Int = -1 // ≥ 0 表示已读取，-1 表示未读取
    @Volatile private var carrierCache: Int = -1 // ≥ 0 表示已读取，-1 表示未读取
    @Volatile private var connectTypeCacheAt = 0L // SystemClock.elapsedRealtime 时间戳，0 表示未读取
    @Volatile private var carrierCacheAt = 0L // SystemClock.elapsedRealtime 时间戳，0 表示未读取
    /**
     * Written only when a scheduled background refresh finishes. refreshNetworkFields calls made
     * from collectToMemory leave it unchanged, so they do not count toward the throttle.
     */
    private var lastNetworkRefreshAt = 0L // 上次网络刷新的 SystemClock.elapsedRealtime，用于节流
    @Volatile private var networkRefreshInFlight = false // 网络刷新进行中
    @Volatile private var screenRefreshInFlight = false // 屏幕刷新进行中

    /**
     * Only claimCollect and releaseCollect change this, under collectLock. It allows one
     * background collection job at a time.
     */
    @Volatile private var collectInFlight = false
    private val collectLock = Any()
    /**
     * Serializes collectToMemory between prewarm on the caller's thread and the background job
     * started by ensureCollected. Both re-check isMemoryCurrent inside the lock, so the later
     * caller skips work the earlier one already finished.
     */
    private val collectWorkLock = Any()
    private val networkRefreshLock = Any()
    private val uaLock = Any()
    private val magicUiVersionLock = Any()
    private val romVersionLock = Any()

    // UA 与设备指纹的补采退避状态
    private val uaAndSaplingRetryLock = Any()
    /**
     * elapsedRealtime of the last blank UA or saplingId result. It stays 0 until one occurs.
     */
    private var uaAndSaplingBackoffAt = 0L
    /**
     * Reset to 0 after every collectToMemory, which gives each fresh collection a new set of
     * retries.
     */
    private var uaAndSaplingRetryCount = 0
    @Volatile private var uaAndSaplingRetryInFlight = false

    /**
     * A SupervisorJob keeps one failing launch from cancelling the other background jobs in this
     * scope. All of them run on the IO dispatcher.
     */
    private val collectScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 每项单独 try/catch，一项报错不会阻塞其余项
    private inline fun collectItem(name: String, block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
            // The catch covers Throwable, so Errors raised by one item are also logged and the
            // next item still runs.
            LogUtils.e(TAG, "$name 采集失败: ${t.message}")
        }
    }

    /**
     * 采集当前设备信息。
     */
    @JvmOverloads @JvmStatic
    fun collectDeviceInfo(
        context: Context,
        level: CollectionLevel = CollectionLevel.FULL
    ): DeviceInfo {
        // 使用 ApplicationContext
        val appContext = context.applicationContext
        // Returns at once; any collection it starts runs in the background and does not feed into
        // this call's result.
        ensureCollected(appContext, level)
        // Runs after ensureCollected, but schedules nothing until a collection for this level has
        // completed.
        scheduleUaAndSaplingRetry(appContext, level)
        return createDeviceInfo(appContext, level)
    }

    /**
     * Delegates unchanged to collectDeviceInfo, with the same caching and background behaviour.
     */
    @JvmStatic
    @JvmOverloads
    fun collectRealtimeDeviceInfo(
        context: Context,
        level: CollectionLevel = CollectionLevel.FULL
    ): DeviceInfo {
        return collectDeviceInfo(context, level)
    }

    private fun createDeviceInfo(context: Context, level: CollectionLevel): DeviceInfo {
        // With no config, the UA comes only from userAgentCache and oaid is empty.
        val config = ATFOADSDKManager.getInstance().getSDKConfig()
        val isFull = level == CollectionLevel.FULL
        // Sensitive IDs are filled only when the caller asks for FULL, the last collection was
        // FULL and the privacy snapshot version has not changed since. Otherwise they are blank,
        // even though the caches still hold the old values.
        val includeSensitive = isFull && sensitiveFresh()
        // A cache miss here causes a synchronous read; if that fails, height, width and dpi are
        // sent as 0.
        val metrics = screenMetricsOrRefresh(context)
        // WiFi info, and the location further down, are read on every FULL call rather than taken
        // from this object's caches.
        val wifiInfo = if (isFull) ATFOWifiInfoCollector.collect(context) else null
        val customUserAgent = config?.customUserAgent?.takeIf { it.isNotBlank() }

        // The arguments are positional, so their order must follow DeviceInfo's constructor.
        // Unread memory or disk totals (-1) are sent as "0".
        return DeviceInfo(
            1,
            if (ATFOSdkOptionFlags.languageConfig) getLanguage() else "",
            customUserAgent ?: userAgentCache.orEmpty(),
            metrics?.heightPixels ?: 0,
            if (ATFOSdkOptionFlags.phoneNameConfig) getPhoneName() else "",
            getBrand(),
            metrics?.widthPixels ?: 0,
            metrics?.densityDpi ?: 0,
            connectType(context),
            getOrientation(context),
            carrier(context),
            getOSVersion(),
            getModel(),
            getDeviceType(context),
            if (includeSensitive) androidIdCache.orEmpty() else "",
            config?.oaid.orEmpty(),
            if (includeSensitive) imeiCache.orEmpty() else "",
            getMagicUIVersion(),
            getApiLevel(),
            getRomDisplayVersion(),
            if (saplingFresh()) saplingIdCache.orEmpty() else "",
            (if (totalMem > 0) totalMem else 0L).toString(),
            Build.TIME.toString(),
            if (ATFOSdkOptionFlags.diskSizeConfig) {
                (if (totalDisk > 0) totalDisk else 0L).toString()
            } else {
                "0"
            },
            if (includeSensitive) imsiCache.orEmpty() else "",
            if (includeSensitive) macCache.orEmpty() else "",
            if (isFull) wifiInfo?.bssid else null,
            if (isFull) ATFOLocationCollector.collect(context) else null,
            if (includeSensitive) bootMarkCache.orEmpty() else "",
        )
    }

    /**
     * Fills every cache for the given level. readColdUserAgent=false prevents a fresh UA read:
     * readUserAgent is then reached only when userAgentCache is already set, and in that case it
     * returns the cache without touching MMKVUtils or WebSettings.
     */
    private fun collectToMemory(
        appContext: Context,
        level: CollectionLevel,
        readColdUserAgent: Boolean = true
    ) {
        // The finally block runs even if a step outside collectItem throws, so the level, privacy
        // version and retry count are always recorded.
        try {
            collectItem("网络字段（connect_type/carrier）") { refreshNetworkFields(appContext) }
            collectItem("屏幕度量") { refreshScreenFields(appContext) }
            // A non-blank custom UA makes the WebView UA read unnecessary, so it is skipped
            // entirely.
            if (!hasCustomUserAgent() && (readColdUserAgent || userAgentCache != null)) {
                readUserAgent(appContext)
            }
            collectItem("rom 版本") { getRomDisplayVersion() }
            collectItem("Magic UI 版本") { getMagicUIVersion() }
            collectItem("内存总量") { getTotalMemory(appContext) }
            collectItem("磁盘总量") { getTotalDisk() }
            // These are not wrapped in collectItem because both methods catch their own failures.
            warmEventOnlyFields(appContext)
            captureSaplingId(appContext)
            // Sensitive IDs are read only at FULL. Each getter also checks its own privacy switch
            // and returns "" when the switch is off.
            if (level == CollectionLevel.FULL) {
                collectItem("敏感 ID") {
                    androidIdCache = getAndroidId(appContext)
                    imeiCache = getImei(appContext)
                    imsiCache = getImsi(appContext)
                    macCache = ATFOMacCollector.collect(appContext)
                    bootMarkCache = ATFOBootIdCollector.collect()
                }
            }
            LogUtils.d(TAG, "耗时字段采集完成: level=$level")
        } finally {
            collectedLevel = level
            // Records the version these caches were read under. isMemoryCurrent treats any later
            // change as stale.
            collectedPrivacyVersion = ATFOPrivacyPolicy.snapshotVersion
            synchronized(uaAndSaplingRetryLock) { uaAndSaplingRetryCount = 0 }
        }
    }

    /**
     * Retries a missing user agent (when none is configured) or saplingId in the background, with
     * backoff. Nothing happens if both are present, if the caches are not current for the level,
     * if a retry is already running, or if the retry count has hit its maximum.
     */
    private fun scheduleUaAndSaplingRetry(appContext: Context, level: CollectionLevel) {
        val hasConfiguredUa = hasCustomUserAgent()
        if ((hasConfiguredUa || userAgentCache != null) &&
            saplingIdCache != null
        ) return
        if (!isMemoryCurrent(level)) return
        val delay: Long
        synchronized(uaAndSaplingRetryLock) {
            if (uaAndSaplingRetryInFlight || uaAndSaplingRetryCount >= UA_AND_SAPLING_RETRY_MAX_COUNT) return
            val nominalDelay = if (uaAndSaplingRetryCount == 0) {
                UA_AND_SAPLING_FIRST_RETRY_MS
            } else {
                UA_AND_SAPLING_RETRY_MIN_INTERVAL_MS
            }
            // Subtracts the time already passed since the last failure. For example, on the first
            // retry (count 0), a failure 4000 ms ago gives 10000 − 4000 = 6000 ms of delay. On a
            // later retry, a failure 70000 ms ago gives 60000 − 70000, which is clamped to 0.
            val elapsedSinceFailure = SystemClock.elapsedRealtime() - uaAndSaplingBackoffAt
            delay = (nominalDelay - elapsedSinceFailure).coerceAtLeast(0L)
            // Set inside the lock, so callers racing past the checks above cannot launch a second
            // job.
            uaAndSaplingRetryInFlight = true
        }
        collectScope.launch {
            try {
                if (delay > 0) delay(delay)
                var attempted = false
                // hasConfiguredUa is the value captured when the retry was scheduled, not re-read
                // after the delay.
                if (!hasConfiguredUa && userAgentCache == null) {
                    readUserAgent(appContext)
                    attempted = true
                }
                if (saplingIdCache == null) {
                    captureSaplingId(appContext)
                    attempted = true
                }
                // The count grows only when something was actually attempted. Retries that find
                // both values present are not counted.
                if (attempted) {
                    synchronized(uaAndSaplingRetryLock) { uaAndSaplingRetryCount++ }
                }
            } finally {
                // Cleared in finally so a thrown error does not block future retries.
                uaAndSaplingRetryInFlight = false
            }
        }
    }

    /**
     * Starts the backoff clock that scheduleUaAndSaplingRetry subtracts from its nominal delay.
     */
    private fun markUaAndSaplingBackoff() {
        synchronized(uaAndSaplingRetryLock) {
            uaAndSaplingBackoffAt = SystemClock.elapsedRealtime()
        }
    }


    /** 同步采集耗时字段，内存中已是当前级别的数据时跳过。 */
    internal fun prewarm(
        context: Context,
        level: CollectionLevel = CollectionLevel.FULL,
        readColdUserAgent: Boolean = true
    ) {
        val appContext = context.applicationContext
        // Runs on the caller's thread and blocks while a background collection holds
        // collectWorkLock.
        synchronized(collectWorkLock) {
            if (!isMemoryCurrent(level)) {
                collectToMemory(appContext, level, readColdUserAgent)
            }
        }
    }

    /** 网络变化时调用，后台刷新连接类型/运营商，不做节流。 */
    internal fun onNetworkChanged(context: Context) {
        // Bypasses the throttle, but the request is still dropped, not queued, while another
        // refresh is in flight.
        scheduleNetworkRefresh(context, throttle = false)
    }

    internal fun onNetworkCapabilitiesChanged(context: Context) {
        // Throttled: ignored if the last completed refresh finished less than
        // NETWORK_REFRESH_MIN_INTERVAL_MS ago.
        scheduleNetworkRefresh(context, throttle = true)
    }

    /** 拼接厂商、品牌、型号、系统版本、包名、屏幕、语言、时区与设备 UUID，以 | 分隔。 */
    internal fun fpDimensionalInfo(context: Context): String {
        // Reads metrics straight from resources rather than screenMetricsCache. The result looks
        // like MANUFACTURER|BRAND|MODEL|SDK|RELEASE|package|WxH@density|languageTag|timezone|uuid.
        val displayMetrics = context.resources.displayMetrics
        return buildString(256) {
            append(Build.MANUFACTURER).append('|').append(Build.BRAND)
                .append('|').append(Build.MODEL).append('|').append(Build.VERSION.SDK_INT).append('|')
                .append(Build.VERSION.RELEASE).append('|').append(context.packageName).append('|')
                .append(displayMetrics.widthPixels).append('x').append(displayMetrics.heightPixels).append('@')
                .append(displayMetrics.density).append('|').append(Locale.getDefault().toLanguageTag()).append('|')
                .append(TimeZone.getDefault().id).append('|')
            // 设备 UUID：内存缓存 -> SharedPreferences -> 新生成并持久化
            val uuidRef: AtomicReference<String> = DeviceUuidProvider.cachedUuid
            // Double-checked locking: the lock-free get serves the common case, and the second get
            // inside the lock stops two threads from each generating a UUID.
            var uuid: String? = uuidRef.get()
            if (uuid == null) {
                synchronized(DeviceUuidProvider) {
                    uuid = uuidRef.get()
                    if (uuid == null) {
                        val prefs: SharedPreferences = context.applicationContext
                            .getSharedPreferences("atfo_device", Context.MODE_PRIVATE)
                        var stored = prefs.getString("device_uuid", null)
                        if (stored.isNullOrEmpty()) {
                            stored = UUID.randomUUID().toString()
                            // apply writes asynchronously. The in-memory reference is set right
                            // after, so later calls in this process never depend on the disk
                            // write.
                            prefs.edit().putString("device_uuid", stored).apply()
                        }
                        uuidRef.set(stored)
                        uuid = stored
                    }
                }
            }
            append(uuid)
        }
    }

    /**
     * The unlocked check is a fast exit; the check under screenConfigLock ensures only one refresh
     * job is launched at a time.
     */
    private fun scheduleScreenRefresh(context: Context) {
        if (screenRefreshInFlight) return
        val appContext = context.applicationContext
        synchronized(screenConfigLock) {
            if (screenRefreshInFlight) return
            screenRefreshInFlight = true
        }
        collectScope.launch {
            try {
                refreshScreenFields(appContext)
            } catch (t: Throwable) {
                LogUtils.e(TAG, "屏幕度量后台刷新失败: ${t.message}")
            } finally {
                screenRefreshInFlight = false
            }
        }
    }

    /**
     * Hands the collection off to the background and returns. While a job is in flight,
     * claimCollect fails and later callers just use the current caches.
     */
    private fun ensureCollected(appContext: Context, level: CollectionLevel) {
        if (isMemoryCurrent(level)) return
        if (!claimCollect()) return
        collectScope.launch {
            try {
                synchronized(collectWorkLock) {
                    // Re-checked under collectWorkLock because prewarm may have completed the same
                    // level in the meantime.
                    if (!isMemoryCurrent(level)) collectToMemory(appContext, level)
                }
            } catch (t: Throwable) {
                LogUtils.e(TAG, "后台补采耗时字段失败: ${t.message}")
            } finally {
                releaseCollect()
            }
        }
    }

    /**
     * A FULL collection satisfies both levels; a BASIC one satisfies only BASIC. For example,
     * collectedLevel=BASIC with a FULL request returns false, and both cases return false once
     * ATFOPrivacyPolicy.snapshotVersion has moved past collectedPrivacyVersion.
     */
    private fun isMemoryCurrent(level: CollectionLevel): Boolean {
        val current = collectedLevel ?: return false
        if (current == CollectionLevel.BASIC && level == CollectionLevel.FULL) return false
        return collectedPrivacyVersion == ATFOPrivacyPolicy.snapshotVersion
    }

    private fun sensitiveFresh(): Boolean = isMemoryCurrent(CollectionLevel.FULL)
    /**
     * Checks only the privacy version, so saplingId is sent at either level once any collection
     * has run under the current version.
     */
    private fun saplingFresh(): Boolean = collectedPrivacyVersion == ATFOPrivacyPolicy.snapshotVersion

    /**
     * A stamp of 0 means never read and is always stale. For example, cachedAt=1000, now=30500 and
     * ttl=30000 gives 29500 < 30000, so the value is still fresh.
     */
    private fun isCacheFresh(cachedAt: Long, ttlMs: Long): Boolean =
        cachedAt > 0L && SystemClock.elapsedRealtime() - cachedAt < ttlMs

    /**
     * A stale value is still returned (or 0 if nothing has been read yet) while a throttled
     * background refresh is requested, so the caller never waits on the network read.
     */
    private fun connectType(context: Context): Int {
        val cached = connectTypeCache
        if (cached >= 0 && isCacheFresh(connectTypeCacheAt, CONNECT_TYPE_TTL_MS)) return cached
        scheduleNetworkRefresh(context, throttle = true)
        return cached.takeIf { it >= 0 } ?: 0
    }

    /**
     * Behaves the same as connectType, using the longer CARRIER_TTL_MS.
     */
    private fun carrier(context: Context): Int {
        val cached = carrierCache
        if (cached >= 0 && isCacheFresh(carrierCacheAt, CARRIER_TTL_MS)) return cached
        scheduleNetworkRefresh(context, throttle = true)
        return cached.takeIf { it >= 0 } ?: 0
    }

    /**
     * Reads synchronously on a miss. On success it caches the metrics and registers the
     * configuration listener; on failure it schedules a background retry and returns null.
     */
    private fun screenMetricsOrRefresh(context: Context): DisplayMetrics? {
        val cached = screenMetricsCache
        if (cached != null) return cached
        val metrics = runCatching { readScreenMetrics(context) }.getOrElse {
            LogUtils.e(TAG, "屏幕度量同步读取失败: ${it.message}")
            null
        }
        if (metrics != null) { screenMetricsCache = metrics; registerScreenConfigListener(context) }
        else scheduleScreenRefresh(context)
        return metrics
    }

    /**
     * Throws if the system service is not a WindowManager. Callers catch this through runCatching
     * or collectItem.
     */
    private fun readScreenMetrics(context: Context): DisplayMetrics {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics
    }

    /**
     * The elapsedRealtime value is taken before the lock, so the throttle is measured against the
     * moment of the request.
     */
    private fun scheduleNetworkRefresh(context: Context, throttle: Boolean) {
        if (networkRefreshInFlight) return
        val appContext = context.applicationContext
        val now = SystemClock.elapsedRealtime()
        synchronized(networkRefreshLock) {
            if (networkRefreshInFlight) return
            if (throttle && now - lastNetworkRefreshAt < NETWORK_REFRESH_MIN_INTERVAL_MS) return
            networkRefreshInFlight = true
        }
        collectScope.launch {
            try {
                refreshNetworkFields(appContext)
                // Reached only if refreshNetworkFields returns normally, so the throttle starts
                // from a completed refresh.
                lastNetworkRefreshAt = SystemClock.elapsedRealtime()
            } finally {
                networkRefreshInFlight = false
            }
        }
    }

    /**
     * Both fields share one timestamp, so they always expire from the same starting point.
     */
    private fun refreshNetworkFields(context: Context) {
        val now = SystemClock.elapsedRealtime()
        connectTypeCache = readConnectType(context)
        connectTypeCacheAt = now
        carrierCache = readCarrier(context)
        carrierCacheAt = now
    }

    /**
     * Returns true exactly once until releaseCollect runs, setting the flag to true in the same
     * step.
     */
    private fun claimCollect(): Boolean = synchronized(collectLock) {
        if (collectInFlight) false else true.also { collectInFlight = it }
    }

    private fun releaseCollect() {
        synchronized(collectLock) { collectInFlight = false }
    }

    /**
     * The return values are discarded. All four calls share one runCatching, so a failure in one
     * skips the calls after it.
     */
    private fun warmEventOnlyFields(context: Context) {
        runCatching {
            CommonUtil.getPhysicalResolution(context)
            CommonUtil.getLogicalResolution(context)
            CommonUtil.getSystemMemory(context)
            CommonUtil.getDiskSize()
        }.onFailure { LogUtils.e(TAG, "埋点独有字段预热失败: ${it.message}") }
    }

    // 横屏返回 2，其余返回 1
    private fun getOrientation(context: Context): Int =
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 1

    private fun getModel(): String = Build.MODEL

    /**
     * Only the LARGE and XLARGE screen-size buckets map to 2. SMALL, NORMAL and undefined all map
     * to 1.
     */
    private fun getDeviceType(context: Context): Int {
        val layout = (context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK)
        return if (layout == Configuration.SCREENLAYOUT_SIZE_LARGE ||
            layout == Configuration.SCREENLAYOUT_SIZE_XLARGE
        ) 2 else 1
    }

    /**
     * Resolution order: the memory cache, then the value persisted under the MMKVUtils key, then
     * WebSettings.getDefaultUserAgent, whose result is written back to MMKVUtils. The second check
     * inside uaLock keeps concurrent callers from each doing the slow WebView read.
     */
    private fun readUserAgent(context: Context): String =
        userAgentCache ?: synchronized(uaLock) {
            userAgentCache ?: runCatching {
                val defaultUserAgentKey = "key_atfo_user_agent_cache"
                var defaultUserAgent = MMKVUtils.getString(defaultUserAgentKey)
                if (defaultUserAgent.isNullOrEmpty()) {
                    defaultUserAgent = WebSettings.getDefaultUserAgent(context)
                    MMKVUtils.putString(defaultUserAgentKey, defaultUserAgent)
                }
                defaultUserAgent.orEmpty()
            }.getOrElse { error ->
                LogUtils.e(TAG, "读取 UA 失败: ${error.message}")
                ""
            }.also { if (it.isNotBlank()) userAgentCache = it else markUaAndSaplingBackoff() }
        }

    private fun getLanguage(): String = Locale.getDefault().language

    private fun getPhoneName(): String = Build.MANUFACTURER + "-" + Build.MODEL

    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context): String {
        // Returns "" without touching Settings when the policy switch for this source and key is
        // off.
        if (!ATFOPrivacyPolicy.effective(AdSource.CREATIVE, "android_id")) {
            LogUtils.d(TAG, "getAndroidId | CREATIVE.android_id 开关关闭，返回空")
            return ""
        }
        return runCatching {
            val aid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            LogUtils.d(TAG, "getAndroidId | aid=$aid")
            aid
        }.getOrElse {
            LogUtils.e(TAG, "getAndroidId | 读取失败: ${it.message}")
            ""
        }
    }

    private fun getOSVersion(): String = Build.VERSION.RELEASE

    private fun getBrand(): String = Build.BRAND

    /**
     * Any exception from the permission check is treated as not granted.
     */
    private fun hasPhoneStatePermission(context: Context): Boolean {
        return try {
            ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") ==
                PackageManager.PERMISSION_GRANTED
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Returns "" unless both the phone_state switch is on and READ_PHONE_STATE is granted. Any
     * exception during the read also yields "".
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getImei(context: Context): String {
        if (!ATFOPrivacyPolicy.effective(AdSource.CREATIVE, "phone_state")) {
            LogUtils.d(TAG, "getImei | CREATIVE.phone_state 开关关闭，返回空")
            return ""
        }
        if (!hasPhoneStatePermission(context)) {
            LogUtils.d(TAG, "getImei | READ_PHONE_STATE 未授权，返回空")
            return ""
        }
        return runCatching {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // From API 26 the imei property is used; earlier levels use the deprecated deviceId.
            val imei = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                telephonyManager.imei
            } else {
                @Suppress("DEPRECATION")telephonyManager.deviceId
            }
            LogUtils.d(TAG, "getImei | value=$imei")
            imei ?: ""
        }.getOrElse {
            LogUtils.e(TAG, "getImei | 读取失败: ${it.message}")
            ""
        }
    }

    /**
     * Returns the SIM operator code, or the network operator code if that is null, cut to five
     * characters. It has no permission check of its own, and it returns "" when the imsi switch is
     * off or the read fails.
     */
    private fun getImsi(context: Context): String {
        if (!ATFOPrivacyPolicy.effective(AdSource.CREATIVE, "imsi")) {
            LogUtils.d(TAG, "getImsi | CREATIVE.imsi 开关关闭，返回空")
            return ""
        }
        return runCatching {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            @Suppress("DEPRECATION")var operator = telephonyManager.simOperator ?: telephonyManager.networkOperator ?: ""
            // For example, "12345678" becomes "12345"; a value shorter than five characters is
            // kept whole.
            if (operator.length >= 5) operator = operator.substring(0, 5)
            LogUtils.d(TAG, "getImsi | value=$operator")
            operator
        }.getOrElse {
            LogUtils.e(TAG, "getImsi | 读取失败: ${it.message}")
            ""
        }
    }

    /**
     * Calls the hidden SystemProperties.get(key, default) through reflection. Any exception
     * returns defaultValue, and a non-String result returns null.
     */
    private fun getSystemProperty(key: String, defaultValue: String? = "Unknown"): String? {
        return try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val getMethod = systemPropertiesClass.getMethod(
                "get",
                String::class.java,
                String::class.java
            )
            getMethod.invoke(null, key, defaultValue) as? String
        } catch (e: Exception) {
            LogUtils.e(TAG, "getSystemProperty | $key 读取失败: ${e.message}")
            // 注：若需记录详细堆栈，可使用 e.printStackTrace()
            defaultValue
        }
    }

    // 获取设备的 Magic UI 版本
    private fun getMagicUIVersion(): String {
        // Whatever readMagicUIVersion returns is cached for the life of the process, including ""
        // and UN_KNOWN, so the property is read at most once.
        magicUiVersionCache?.let { return it }
        return synchronized(magicUiVersionLock) {
            magicUiVersionCache ?: readMagicUIVersion().also { magicUiVersionCache = it }
        }
    }

    /**
     * Uses the one-argument get overload; a null result becomes "", and any exception becomes
     * UN_KNOWN.
     */
    private fun readMagicUIVersion(): String {
        return try {
            val myClass = Class.forName("android.os.SystemProperties")
            val method = myClass.getDeclaredMethod("get", String::class.java)
            val version = method.invoke(myClass, KEY_MAGIC_UI_VERSION) as String?
            version ?: ""
        } catch (e: Exception) {
            UN_KNOWN
        }
    }

    // 获取安卓版本
    private fun getApiLevel(): Int {
        return Build.VERSION.SDK_INT
    }

    // 输出 android 系统 ROM 版本号
    private fun getRomDisplayVersion(): String {
        // Cached the same way as getMagicUIVersion: the first result, including a fallback, is
        // never re-read.
        romDisplayVersionCache?.let { return it }
        return synchronized(romVersionLock) {
            romDisplayVersionCache ?: readRomDisplayVersion().also { romDisplayVersionCache = it }
        }
    }

    private fun readRomDisplayVersion(): String {
        // 优先从 SystemProperties 获取定制 ROM 版本
        // 常见的 Key: ro.build.display.id, ro.build.version.incremental
        val keys = listOf(
            "ro.build.display.id", // 参考通用 ROM
            "ro.build.version.incremental", // 常用增量版本号
            "ro.build.fingerprint", // 构建指纹
            "ro.build.description",
            "ro.rom.version", // 自定义 ROM 常见
            "ro.custom.version", // 自定义 ROM 常见
            "ro.build.version.release",
        )
        // Returns the first key in list order whose value is neither blank nor "unknown" in any
        // case. Since getSystemProperty defaults to "Unknown", a missing key or a reflection
        // failure just moves on to the next key.
        for (key in keys) {
            var value = getSystemProperty(key)
            if (!value.isNullOrBlank() && !value.equals("unknown", ignoreCase = true)) {
                return value
            }
        }
        // Reached only when every key is skipped.
        return Build.DISPLAY ?: "Unknown"
    }

    // 蜂窝网络分档：3G 返回 3，2G 返回 4，LTE 及其他返回 2
    @SuppressLint("MissingPermission", "ObsoleteSdkInt")
    private fun getCellularType(context: Context): Int {
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // From API 24 the data network type is read; earlier levels use the deprecated
            // networkType.
            val networkType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) telephonyManager.dataNetworkType else telephonyManager.networkType
            return when (networkType) {
                TelephonyManager.NETWORK_TYPE_LTE                          -> 2
                // getConstantIfAvailable returns null when the field does not exist, and null
                // never equals the Int subject, so such an entry simply never matches.
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                getConstantIfAvailable("NETWORK_TYPE_EVDO_B"),
                getConstantIfAvailable("NETWORK_TYPE_EHRPD"),
                getConstantIfAvailable("NETWORK_TYPE_HSPAP")               -> 3

                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN                         -> 4

                else                                                       -> 2
            }
        } catch (e: Exception) {
            // Any exception, including a denied permission, falls back to 2, the same code as LTE.
            return 2
        }
    }

    /**
     * Looks up a static int field on TelephonyManager by name and returns null if the lookup or
     * read fails.
     */
    private fun getConstantIfAvailable(constantName: String): Int? {
        return try {
            TelephonyManager::class.java.getDeclaredField(constantName).getInt(null)
        } catch (e: Exception) {
            null
        }
    }

    // 获取系统内存大小
    private fun getTotalMemory(context: Context): Long {
        // Only values above 0 count as cached, so a stored 0 from a failure or a null
        // ActivityManager lets the next call try again.
        if (totalMem > 0) return totalMem
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val mi = ActivityManager.MemoryInfo()
            activityManager?.getMemoryInfo(mi)
            return mi.totalMem.also { totalMem = it }
        } catch (e: Exception) {
            return 0L.also { totalMem = it }
        }
    }

    // 获取磁盘大小
    private fun getTotalDisk(): Long {
        if (totalDisk > 0) return totalDisk
        try {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            // Total bytes on the data partition. For example, 4096-byte blocks × 1,000,000 blocks
            // gives 4,096,000,000.
            val total = stat.blockSizeLong * stat.blockCountLong
            return total.also { totalDisk = it }
        } catch (e: Exception) {
            return 0L.also { totalDisk = it }
        }
    }

    // 是否配置了非空白的自定义 UA
    private fun hasCustomUserAgent(): Boolean {
        // The same non-blank test createDeviceInfo uses when picking the UA, so both agree on
        // whether a custom UA applies.
        val s = ATFOADSDKManager.getInstance().getSDKConfig()?.customUserAgent
        return s != null && s.isNotBlank()
    }

    // 设备指纹缓存
    @Volatile private var saplingIdCache: String? = null

    // 采集设备指纹，失败或为空时记录退避时间
    private fun captureSaplingId(appContext: Context) {
        // Returns at once once a value is held, which means ATFOSaplingSignature.get is called
        // only while saplingIdCache is null.
        if (saplingIdCache != null) return
        val sapling = runCatching { ATFOSaplingSignature.get(appContext) }
            .onFailure { LogUtils.e(TAG, "设备指纹采集失败: ${it.message}") }
            .getOrDefault("")
        // Like the UA, a blank result is not cached and starts the backoff clock for
        // scheduleUaAndSaplingRetry.
        if (sapling.isNotBlank()) saplingIdCache = sapling else markUaAndSaplingBackoff()
    }

    // WiFi 返回 1，蜂窝按制式分档，无网络或其他返回 0
    private fun readConnectType(context: Context): Int {
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, gives 0.
            val network = connectivityManager.activeNetwork ?: return 0
            val caps = connectivityManager.getNetworkCapabilities(network)
                ?: return 0
            when {
                // WiFi is checked first, so a network that reports both WiFi and cellular
                // transports gets 1.
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> getCellularType(
                    context
                )

                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    // 移动返回 1，联通返回 2，电信返回 3，未知返回 0
    private fun readCarrier(context: Context): Int {
        return try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The operator name is lowercased with Locale.ROOT so the English keywords match
            // regardless of case. The branches are tested in order, so a name containing more than
            // one keyword gets the earlier code.
            val operatorName = telephonyManager.networkOperatorName?.lowercase(Locale.ROOT) ?: ""
            when {
                operatorName.contains(
                    "mobile"
                ) || operatorName.contains("移动") -> 1

                operatorName.contains(
                    "unicom"
                ) || operatorName.contains("联通") -> 2

                operatorName.contains(
                    "telecom"
                ) || operatorName.contains("电信") -> 3

                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Does not catch exceptions itself. Its callers, collectItem and scheduleScreenRefresh, log
     * any failure.
     */
    private fun refreshScreenFields(context: Context) {
        screenMetricsCache = readScreenMetrics(context)
        registerScreenConfigListener(context)
    }

    /**
     * Set only after a successful registration, so a failed attempt is retried on the next call.
     */
    @Volatile
    private var screenConfigListenerRegistered = false
    /**
     * Also guards screenRefreshInFlight in scheduleScreenRefresh.
     */
    private val screenConfigLock = Any()

    private fun registerScreenConfigListener(context: Context) {
        if (screenConfigListenerRegistered) return
        val appContext = context.applicationContext
        synchronized(screenConfigLock) {
            if (screenConfigListenerRegistered) return
            try {
                // The callback is registered on the application context and never unregistered, so
                // it lasts for the life of the process.
                appContext.registerComponentCallbacks(object : ComponentCallbacks {
                    override fun onConfigurationChanged(newConfig: Configuration) {
                        // 配置变化（如旋转）后清除分辨率缓存并在后台刷新屏幕度量
                        CommonUtil.clearResolutionCache()
                        // Clears CommonUtil's resolution cache, but screenMetricsCache keeps its
                        // old value until the scheduled refresh overwrites it.
                        scheduleScreenRefresh(appContext)
                    }

                    override fun onLowMemory() {}
                })
                screenConfigListenerRegistered = true
                LogUtils.d(TAG, "已注册屏幕配置变化监听")
            } catch (e: Exception) {
                LogUtils.e(TAG, "注册屏幕配置变化监听失败: ${e.message}")
            }
        }
    }
}
