/*
 * Keeps the ad SDK's server setting. It fetches the setting over the network with an auth token
 * plus device and app info, stores it in MMKV and in an in-memory reference, and pushes its
 * sdkOptions into the policy, privacy and tracking objects. preloadConfigBlocking is the startup
 * path: with a cached setting it starts SDK initialization at once and refreshes in the
 * background, and without one it waits for the network before initializing or calling the failure
 * helper. onAppForegroundRefresh re-fetches at most once per minute after a success or a failure.
 * The shared settingFetchInFlight flag makes silent refreshes skip while one is running, and init
 * must run first because every fetch needs the stored context.
 */
package com.sollazo.ad.config

import android.content.Context
import app.info.AppInfoProvider
import com.sollazo.ad.basemodel.net.ATFOAdNetworkClient
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.core.ATFOInitTracker
import com.sollazo.ad.core.AdInitHelper
import com.sollazo.ad.deviceinfo.ATFODeviceInfoCollector
import com.sollazo.ad.model.AppInfo
import com.sollazo.ad.model.AuthInfo
import com.sollazo.ad.model.DeviceInfo
import com.sollazo.ad.net.ATFOApiClient
import com.sollazo.ad.privacy.ATFOPrivacyPolicy
import com.sollazo.ad.source.ATFOAdSourceRegistry
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.core.ATFOCounterReporter
import com.sollazo.ad.tracker.core.ATFOEventPriority
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.tracker.core.ATFOUploadPolicy
import com.sollazo.ad.tracking.TrackingRouter
import com.sollazo.ad.utils.ATFOAuthTokenGenerator
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.MMKVUtils
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 广告配置管理器
 */
class ATFOAdConfigManager private constructor() {
    /**
     * Set by init; while it is null, fetchConfigFromNetwork returns a failure and the SDK-init and
     * device-prewarm helpers return early.
     */
    private var context: Context? = null
    private var isDebug = false

    /**
     * Wall-clock time of the last failed fetch, reset to 0 on success; with 0 the cooldown check
     * always passes, because now minus 0 far exceeds 60 s.
     */
    @Volatile
    private var lastSettingFetchFailAtMs = 0L

    /**
     * Starts at 0, so the first foreground refresh always passes the interval check.
     */
    @Volatile
    private var lastSettingFetchSuccessAtMs = 0L
    /**
     * True while a silent refresh, or usually the uncached preload fetch, is running;
     * refreshSettingSilently returns null instead of fetching when it is already set.
     */
    private val settingFetchInFlight = AtomicBoolean(false)

    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope for later launches; IO
     * suits the network and MMKV work done inside.
     */
    private val settingRefreshScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        private const val TAG = "ATFOAdConfigManager"
        private const val MMKV_ID = "atfo_ad_config"
        private const val CONFIG_CACHE_KEY = "ad_config_cache"
        private const val CONFIG_TIMESTAMP_KEY = "ad_config_timestamp"
        // 48 h × 60 min × 60 s × 1000 = 172,800,000 ms.
        private const val CONFIG_CACHE_TTL_MS = 48 * 60 * 60 * 1000L
        private const val SETTING_FOREGROUND_REFRESH_INTERVAL_MS = 60 * 1000L
        private const val SETTING_REFRESH_FAILURE_COOLDOWN_MS = 60 * 1000L

        @Volatile
        private var sInstance: ATFOAdConfigManager? = null

        val instance: ATFOAdConfigManager
            @JvmName("instanceValue") get() = getInstance()

        // The volatile read skips locking once the instance exists; the second check inside
        // synchronized stops two racing threads from each creating one.
        fun getInstance(): ATFOAdConfigManager = sInstance ?: synchronized(this){
            sInstance ?: ATFOAdConfigManager().also { sInstance = it }
        }
    }

    /**
     * May be called again; each call replaces the context and the debug flag, and that flag gates
     * nearly all logging here.
     */
    fun init(context: Context, isDebug: Boolean = false) {
        this.context = context
        this.isDebug = isDebug

        if (isDebug) {
            LogUtils.d(TAG, "广告配置管理器初始化完成")
        }
    }

    enum class ConfigError(val code: Int, val message: String) {
        NETWORK_UNAVAILABLE(2001, "网络不可用"),
        SERVER_ERROR(2002, "服务器错误"),
        PARSE_ERROR(2003, "数据解析失败"),
        TIMEOUT_ERROR(2004, "请求超时"),
        AUTH_ERROR(2005, "认证失败"),
        NO_CACHE_FALLBACK(2006, "无缓存可用")
    }

    /**
     * 按异常信息中的关键字归类网络错误
     */
    private fun classifyNetworkError(exception: Throwable?): ConfigError {
        return when {
            exception?.message?.contains("timeout", ignoreCase = true) == true -> ConfigError.TIMEOUT_ERROR
            exception?.message?.contains("network", ignoreCase = true) == true -> ConfigError.NETWORK_UNAVAILABLE
            exception?.message?.contains("401") == true -> ConfigError.AUTH_ERROR
            exception?.message?.contains("403") == true -> ConfigError.AUTH_ERROR
            exception?.message?.contains("5") == true -> ConfigError.SERVER_ERROR
            exception?.message?.contains("parse", ignoreCase = true) == true -> ConfigError.PARSE_ERROR
            else -> ConfigError.NETWORK_UNAVAILABLE
        }
    }

    /**
     * App 进入前台触发的 setting 静默刷新。
     * 本次只刷新配置缓存，不主动触发额外初始化。
     */
    fun onAppForegroundRefresh() {
        if (isDebug) LogUtils.d(TAG, "onAppForegroundRefresh")
        // Example: last success at 100,000 ms and now 150,000 ms gives 50,000 < 60,000, so this
        // returns without fetching; at 170,000 it goes on to the failure check.
        val nowMs = System.currentTimeMillis()
        if (nowMs - lastSettingFetchSuccessAtMs < SETTING_FOREGROUND_REFRESH_INTERVAL_MS) {
            if (isDebug) {
                LogUtils.d(
                    TAG,
                    "切前台距上次 setting 拉取成功 ${nowMs - lastSettingFetchSuccessAtMs}ms，" +
                        "不足 $SETTING_FOREGROUND_REFRESH_INTERVAL_MS ms，跳过刷新"
                )
            }
            return
        }
        // A failure after the last success blocks foreground refreshes for 60 s counted from that
        // failure, even when the success interval has passed.
        if (nowMs - lastSettingFetchFailAtMs < SETTING_REFRESH_FAILURE_COOLDOWN_MS) {
            if (isDebug) {
                LogUtils.d(TAG, "上次 setting 拉取失败冷却中（60s），跳过本次前台刷新")
            }
            return
        }
        if (isDebug) LogUtils.d(TAG, "🔁 切前台触发 setting 静默刷新")
        // Fire-and-forget: the caller gets no result, and the outcome is only logged.
        settingRefreshScope.launch {
            try {
                val result = refreshSettingSilently()
                // null means another fetch already holds settingFetchInFlight, so this trigger is
                // merged into it.
                if (result == null) {
                    if (isDebug) LogUtils.d(TAG, "setting 前台刷新已在途，跳过本次触发")
                    return@launch
                }
                if (!result.isSuccess) {
                    if (isDebug) LogUtils.w(TAG, "前台 setting 刷新失败: ${result.exceptionOrNull()?.message ?: "unknown"}")
                    return@launch
                }
                if (isDebug) {
                    LogUtils.d(TAG, "🔄 前台 setting 刷新成功并已写缓存")
                }
            } catch (e: Exception) {
                if (isDebug) LogUtils.w(TAG, "前台 setting 刷新失败", e)
            }
        }
    }

    /**
     * 阻塞式配置预加载：有缓存时优先用缓存立刻触发初始化，同时异步拉新写缓存；无缓存时等网络回包后再初始化。
     */
    suspend fun preloadConfigBlocking() {
        // Records whether this call set settingFetchInFlight, so finally clears the flag only when
        // it was set here and never releases a fetch owned by a concurrent refresh.
        var markedInFlight = false
        try {
            // Reads MMKV directly rather than memoryConfigRef; a missing or unparsable entry gives
            // null and sends control to the network-wait path below.
            val configFromCache = takeCachedSettingConfig()
            if (configFromCache != null) {
                if (isDebug) LogUtils.d(TAG, "📦 使用缓存 setting 触发动态初始化，同时并发刷新网络")
                ATFOInitTracker.setConfigFromCache(true)
                // Applies option flags and exp group ids from the cached copy before SDK init;
                // cacheConfig applies them again when the background refresh succeeds.
                onSettingReady(configFromCache)
                // The config request counts as successful on this path because the background
                // refresh below runs with reportEvent false and reports nothing.
                ATFOInitTracker.onConfigRequest(true)
                triggerDynamicSDKInitialization(configFromCache.sdkConfigList)
                // Its result only refreshes the cache and options for later use; SDKs already
                // initialized from the cached list are not initialized again here.
                settingRefreshScope.launch {
                    try {
                        val result = refreshSettingSilently()
                        if (result == null) {
                            if (isDebug) LogUtils.d(TAG, "setting 拉取已在途，后台刷新合并跳过")
                            return@launch
                        }
                        if (result.isSuccess && isDebug) {
                            LogUtils.d(TAG, "🔄 setting 网络刷新成功并已写缓存")
                        }
                    } catch (e: Exception) {
                        if (isDebug) LogUtils.w(TAG, "setting 网络刷新失败", e)
                    }
                }
                return
            }
            if (isDebug) LogUtils.d(TAG, "📡 无 setting 缓存，等待网络返回后再初始化")
            ATFOInitTracker.setConfigFromCache(false)
            // Holds off silent refreshes while this fetch runs; if compareAndSet returns false the
            // fetch still goes ahead and markedInFlight stays false.
            markedInFlight = settingFetchInFlight.compareAndSet(false, true)
            // reportEvent defaults to true here, so the fetch itself reports success or failure to
            // ATFOInitTracker.
            val result = fetchConfigFromNetwork()
            if (result.isSuccess) {
                triggerDynamicSDKInitialization(result.getOrNull()?.sdkConfigList)
            } else {
                AdInitHelper.callFail()
            }
        } catch (e: Exception) {
            if (isDebug) LogUtils.e(TAG, "配置预加载异常", e)
            // Exceptions that escape the steps above, such as from the tracker or the cache read
            // path, are reported as a failed config request.
            ATFOInitTracker.onConfigRequest(false)
        } finally {
            if (markedInFlight) {
                settingFetchInFlight.set(false)
            }
        }
    }

    /**
     * 静默刷新 setting；已有拉取在途时返回 null。
     */
    private suspend fun refreshSettingSilently(): Result<ATFOAdConfigResponse>? {
        if (!settingFetchInFlight.compareAndSet(false, true)) {
            return null
        }
        return try {
            fetchConfigFromNetwork(false)
        } finally {
            settingFetchInFlight.set(false)
        }
    }

    /**
     * 请求网络 setting；成功时写入缓存。
     * @param reportEvent 是否上报 config_request（静默刷新时 false）
     */
    private suspend fun fetchConfigFromNetwork(reportEvent: Boolean = true): Result<ATFOAdConfigResponse> {
            if (context == null) return Result.failure(Exception("Context未初始化"))
            // A fresh id for each request, unrelated to the one in any cached setting.
            val requestId = UUID.randomUUID().toString()
            // 获取当前时间戳并生成令牌
            val timestamp = System.currentTimeMillis()
            // The SDK config must have been set through ATFOADSDKManager before a fetch; otherwise
            // this returns a failure without touching the timestamps.
            val mSDKConfig = ATFOADSDKManager.getInstance().getSDKConfig()
            if (mSDKConfig == null) {
                return Result.failure(Exception("SDK配置未初始化"))
            }
            val appInfo: AppInfo = AppInfoProvider.getAppInfo(
                context!!, mSDKConfig.appId
            )
        // Sensitive collection switches the device info between FULL and BASIC level, read at each
        // request.
        val deviceInfo: DeviceInfo = ATFODeviceInfoCollector.collectRealtimeDeviceInfo(
            context!!,
            if (ATFOADSDKManager.getInstance().isSensitiveCollectionEnabled()) {
                ATFODeviceInfoCollector.CollectionLevel.FULL
            } else {
                ATFODeviceInfoCollector.CollectionLevel.BASIC
            }
        )
        // The token is built from appId, mediaId, secret and the same timestamp stored in
        // AuthInfo, so the two values match.
        val authInfo: AuthInfo = AuthInfo(
            mSDKConfig.mediaId,
            ATFOAuthTokenGenerator.generateAuthToken(
                mSDKConfig.appId,
                mSDKConfig.mediaId,
                mSDKConfig.secret,
                timestamp
            ),
            timestamp
        )
        val adConfigRequest: ATFOAdConfigRequest =
            ATFOAdConfigRequest(requestId, authInfo, deviceInfo, appInfo)
        // Runs before the request, so reported events carry app info and SDK version even when the
        // request fails.
        initBaseEvent(ATFOADSDKManager.getInstance().getSDKVersion(), appInfo, mSDKConfig.mediaId)
        val configResp: Result<ATFOAdConfigResponse> = ATFOApiClient.requestAdConfig(adConfigRequest)
        if (configResp.isSuccess) {
            // Success refreshes the interval clock and clears the failure cooldown before caching,
            // and cacheConfig then applies the new options.
            lastSettingFetchSuccessAtMs = System.currentTimeMillis()
            lastSettingFetchFailAtMs = 0L
            cacheConfig(configResp.getOrThrow())
        } else {
            // Only request failures start the cooldown; the early returns above leave both
            // timestamps unchanged.
            lastSettingFetchFailAtMs = System.currentTimeMillis()
        }
        if (reportEvent) {
            ATFOInitTracker.onConfigRequest(configResp.isSuccess)
        }
        return configResp
    }

    /**
     * 把 SDK 版本、应用信息和媒体 ID 写入上报事件的公共字段
     */
    private fun initBaseEvent(sdkVersion: String, appInfo: AppInfo, mediaId: String) {
        try {
            // Replaces the common event fields and sets ad to null; any exception is printed and
            // swallowed so the fetch continues.
            ATFOEventTracker.updateReportEvent { current ->
                current.copy(
                    sdkVersion = sdkVersion,
                    platform = 1,
                    app = appInfo.toEventAppInfo().copy(mediaId = mediaId),
                    ad = null
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getGson(): Gson = ATFOAdNetworkClient.getInstance().gsonOjb

    /**
     * 读取 MMKV 中缓存的 setting 配置，解析失败时返回 null。
     */
    private fun takeCachedSettingConfig(): ATFOAdConfigResponse? {
        return try {
            val configJson = MMKVUtils.getString(CONFIG_CACHE_KEY, null, MMKV_ID)
            if (configJson == null) {
                return null
            }
            getGson().fromJson(configJson, ATFOAdConfigResponse::class.java)
        } catch (e: Exception) {
            // Corrupt cache JSON is counted through the SDK error reporter, and the caller treats
            // it as having no cache.
            ATFOCounterReporter.reportSdkError(
                "GSON_FROM_JSON_FAIL",
                "takeCachedSettingConfig fromJson: ${e.message ?: "unknown"}"
            )
            if (isDebug) {
                LogUtils.e(TAG, "解析并消费 setting 缓存失败", e)
            }
            null
        }
    }

    // 使用 AtomicReference 直接缓存配置对象，避免重复 JSON 序列化/反序列化
    private val memoryConfigRef = AtomicReference<ATFOAdConfigResponse?>()

    /**
     * Order matters: JSON and timestamp are persisted first, then the memory reference, then the
     * options are applied. If any later step throws, the remaining refreshes are skipped and the
     * error is reported under GSON_TO_JSON_FAIL.
     */
    private fun cacheConfig(config: ATFOAdConfigResponse) {
        try {
            // 序列化失败直接抛异常，让 try-catch 捕获
            val configJson = getGson().toJson(config)
            LogUtils.e(TAG,"cacheConfig:"+configJson)
            MMKVUtils.putString(CONFIG_CACHE_KEY, configJson, MMKV_ID)
            MMKVUtils.putLong(CONFIG_TIMESTAMP_KEY, System.currentTimeMillis(), MMKV_ID)
            // 直接缓存对象引用，避免后续重复 JSON 解析
            memoryConfigRef.set(config)
            onSettingReady(config)
            ATFOEventPriority.refreshFromSdkOptions(config.sdkOptions)
            ATFOUploadPolicy.refreshFromSdkOptions(config.sdkOptions)
            // Takes the privacy snapshot version before the refresh; a change in it means the
            // collection level may now differ, so device info is collected again.
            val snapshotVersion = ATFOPrivacyPolicy.snapshotVersion
            ATFOPrivacyPolicy.refreshFromSdkOptions(config.sdkOptions)
            if (ATFOPrivacyPolicy.snapshotVersion != snapshotVersion) {
                prewarmDeviceInfoAfterPrivacyChange()
            }
            ATFOAvroConfig.refreshFromSdkOptions(config.sdkOptions)
            ATFOExtractSwitch.refreshFromSdkOptions(config.sdkOptions)
            // Runs after the Avro and extract switches are refreshed, so the tracking engine is
            // rebuilt from the new options.
            TrackingRouter.refreshEngine()
            if (isDebug) LogUtils.d(TAG, "配置缓存成功")
        } catch (e: Exception) {
            ATFOCounterReporter.reportSdkError(
                "GSON_TO_JSON_FAIL",
                "cacheConfig toJson: ${e.message ?: "unknown"}"
            )
            if (isDebug) LogUtils.e(TAG, "缓存配置失败", e)
        }
    }

    /**
     * Setting 刷新导致隐私口径变化后，按最新采集级别预热设备信息。
     */
    private fun prewarmDeviceInfoAfterPrivacyChange() {
        // Chooses the level with the same sensitive-collection rule the request uses; any
        // Throwable is caught so cacheConfig is not aborted.
        val ctx = context ?: return
        val level = if (ATFOADSDKManager.getInstance().isSensitiveCollectionEnabled()) {
            ATFODeviceInfoCollector.CollectionLevel.FULL
        } else {
            ATFODeviceInfoCollector.CollectionLevel.BASIC
        }
        try {
            ATFODeviceInfoCollector.prewarm(ctx, level, false)
        } catch (e: Throwable) {
            if (isDebug) LogUtils.e(TAG, "隐私口径变化后补采设备字段失败: ${e.message}")
        }
    }

    private fun clearSettingCache() {
        MMKVUtils.putString(CONFIG_CACHE_KEY, null, MMKV_ID)
        MMKVUtils.putLong(CONFIG_TIMESTAMP_KEY, 0L, MMKV_ID)
        memoryConfigRef.set(null)
    }

    /**
     * 无可用 setting 时的默认配置
     */
    private fun createDefaultConfig(): ATFOAdConfigResponse {
        val requestId = UUID.randomUUID().toString()
        return ATFOAdConfigResponse(
            requestId,
            2000,
            listOf(AdSetting("default", 1, 5000L, 3000)),
            emptyList(),
            true,
            emptyMap()
        )
    }

    private fun isSettingCacheExpired(): Boolean {
        val timestamp = MMKVUtils.getLong(CONFIG_TIMESTAMP_KEY, 0L, MMKV_ID)
        if (timestamp <= 0L) return true
        return System.currentTimeMillis() - timestamp > CONFIG_CACHE_TTL_MS
    }

    private fun triggerDynamicSDKInitialization(sdkConfigList: List<SdkConfig>?) {
        val ctx = context ?: return
        try {

            if (isDebug) {
                // A null list logs an empty SDK list, and the registry still receives null.
                val configList = sdkConfigList?.joinToString("\n") { 
                    "   - ${it.name}: ${it.appId}" 
                } ?: ""
                LogUtils.d(TAG, "🔄 触发基于服务器配置的动态SDK初始化\n📦 SDK配置列表:\n$configList")
            }
            // The registry receives the list exactly as given, including null.
            ATFOAdSourceRegistry.initializeFromServerConfig(ctx, sdkConfigList)
        } catch (e: Exception) {
            if (isDebug) LogUtils.e(TAG, "❌ 动态SDK初始化失败", e)
        }
    }

    /**
     * setting 落地后的公共处理：刷新 SDK 选项、实验 AB、exp_group_ids
     */
    private fun onSettingReady(config: ATFOAdConfigResponse) {
        // Shared by the cached-start path and every successful cacheConfig, so flags, AB switches
        // and exp group ids always follow the latest setting applied.
        ATFOSdkOptionFlags.refreshFromSdkOptions(config.sdkOptions)
        expGroupIds = config.expGroupIds
        AbTestManager.refresh(config.expSwitch)
        try {
            ATFOEventTracker.updateReportEvent { current ->
                val merged = (current.paramsApp ?: emptyMap()).toMutableMap()
                // Other params_app keys are kept; a missing expGroupIds writes an empty string,
                // overwriting any earlier value.
                merged["exp_group_ids"] = config.expGroupIds ?: ""
                current.copy(paramsApp = merged)
            }
            if (isDebug) LogUtils.d(TAG, "params_app 已合入 exp_group_ids: ${config.expGroupIds}")
        } catch (e: Throwable) {
            if (isDebug) LogUtils.w(TAG, "合入 exp_group_ids 失败", e)
        }
    }

    /** setting 响应中的 exp_group_ids，供事件透传 */
    @Volatile
    var expGroupIds: String? = null
        /**
         * Written only by onSettingReady, from either a cached or a fresh setting.
         */
        private set

    /**
     * Prefers the in-memory copy set by cacheConfig or by an earlier parse; falls back to MMKV
     * only when that reference is null.
     */
    fun getCachedConfig(): ATFOAdConfigResponse? {
        // 优先从内存缓存获取，避免重复 JSON 解析
        val memoryConfig = memoryConfigRef.get()
        if (memoryConfig != null) {
            return memoryConfig
        }
        
        // 内存缓存不存在时才从 MMKV 解析
        return try {
            val configJson = MMKVUtils.getString(CONFIG_CACHE_KEY, null, MMKV_ID)
            if (configJson == null) {
                return null
            }
            val parsedConfig = getGson().fromJson(configJson, ATFOAdConfigResponse::class.java)
            // 缓存到内存，后续直接复用，避免重复 JSON 解析
            memoryConfigRef.compareAndSet(null, parsedConfig)
            parsedConfig
        } catch (e: Exception) {
            ATFOCounterReporter.reportSdkError(
                "GSON_FROM_JSON_FAIL",
                "getCachedConfig fromJson: ${e.message ?: "unknown"}"
            )
            if (isDebug) LogUtils.e(TAG, "解析缓存配置失败", e)
            null
        }
    }

    fun getPriceCodeForAdSource(adSource: AdSource): Double {
        // Takes the first entry whose name maps to adSource. With no setting, no match or a null
        // code the result is 0.0; for example, entries for two other sources give 0.0.
        return getCachedConfig()?.sdkConfigList?.firstOrNull { 
            AdSource.fromString(it.name) == adSource 
        }?.code ?: 0.0
    }

    /**
     * 视频广告预加载总开关（来自 setting sdkOptions 的 `android_video_prewarm_enable`）。
     * 缺省或当前未拿到 setting 时按"开启"处理。
     */
    fun isVideoPrewarmEnabled(): Boolean {
        val raw = getCachedConfig()?.sdkOptions?.get("android_video_prewarm_enable")
        // "1" gives true, "0" or any other non-blank text gives false, and a blank or missing
        // value gives true.
        return if (raw.isNullOrBlank()) true else raw == "1"
    }
}
