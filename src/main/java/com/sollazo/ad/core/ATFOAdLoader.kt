/*
 * Loads one ad for a slot per call. It checks the cached global config and finds the slot's
 * AdSetting, then gets ad data from the server or from a one-shot 48-hour local cache. It runs
 * bidding through AdBiddingTask and reports each stage through ATFOEventTracker. loadAd launches a
 * lazy IO coroutine guarded by isLoading, so each instance runs at most one load at a time, and
 * loadingJob and loadCloseMarker hold that load's state. Responses pass through
 * dispatchAdResponse, which sends feed slots to handleFeedAdResponse and other slots to
 * handleAdResponse; both return a Pair whose first value marks success. Results from the coroutine
 * reach the listener on the main thread, except preloads, which only signal onAdPreloadFinish.
 */
package com.sollazo.ad.core

import android.content.Context
import android.os.Looper
import com.sollazo.ad.basemodel.net.ATFOAdNetworkClient
import com.sollazo.ad.bidding.ATFOAdBiddingManager
import com.sollazo.ad.bidding.AdBiddingTask
import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.config.ATFOPreloadSwitch
import com.sollazo.ad.config.AdSetting
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.ATFOAdError
import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.ICreativePrewarmRequest
import com.sollazo.ad.listener.INativeFeedAdRequest
import com.sollazo.ad.model.ATFOAd
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.ATFOLoadedAd
import com.sollazo.ad.model.ATFONativeAppInfo
import com.sollazo.ad.model.ATFONativeFeedAdContext
import com.sollazo.ad.model.ATFONativeFeedAdData
import com.sollazo.ad.model.ATFONativeImage
import com.sollazo.ad.model.AdType
import com.sollazo.ad.model.ImpInfo
import com.sollazo.ad.model.LoadType
import com.sollazo.ad.model.hasRenderableMaterial
import com.sollazo.ad.model.isTemplateAd
import com.sollazo.ad.net.ATFOApiClient
import com.sollazo.ad.request.AdRequestManager
import com.sollazo.ad.source.ATFOAdSourceRegistry
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracker.core.ATFOCounterReporter
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.utils.CommonUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.MMKVUtils
import leak.flags.LeakFlagParser
import leak.flags.LeakFlags
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * ATFO 广告加载器
 * 负责广告请求、竞价和结果处理
 */
class ATFOAdLoader(
    private val context: Context,
    val isDebug: Boolean = false
) {
    
    companion object {
        private const val TAG = "ATF_" + "ATFOAdLoader"
        
        // 存储Key前缀
        private const val GetAdsCachePrefix = "ATFO_GET_ADS_CACHE_"
        /**
         * Key prefix for the time the cached response was written; a missing or zero value counts
         * as expired in isCacheExpired.
         */
        private const val GetAdsCacheTimestampPrefix = "ATFO_GET_ADS_CACHE_TS_"
        /**
         * Prefix of the per-ad-type key holding the last date a load was started; loadAd uses it
         * to compute isFirstReq.
         */
        private const val FirstLoadTag = "ADFirstLoadTag"
        /**
         * 48 × 60 × 60 × 1000 = 172,800,000 ms; a cached response older than this is dropped when
         * read.
         */
        private const val CacheTtlMs = 48 * 60 * 60 * 1000L
        
        /**
         * 创建加载器实例
         */
        fun getInstance(context: Context, isDebug: Boolean = false): ATFOAdLoader {
            // Each call builds a new loader, so the isLoading guard and loadingJob belong to that
            // instance only, and two instances can load at the same time.
            return ATFOAdLoader(context, isDebug)
        }
    }
    
    /**
     * 是否正在加载广告
     */
    private val isLoading = AtomicBoolean(false)

    /**
     * 本次加载是否已上报结束（超时、失败、取消或异常）
     */
    @Volatile
    private var loadCloseMarker:AtomicBoolean = AtomicBoolean(false)

    /**
     * 用于保存当前正在进行的加载Job
     */
    @Volatile
    private var loadingJob: Job? = null
    
    /**
     * 根据服务端返回的配置修正广告位slotId
     * 
     * 说明：
     * 1. 如果外部通过setSlotId()设置了slotId，优先使用外部的slotId
     * 2. 如果外部没有设置，使用服务端配置的slotId
     * 
     * @param originalAdSlot 原始广告位配置（包含外部设置的slotId，可能为空）
     * @param adSetting 服务端返回的广告配置
     * @return 修正后的广告位配置
     */
    private fun applyConfigToAdSlot(originalAdSlot: ATFOAdSlot, adSetting: AdSetting?): ATFOAdSlot {
        // With no server setting, the caller's slot is returned unchanged, keeping its own timeout
        // and extras.
        if (adSetting == null) {
            return originalAdSlot
        }
        
        // 获取最终slotId：优先外部设置，其次服务端配置
        val finalSlotId = originalAdSlot.getFinalSlotId(adSetting.slotId)
        
        // 调试日志：记录slotId来源
        if (isDebug) {
            LogUtils.d(TAG, "广告位slotId配置:")
            LogUtils.d(TAG, "  外部设置: ${if (originalAdSlot.isUsingExternalSlotId()) originalAdSlot.slotId else "未设置"}")
            LogUtils.d(TAG, "  服务端配置: ${adSetting.slotId}")
            LogUtils.d(TAG, "  最终使用: $finalSlotId")
        }
        
        // The new slot keeps the caller's type and size but takes the server timeout. In the map
        // sum, the four config keys override caller extras with the same names; for example, a
        // caller extra "config_duration" is replaced by adSetting.duration.
        return ATFOAdSlot.Builder()
            .slotId(finalSlotId)  // 使用最终确定的slotId
            .adType(originalAdSlot.adType)  // 保持原始广告类型
            .size(originalAdSlot.width, originalAdSlot.height)  // 保持原始尺寸
            .timeout(adSetting.timeout)  // 覆盖为服务端配置的超时
            .extras(originalAdSlot.extras + mapOf(  // 合并额外参数
                "config_duration" to adSetting.duration,
                "config_ad_type" to adSetting.adType,
                "external_slot_id" to originalAdSlot.isUsingExternalSlotId(),  // 标记是否使用了外部slotId
                "server_slot_id" to adSetting.slotId  // 记录服务端提供的值
            ))
            .build()
    }
    
    private fun buildLoadTypeParams(loadType: LoadType): Map<String, String> {
        // The load type goes out as the string form of its numeric value; for example, a value of
        // 2 becomes "2" under "load_type".
        return mapOf("load_type" to loadType.value.toString())
    }

    fun cacheAdResponse(slotId: String, response: ATFOAdResponse) {
        try {
            // Serializes the whole response with the shared Gson instance and stores it with the
            // current time under slot-keyed entries that getCachedAdResponse reads back. Errors
            // are logged in debug builds and otherwise ignored, so a failed write only means the
            // next load goes to the network.
            val json = ATFOAdNetworkClient.getInstance().gsonOjb.toJson(response)
            MMKVUtils.putString(getAdCacheKey(slotId), json)
            MMKVUtils.putLong(getAdCacheTimestampKey(slotId), System.currentTimeMillis())
        } catch (e: Exception) {
            if (isDebug) {
                LogUtils.w(TAG, "写入getAds缓存失败: ${e.message}")
            }
        }
    }

    /**
     * 为 creative 广告创建请求并开始预加载，不满足条件时返回 null
     */
    fun createCreativeRequestIfNeeded(
        response: ATFOAdResponse?,
        adSlot: ATFOAdSlot,
        requestId: String,
        impInfo: ImpInfo,
        loadStartTime: Long,
        waitWarmBeforeCallback: Boolean
    ): IAdRequest? {
        // Copies the current load's marker into a local, so the listener below keeps reading this
        // load's flag even after a later loadAd replaces the field.
        val loadCloseMarker = this.loadCloseMarker
        // Only a successful response with at least one ad can yield a creative request; anything
        // else returns null before any event is reported.
        if (response == null || !response.isSuccess()) {
            return null
        }
        val adData = response.ads?.firstOrNull() ?: return null
        val impression = Impression(impInfo.slotId, impInfo.adType, adData.styleId, adData.renderType)
        // Time left of the total budget, floored at zero. A 3000 ms timeout with 1200 ms elapsed
        // gives 1800 ms; with 3500 ms elapsed it gives 0.
        val remainingTimeout = (impInfo.timeout - (System.currentTimeMillis() - loadStartTime))
            .coerceAtLeast(0L).toInt()
        if (isDebug) {
            LogUtils.d(
                TAG,
                "creative 候选准备: slot=${adSlot.slotId}, adType=${adSlot.adType.value}, styleId=${adData.styleId}, renderType=${adData.renderType}, 总超时=${impInfo.timeout}ms, 剩余超时=${remainingTimeout}ms"
            )
        }
        // Set only after the request exists; the listener reads it at callback time, and only for
        // its debug log.
        var prewarmRequest: ICreativePrewarmRequest? = null
        val creativeListener = object : IAdListener {
            override fun onAdLoadSuccess(loadInfo: AdLoadInfo) {
                if (isDebug) {
                    LogUtils.d(
                        TAG,
                        "creative 加载完成: requestId=$requestId, adId=${adData.adId}, loadClosed=${loadCloseMarker.get()}, prewarm=${prewarmRequest != null}"
                    )
                }
            }

            override fun onAdLoadFail(errorCode: Int, message: String) {
                if (isDebug) {
                    LogUtils.w(TAG, "creative 加载失败: requestId=$requestId, adId=${adData.adId}, error=${ATFOAdError(errorCode, message)}")
                }
            }

            override fun onAdRenderFail(errorCode: Int, message: String) {
            }
        }
        val creative = adData.creative
        // No request is built when the ad has no creative, when the creative fails isValid, or
        // when ATFOAdSourceRegistry forbids the CREATIVE source.
        val request = if (creative == null || !creative.isValid() ||
            ATFOAdSourceRegistry.isForbidden(AdSource.CREATIVE)
        ) {
            null
        } else {
            val createdRequest = AdRequestManager.createRequest(adSlot, adData, requestId, impression, waitWarmBeforeCallback)
            // The ad_load event is reported before loading starts. It uses the impression and ad
            // info built from the same adData.
            AdRequestManager.reportEvent(
                "ad_load",
                requestId,
                AdRequestManager.buildImpression(adSlot, adData, impression),
                AdRequestManager.buildAdInfo(adData)
            )
            // Loading starts here with the remaining budget, so the request is already in flight
            // when it is handed back to the caller.
            createdRequest.loadAd(context, creativeListener, remainingTimeout)
            createdRequest
        } ?: return null
        // Only requests that implement ICreativePrewarmRequest set this; any other request leaves
        // it null.
        prewarmRequest = request as? ICreativePrewarmRequest
        return request
    }

    /**
     * Called from both load paths inside the timeout block. creativeRequestProvider is passed on
     * unchanged to the bidding task, which decides when and whether to call it.
     */
    suspend fun dispatchAdResponse(
        preload: Boolean,
        adSlot: ATFOAdSlot,
        adResponse: ATFOAdResponse,
        trackingRequestId: String,
        impInfo: ImpInfo,
        totalTimeout: Long,
        loadStartTime: Long,
        latestCreativeDeferred: Deferred<ATFOAdResponse>?,
        creativeRequestProvider: () -> IAdRequest?
    ): Pair<Boolean, Any?> {
        // Only successful responses are handed to ATFOPreloadSwitch, and this happens before
        // either handler runs.
        if (adResponse.isSuccess()) {
            ATFOPreloadSwitch.remember(adSlot.slotId, adResponse)
        }
        // On the cache path (a deferred fresh response is given), an empty LeakFlags is used
        // instead of flags parsed from the cached response's ext.
        val leakFlags = if (latestCreativeDeferred != null) LeakFlags() else LeakFlagParser.parseFlags(adResponse.ext)
        // Feed slots go to the feed handler, whose success value is a Pair of the loaded ad and
        // its feed data; other ad types succeed with the ATFOLoadedAd itself.
        if (adSlot.adType == AdType.FEED) {
            return handleFeedAdResponse(preload, adSlot, adResponse, trackingRequestId, impInfo, totalTimeout,
                loadStartTime, latestCreativeDeferred, leakFlags, creativeRequestProvider)
        }
        return handleAdResponse(preload, adSlot, adResponse, trackingRequestId, impInfo, totalTimeout,
            loadStartTime, latestCreativeDeferred, leakFlags, creativeRequestProvider)
    }

    private fun getAdCacheKey(slotId: String): String {
        return GetAdsCachePrefix + slotId
    }

    private fun getAdCacheTimestampKey(slotId: String): String {
        return GetAdsCacheTimestampPrefix + slotId
    }

    /**
     * 读取getAds缓存，缓存只使用一次，读取后即清除
     */
    fun getCachedAdResponse(slotId: String): ATFOAdResponse? {
        val cacheKey = getAdCacheKey(slotId)
        // With no stored JSON there is no cache, and nothing is cleared.
        val cachedJson = MMKVUtils.getString(cacheKey, null) ?: return null
        // A zero or missing timestamp counts as expired, so a JSON entry without its write time is
        // also dropped.
        if (isCacheExpired(MMKVUtils.getLong(getAdCacheTimestampKey(slotId), 0L))) {
            MMKVUtils.putString(cacheKey, null)
            MMKVUtils.putLong(getAdCacheTimestampKey(slotId), 0L)
            if (isDebug) {
                LogUtils.d(TAG, "getAds缓存已过期(>48h)，忽略缓存并走网络: slotId=$slotId")
            }
            return null
        }
        // Both entries are cleared before parsing, so a response that fails to parse is not
        // retried on the next load.
        MMKVUtils.putString(cacheKey, null)
        MMKVUtils.putLong(getAdCacheTimestampKey(slotId), 0L)
        return try {
            // A parse error returns null, and loadAd then requests from the network instead.
            ATFOAdNetworkClient.getInstance().gsonOjb.fromJson(cachedJson, ATFOAdResponse::class.java)
        } catch (e: Exception) {
            if (isDebug) {
                LogUtils.w(TAG, "读取getAds缓存失败: ${e.message}")
            }
            null
        }
    }
    
    /**
     * 广告加载回调
     */
    interface AdLoadListener {
        fun onAdLoadSuccess(adObject: ATFOAd)
        fun onAdLoadFailed(error: ATFOAdError)
    }

    interface AdPreloadListener:AdLoadListener{
        fun onAdPreloadFinish()
    }
    
    /**
     * 加载广告
     * @param adSlot 广告位配置
     * @param listener 加载结果回调
     */
    fun loadAd(adSlot: ATFOAdSlot, listener: AdLoadListener) {
        // Plain loads report success or failure to the listener; preloads do not.
        loadAd(false, adSlot, listener)
    }

    fun preloadAd(adSlot: ATFOAdSlot, listener: AdLoadListener?){
        // Runs the same pipeline as loadAd. The listener only hears onAdPreloadFinish, and only
        // when it implements AdPreloadListener.
        loadAd(true, adSlot, listener)
    }
    
    private fun loadAd(preload:Boolean, adSlot: ATFOAdSlot, listener: AdLoadListener?) {
        // A second call while the flag is set is rejected through rejectDuplicateLoad. Every early
        // return below clears the flag again, and the job's finally block clears it after a
        // started load.
        if (!isLoading.compareAndSet(false, true)) {
            rejectDuplicateLoad(adSlot, listener)
            return
        }
        
        // 设置第一次加载标记,在每天的同一广告类型第一次加载时上报该次请求属性
        val iSFirstLoad = MMKVUtils.getString("${FirstLoadTag}${adSlot.adType.value}", "")
        val currentDate = CommonUtils.getCurrentDateFormatted()
        val requestId = UUID.randomUUID().toString()
        
        // 获取广告配置
        val globalConfig = ATFOAdConfigManager.getInstance().getCachedConfig()
        // With no cached config, the listener gets 1010 synchronously on the caller's thread,
        // before any event or date is recorded.
        if (globalConfig == null) {
            isLoading.set(false)
            listener?.onAdLoadFailed(ATFOAdError(1010, "获取广告配置失败"))
            return
        }
        
        // 在广告设置中查找对应的广告位配置
        val adSetting = globalConfig.adSetting?.firstOrNull { setting ->
            setting.slotId == adSlot.slotId
        }

        // The setting is matched on the caller's slotId exactly, and the first match wins; no
        // match fails with 1010 on the caller's thread.
        if (adSetting == null) {
            isLoading.set(false)
            if(listener != null){
                listener.onAdLoadFailed(
                        ATFOAdError(
                                1010,
                                "未找到广告类型 ${adSlot.adType} (value: ${adSlot.adType.value}) 的配置"
                        )
                )
            }
            return
        }
        //计算本次加载的超时时间
        val totalTimeout = resolveTotalTimeout(adSlot, adSetting)
        // Uses the same rule as applyConfigToAdSlot: the caller's slot id first, the server's id
        // second. This id keys both the response cache and the tracking impression.
        val finalSlotId = adSlot.getFinalSlotId(adSetting.slotId)
        // A width or height of zero or less is replaced by the screen size in pixels; for example,
        // width 0 on a 1080-pixel-wide screen becomes 1080.
        val impInfo = ImpInfo(
                slotId = finalSlotId,
                adType = adSlot.adType.value,
                width = adSlot.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels,
                height = adSlot.height.takeIf { it > 0 }
                        ?: context.resources.displayMetrics.heightPixels,
                timeout = totalTimeout,
                extras = adSlot.extras
        )
        
        val impression = Impression(
                slotId = impInfo.slotId,
                adType = impInfo.adType
        )
        // isFirstReq is 1 when the stored date differs from today, which includes the case where
        // nothing was stored. The date is written right after, so later loads of the same ad type
        // that day report 0.
        val isFirstLoadInfo=iSFirstLoad!=currentDate
        ATFOEventTracker.trackEvent(
                ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = "ad_pre_req",
                        isFirstReq = if (isFirstLoadInfo) 1 else 0,
                        impression = impression,
                        ad = null
                )
        )
        // The date is written before the load runs, so a load that later fails or times out still
        // counts as the day's first.
        MMKVUtils.putString("${FirstLoadTag}${adSlot.adType.value}",currentDate)
        // 记录广告加载请求
        if (isDebug) {
            LogUtils.d(TAG, "开始加载广告 - 广告位: ${adSlot.slotId}, 类型: ${adSlot.adType}")
        }
        
        // 在IO线程执行
        val job = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            try {
                // Each load gets a new marker. reportAdLoadFinish sets it to true when the load
                // ends by timeout, failure, cancellation or exception.
                loadCloseMarker = AtomicBoolean(false)

                // 使用广告设置中的超时时间，比外层多50ms
                val timeout = totalTimeout
                if (isDebug) {
                    LogUtils.d(TAG, "广告加载超时设置: ${timeout}ms (adSlot: ${adSlot.timeout}ms, setting: ${adSetting.timeout}ms)")
                }
                //在超时时间+50ms后强制结束
                LogUtils.d(TAG,"load ad start "+" withTimeoutOrNull")
                val loadStartTime = System.currentTimeMillis()
                val latestCreativeRequestRef = Ref.ObjectRef<IAdRequest?>()
                // A null result means the total timeout plus 50 ms ran out. On the cache path,
                // coroutineScope returns only after the async fetch also finishes, so that network
                // request counts against this budget as well.
                val result = withTimeoutOrNull(timeout + 50) {
                    val cachedResponse = getCachedAdResponse(impInfo.slotId)
                    // A cached response is used only when it reports success; otherwise the
                    // network path below runs.
                    if (cachedResponse != null && cachedResponse.isSuccess()) {
                        // 命中缓存：去掉 creative 的缓存结果参与竞价，同时请求最新数据用于 creative 及下次缓存
                        coroutineScope {
                            // Runs in parallel with bidding on the stripped cached response. Its
                            // response is stored for the next load and feeds the creative request,
                            // which is asked to wait for warm-up before its callback.
                            val latestCreativeDeferred = async {
                                val latestResponse = requestAdData(adSlot, requestId, impInfo, adSetting)
                                if (latestResponse.isSuccess()) {
                                    cacheAdResponse(impInfo.slotId, latestResponse)
                                }
                                // The bidding side reads this ref through the provider lambda, so
                                // it gets null until this line has run.
                                latestCreativeRequestRef.element = createCreativeRequestIfNeeded(
                                        latestResponse, adSlot, requestId, impInfo, loadStartTime, true
                                )
                                latestResponse
                            }
                            dispatchAdResponse(
                                    preload, adSlot, stripCreativeFromCachedResponse(cachedResponse), requestId,
                                    impInfo, totalTimeout, loadStartTime, latestCreativeDeferred
                            ) { latestCreativeRequestRef.element }
                        }
                    } else {
                        // On a cache miss, the fetched response is cached when it succeeds and is
                        // also bid on directly.
                        val adResponse = requestAdData(adSlot, requestId, impInfo, adSetting)
                        if (adResponse.isSuccess()) {
                            cacheAdResponse(impInfo.slotId, adResponse)
                        }
                        dispatchAdResponse(
                                preload, adSlot, adResponse, requestId, impInfo, totalTimeout, loadStartTime, null
                        ) {
                            // Here the creative request is built only when the bidding task calls
                            // the provider, and it does not wait for warm-up; the ref keeps it for
                            // later reads.
                            createCreativeRequestIfNeeded(adResponse, adSlot, requestId, impInfo, loadStartTime, false)
                                    .also { latestCreativeRequestRef.element = it }
                        }
                    }
                }
                // Preloads skip result handling and reportAdLoadFinish. onAdPreloadFinish runs on
                // this IO coroutine, not on the main thread.
                if (preload) {
                    (listener as? AdPreloadListener)?.onAdPreloadFinish()
                } else {
                    LogUtils.d(TAG,"竞价、加载广告耗时: ${System.currentTimeMillis()-loadStartTime}ms")
                    // 处理加载结果
                    if (result == null) {
                        LogUtils.d(TAG,"load ad end with timeout")
                        //上报广告加载结束事件
                        reportAdLoadFinish(requestId, impInfo)

                        // Stack sampling runs from here until the main-thread block cancels it, so
                        // in debug builds its logs show what held the main thread during the
                        // switch.
                        val mainStartEndTime = System.currentTimeMillis()
                        val job = dumpMainLooperStack()
                        withContext(Dispatchers.Main) {
                            LogUtils.d(TAG, "切换主线程耗时: ${System.currentTimeMillis() - mainStartEndTime}ms")
                            job.cancel()
                            listener?.onAdLoadFailed(ATFOAdError(1006, "广告加载超时"))
                        }
                        LogUtils.d(TAG, "loadAd: 广告加载失败，超时")
                    } else if (result.first) {
                        val loaded = result.second
                        // handleAdResponse returns the ATFOLoadedAd directly, and the feed handler
                        // returns a Pair of it and ATFONativeFeedAdData. Any other shape throws
                        // and ends up in the generic exception branch below.
                        val (ad, nativeFeedData) = when (loaded) {
                            is ATFOLoadedAd -> loaded to null
                            is Pair<*, *> -> (loaded.first as ATFOLoadedAd) to (loaded.second as ATFONativeFeedAdData?)
                            else -> error("unexpected load result")
                        }
                        // Runs on the IO thread, before the switch to the main thread.
                        ad.extractMaterials()
                        val mainStartEndTime = System.currentTimeMillis()
                        val mainJob = dumpMainLooperStack()
                        withContext(Dispatchers.Main) {
                            handleLoadSuccess(mainStartEndTime, mainJob, listener, ad, impInfo, nativeFeedData, adSlot)
                        }
                        // Success reports its own ad_load_finish with ad info and load type.
                        // reportAdLoadFinish is not called, so loadCloseMarker stays false on this
                        // path.
                        ATFOEventTracker.trackEvent(
                        ATFOEventTracker.reportEvent.copy(
                            requestId = ad.requestId,
                            event = "ad_load_finish",
                            impression = ad.impression,
                            ad = ad.buildAdInfo(),
                            paramsAd = buildLoadTypeParams(ad.loadType)
                        ))
                    } else {
                        // Outside preload, every failure result from handleAdResponse and
                        // handleFeedAdResponse carries an ATFOAdError as its second value.
                        val error = result.second as ATFOAdError
                        //上报广告加载结束事件
                        reportAdLoadFinish(requestId, impInfo)

                        val mainStartEndTime = System.currentTimeMillis()
                        val job = dumpMainLooperStack()
                        withContext(Dispatchers.Main) {
                            LogUtils.d(TAG, "切换主线程耗时: ${System.currentTimeMillis() - mainStartEndTime}ms")
                            job.cancel()
                            listener?.onAdLoadFailed(error)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // 加载被取消
                reportAdLoadFinish(requestId, impInfo)
                if (isDebug) {
                    LogUtils.d(TAG, "广告加载已取消 - 广告位: ${adSlot.slotId}, 类型: ${adSlot.adType}")
                }
                // Rethrown so the coroutine ends as cancelled; the listener gets no callback on
                // cancellation.
                throw e
            } catch (e: Exception) {
                if (isDebug) {
                    LogUtils.e(TAG, "广告加载失败: ${e.message}", e)
                }
                // Any other exception, including an unexpected result shape, is counted as SDK
                // error "1006" and reported to the listener on the main thread.
                ATFOCounterReporter.reportSdkError(
                        "1006",
                        e.message ?: "loadAd exception"
                )
                reportAdLoadFinish(requestId, impInfo)
                withContext(Dispatchers.Main) {
                    listener?.onAdLoadFailed(ATFOAdError(1006, "广告加载失败: ${e.message}"))
                }
            } finally {
                // Runs on every exit path, so a cancelled or failed load also frees this instance
                // for the next loadAd.
                loadingJob = null
                isLoading.set(false)
            }
        }
        loadingJob = job
        // The job is assigned before it starts, so its finally block always clears loadingJob
        // after this assignment and a finished job is never held.
        job.start()
    }
    
    private fun rejectDuplicateLoad(adSlot: ATFOAdSlot, listener: AdLoadListener?) {
        // The rejection reaches the listener synchronously on the caller's thread with 1006; the
        // load already running is not affected.
        if (isDebug) {
            LogUtils.d(
                TAG,
                "广告位 ${adSlot.slotId} (${adSlot.adType.name}) 正在加载中，忽略本次重复加载"
            )
        }
        listener?.onAdLoadFailed(
            ATFOAdError(
                1006,
                "广告位 ${adSlot.slotId} (${adSlot.adType.name}) 正在加载中，忽略重复加载"
            )
        )
    }
    
    private fun reportAdLoadFinish(requestId: String, impInfo: ImpInfo) {
        // Closes the current load's marker before reporting; the creative listener created for
        // this load reads the same marker instance.
        loadCloseMarker.set(true)
        val impression = Impression(
                slotId = impInfo.slotId,
                adType = impInfo.adType
        )
        // Timeout, failure, cancellation and exception all report the same ad_load_finish event
        // with error code 9999.
        ATFOEventTracker.trackEvent(
                ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = "ad_load_finish",
                        errorCode = 9999,
                        impression = impression
                )
        )
    }
    
    /**
     * 请求广告数据
     * 
     * 注意：slotId在此处被动态修正
     * - 优先使用外部通过setSlotId()设置的值
     * - 如果外部未设置，使用服务端配置的值
     */
    suspend fun requestAdData(
        adSlot: ATFOAdSlot,
        requestId: String,
        impInfo: ImpInfo,
        adSetting: AdSetting
    ): ATFOAdResponse {
        val impression = Impression(
                slotId = impInfo.slotId,
                adType = impInfo.adType
        )
        try {
            // 只从缓存获取配置，不请求服务端
            val configManager = ATFOAdConfigManager.getInstance()
            // The config is read again from cache. If it is gone, a 1010 response is returned and
            // no tracking event is sent.
            val globalConfig = configManager.getCachedConfig()
            if (globalConfig == null) {
                if (isDebug) {
                    LogUtils.e(TAG, "配置获取失败，阻止广告请求")
                }
                return ATFOAdResponse(
                    requestId = "",
                    statusCode = 1010,
                    processingTime = 0
                )
            }
            if (isDebug) {
                LogUtils.d(TAG, "获取广告配置成功")
                LogUtils.d(TAG, "广告设置数量: ${globalConfig.adSetting?.size}")
                LogUtils.d(TAG, "SDK配置数量: ${globalConfig.sdkConfigList?.size}")
                
                val adType = adSlot.adType
                val adTypeValue = adSlot.adType.value
                val serverSlotId = adSetting.slotId
                val timeout = adSetting.timeout
                LogUtils.d(TAG, "使用广告位配置: $adType (value: $adTypeValue), slotId: $serverSlotId, 超时: ${timeout}ms")
            }
            
            // 优先使用外部设置的slotId，其次使用配置中的slotId和其他参数
            val updatedAdSlot = applyConfigToAdSlot(adSlot, adSetting)
            // 发送广告请求
            val response = ATFOApiClient.requestAd(context, requestId, updatedAdSlot,impInfo,adSetting)
            // A null result or an exception gives ad_req_failed with 1001.
            response.getOrNull()?.let {response ->
                // 根据响应状态构建不同的上报事件
                val trackEvent = if (response.isSuccess()) {
                    // 成功：上报ad_req事件
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = "ad_req",
                        impression = impression,
                        ad = null
                    )
                } else {
                    // 失败：上报ad_req_failed事件
                    ATFOEventTracker.reportEvent.copy(
                        requestId = requestId,
                        event = "ad_req_failed",
                        errorCode = response.statusCode,
                        impression = impression,
                        ad = null
                    )
                }
                // The server response is returned as is in both cases, so a non-success status
                // still reaches dispatchAdResponse, and loadAd only skips caching it.
                ATFOEventTracker.trackEvent(trackEvent)
                return response
            }
            ATFOEventTracker.trackEvent(
                ATFOEventTracker.reportEvent.copy(
                    requestId = requestId,
                    event = "ad_req_failed",
                    errorCode = 1001,
                    impression = impression,
                    ad = null
                )
            )
            return ATFOAdResponse(
                    requestId = requestId,
                    statusCode = 1001,
                    processingTime = 0
            )
        } catch (e: CancellationException) {
            // Rethrown so that withTimeoutOrNull and cancelLoad can end the load instead of
            // turning it into a 1001 response.
            throw e
        } catch (e: Exception) {
            if (isDebug) {
                LogUtils.e(TAG, "广告请求异常: ${e.message}", e)
            }
            ATFOEventTracker.trackEvent(
                ATFOEventTracker.reportEvent.copy(
                    requestId = requestId,
                    event = "ad_req_failed",
                    errorCode = 1001,
                    impression = impression,
                    ad = null
                )
            )
            // Unexpected errors map to the same 1001 response and event as a failed Result.
            return ATFOAdResponse(
                requestId = requestId,
                statusCode = 1001,
                processingTime = 0
            )
        }
    }

    private fun resolveTotalTimeout(adSlot: ATFOAdSlot, adSetting: AdSetting): Long {
        // A positive slot timeout wins, then a positive server timeout, then 5000 ms. A null slot
        // timeout with a server value of 3000 gives 3000; 0 and 0 gives 5000.
        return adSlot.timeout?.takeIf { it > 0 }
            ?: adSetting.timeout.takeIf { it > 0 }
            ?: 5000L
    }

    private fun isCacheExpired(cachedAt: Long): Boolean {
        // Example: written at T and read at T + 49 h gives 176,400,000 ms, which is above
        // 172,800,000, so the entry is expired.
        return cachedAt <= 0L || System.currentTimeMillis() - cachedAt > CacheTtlMs
    }
    
    /**
     * 处理广告响应
     */
    private suspend fun handleAdResponse(
        preload:Boolean,
        adSlot: ATFOAdSlot,
        adResponse: ATFOAdResponse,
        trackingRequestId: String,
        impInfo: ImpInfo,
        totalTimeout:Long,
        loadStartTime:Long,
        latestCreativeDeferred: Deferred<ATFOAdResponse>?,
        leakFlags: LeakFlags = LeakFlags(),
        creativeRequestProvider: () -> IAdRequest? = { null }
    ): Pair<Boolean, Any?> {
        // With no ads the handler fails with 1002 and bidding never starts.
        if (adResponse.ads.isNullOrEmpty()) {
            if (isDebug) {
                LogUtils.w(TAG, "没有可用广告")
            }
            return Pair(false, ATFOAdError(1002, "没有可用广告"))
        }
        
        // 处理第一个广告数据
        val adData = adResponse.ads.first()

        // 创建上报用的 Impression 对象
        val impression = Impression(impInfo.slotId,impInfo.adType,adData.styleId,adData.renderType)
        // Only the first ad of the response goes into bidding; any later ads are not read here.
        val processedAd = processAdData(preload, adSlot, adData, trackingRequestId,impression, totalTimeout, loadStartTime, latestCreativeDeferred,leakFlags,creativeRequestProvider)

        if (processedAd != null) {
            // CREATIVE winners skip ad_load_resources; other sources report it with their DSP ids,
            // prices and load type.
            if (processedAd.adSource != AdSource.CREATIVE) {
                val adInfo = AdInfo(
                        dspId = processedAd.dspId,
                        dspTagId = processedAd.dspTagId,
                        adType = processedAd.adType.value,
                        floorPrice = processedAd.floorPrice,
                        price = processedAd.price
                )
                ATFOEventTracker.trackEvent(
                        ATFOEventTracker.reportEvent.copy(
                                requestId = processedAd.requestId,
                                event = "ad_load_resources",
                                impression = processedAd.impression,
                                ad = adInfo,
                                paramsAd = buildLoadTypeParams(processedAd.loadType)
                        )
                )
            }
            if (isDebug) {
                LogUtils.d(TAG, "✅ 广告加载成功: ${processedAd.adId}")
            }
            return Pair(true, processedAd)
        } else {
            if (isDebug) {
                LogUtils.w(TAG, "❌ 广告加载失败，没有返回广告对象")
            }
            // A null from processAdData covers both a missing winner and an exception during
            // bidding.
            return Pair(false, ATFOAdError(1006, "广告加载失败"))
        }
    }
    
    private suspend fun handleFeedAdResponse(
        preload: Boolean,
        adSlot: ATFOAdSlot,
        adResponse: ATFOAdResponse,
        trackingRequestId: String,
        impInfo: ImpInfo,
        totalTimeout: Long,
        loadStartTime: Long,
        latestCreativeDeferred: Deferred<ATFOAdResponse>?,
        leakFlags: LeakFlags = LeakFlags(),
        creativeRequestProvider: () -> IAdRequest? = { null }
    ): Pair<Boolean, Any?> {
        // With no ads the handler fails with 1002 before any bidding starts.
        if (adResponse.ads.isNullOrEmpty()) {
            return Pair(false, ATFOAdError(1002, "没有可用广告"))
        }

        val adData = adResponse.ads.first()
        // isTemplateAd of the first ad decides template or self-render mode, and with it which
        // checks and error texts apply below.
        val isNativeExpress = adData.isTemplateAd()
        val impression = Impression(
                impInfo.slotId,
                impInfo.adType,
                adData.styleId,
                adData.renderType
        )
        // Each call creates a new bidding manager; the task runs under Dispatchers.IO like the
        // calling coroutine.
        val biddingManager = ATFOAdBiddingManager(context, isDebug)
        val biddingResult = withContext(
                Dispatchers.IO) {
                AdBiddingTask(
                        adData,
                        totalTimeout,
                        biddingManager,
                        latestCreativeDeferred,
                        loadStartTime,
                        creativeRequestProvider,
                        impression,
                        trackingRequestId,
                        preload,
                        adSlot
                ).run()
        }

        // Preloads stop after bidding, and loadAd does not read the returned value for a preload.
        if (preload) {
            return Pair(false, "")
        }

        // The bidding result's LeakFlags take precedence over those passed in. With no winning ad
        // object, the error comes from nativeFeedNoFillError.
        val processedAd = biddingResult.adObject?.copy(
                loadType = biddingResult.loadType,
                leakFlags = biddingResult.leakFlags ?: leakFlags
        ) ?: return Pair(false, nativeFeedNoFillError(biddingResult, isNativeExpress))

        val nativeFeedContext = processedAd.toNativeFeedAdContext(trackingRequestId)
        LogUtils.w(TAG,"开始创建 ATFONativeFeedAdData")
        // Sources whose request implements INativeFeedAdRequest build their own feed data;
        // otherwise the data is mapped from the server creative. In both cases the render type and
        // template flag come from adData.
        val builtFeedData = (processedAd.adRequest as? INativeFeedAdRequest)
                ?.buildNativeFeedData(nativeFeedContext, trackingRequestId)
        val nativeFeedData = builtFeedData?.withFeedRenderMeta(adData.renderType, isNativeExpress)
                ?: mapToNativeFeedData(processedAd, adData, trackingRequestId)
        LogUtils.w(TAG,"创建结束 ATFONativeFeedAdData $nativeFeedData")
        // Self-render feeds need material that hasRenderableMaterial accepts (else 1011); template
        // feeds instead need the loaded ad to report isReady (else 1007).
        if (!isNativeExpress && !nativeFeedData.hasRenderableMaterial()) {
            return Pair(
                    false,
                    ATFOAdError(
                            1011,
                            "${processedAd.adSource.name} 返回的宿主自渲染素材为空或不可渲染"
                    )
            )
        }

        if (isNativeExpress && !processedAd.isReady) {
            return Pair(
                    false,
                    ATFOAdError(
                            1007,
                            "${processedAd.adSource.name} 模板信息流未返回可展示 View"
                    )
            )
        }

        return Pair(true, Pair(processedAd, nativeFeedData))
    }

    /**
     * 根据服务端返回的素材构建信息流数据
     */
    private fun mapToNativeFeedData(
        adObject: ATFOLoadedAd,
        adData: ATFOAdResponse.AdData,
        requestId: String
    ): ATFONativeFeedAdData {
        val price = adObject.price
        val creative = adData.creative
        // Missing or blank URLs give null images. The image list holds the main image once or is
        // empty, and the same image is also passed as its own field.
        val iconImage = creative?.icon?.url?.takeIf { it.isNotBlank() }?.let { ATFONativeImage(it) }
        val mainImage = creative?.image?.url?.takeIf { it.isNotBlank() }?.let { ATFONativeImage(it) }
        val appInfo = creative?.appInfo?.let { info ->
            ATFONativeAppInfo(
                info.name,
                info.packageName,
                info.version,
                info.developerName,
                info.privacyPolicyUrl,
                info.introduction,
                info.icon
            )
        }
        return ATFONativeFeedAdData(
            adData.adId,
            requestId,
            price,
            adData.isTemplateAd(),
            adData.renderType,
            creative?.title,
            creative?.description,
            creative?.source,
            iconImage,
            listOfNotNull(mainImage),
            creative?.video?.url,
            mainImage,
            creative?.video?.duration,
            creative?.landingUrl,
            creative?.deeplinkUrl,
            creative?.downloadUrl,
            adData.click?.text,
            appInfo
        ).withFeedRenderMeta(adData.renderType, adData.isTemplateAd())
    }

    /**
     * 信息流无填充时，汇总与当前渲染方式相关的广告源失败原因
     */
    private fun nativeFeedNoFillError(
        biddingResult: ATFOAdBiddingManager.BiddingResult,
        isNativeExpress: Boolean
    ): ATFOAdError {
        // Only attempts whose message matches the current mode count: template mode looks for "模板"
        // or "Express", self-render mode for "宿主自渲染" or "render_type=1". For example, one template
        // attempt failing with "Express view null" gives 1011 listing "<source>: Express view
        // null"; with no matching attempt the result is 1002.
        val reasons = biddingResult.biddingDetails.filter { attempt ->
            val reason = attempt.errorMessage ?: ""
            if (isNativeExpress) {
                reason.contains("模板") || reason.contains("Express")
            } else {
                reason.contains("宿主自渲染") || reason.contains("render_type=1")
            }
        }.mapNotNull { attempt ->
            attempt.errorMessage?.let { "${attempt.adSource.name}: $it" }
        }
        val renderMode = if (isNativeExpress) "模板" else "宿主自渲染"
        return if (reasons.isNotEmpty()) {
            ATFOAdError(1011, "信息流($renderMode) 无可用广告源: ${reasons.joinToString("; ")}")
        } else {
            ATFOAdError(1002, "信息流($renderMode) 竞价无填充")
        }
    }

    /**
     * 处理单个广告数据
     */
    private suspend fun processAdData(
        preload: Boolean,
        adSlot: ATFOAdSlot,
        adData: ATFOAdResponse.AdData,
        trackingRequestId: String,
        impression: Impression,
        totalTimeout: Long,
        loadStartTime: Long,
        latestCreativeDeferred: Deferred<ATFOAdResponse>?,
        leakFlags: LeakFlags = LeakFlags(),
        creativeRequestProvider: () -> IAdRequest? = { null}
    ): ATFOLoadedAd? {

        // Passes every argument unchanged to startBiddingProcess.
        return startBiddingProcess(preload, adSlot, adData, trackingRequestId,impression,totalTimeout,loadStartTime,latestCreativeDeferred,leakFlags,creativeRequestProvider)
    }

    private fun shouldStartBidding(adData: ATFOAdResponse.AdData): Boolean {
        val priorities = adData.sdk?.priorities
        return priorities != null && priorities.size > 1
    }

    /**
     * 开始竞价流程
     */
    private suspend fun startBiddingProcess(
        preload:Boolean,
        adSlot: ATFOAdSlot,
        adData: ATFOAdResponse.AdData,
        requestId: String,
        impression: Impression,
        totalTimeout:Long,
        loadStartTime:Long,
        latestCreativeDeferred: Deferred<ATFOAdResponse>?,
        leakFlags: LeakFlags = LeakFlags(),
        creativeRequestProvider: () -> IAdRequest? = { null}
    ): ATFOLoadedAd? {
        val biddingManager = ATFOAdBiddingManager(context, isDebug)

        try {
            // 在IO线程执行竞价任务
            val biddingResult = withContext(
                Dispatchers.IO) {
                AdBiddingTask(
                    adData,
                    totalTimeout,
                    biddingManager,
                    latestCreativeDeferred,
                    loadStartTime,
                    creativeRequestProvider,
                    impression,
                    requestId,
                    preload,
                    adSlot
                ).run()
            }
            
            var winner = biddingResult.winner
            
            // A winner without an ad object is treated as no fill, the same as having no winner.
            if (winner != null && biddingResult.adObject != null) {
                if (isDebug) {
                    LogUtils.d(
                        TAG,
                        "🏆 竞价获胜者: ${winner.name}, 价格: ${biddingResult.winningPrice.maskPrice()}"
                    )
                }
                val loaded = biddingResult.adObject

                // The copy takes the bidding load type and prefers the bidding result's LeakFlags
                // over those passed in.
                return loaded.copy(
                    loadType = biddingResult.loadType,
                    leakFlags = biddingResult.leakFlags ?: leakFlags
                )
            }
            
            if (isDebug) {
                LogUtils.w(TAG, "❌ 竞价失败，没有获胜者")
            }
            return null
        }catch (e:CancellationException){
            // Rethrown so timeouts and cancellation propagate; other exceptions are logged in
            // debug builds and end in the null return below.
            throw e
        } catch (e: Exception) {
            if (isDebug) {
                LogUtils.e(
                    TAG,
                    "竞价异常",
                    e
                )
            }
        }
        return null
    }

    /**
     * 去掉缓存响应中的 creative 素材
     */
    fun stripCreativeFromCachedResponse(cachedResponse: ATFOAdResponse): ATFOAdResponse {
        // A response without an ads list is returned unchanged.
        val ads = cachedResponse.ads ?: return cachedResponse
        // Every ad loses its creative. On the cache path, creative candidates therefore come only
        // from the fresh response, through createCreativeRequestIfNeeded.
        val strippedAds = ads.map { it.copy(creative = null) }
        return try {
            cachedResponse.copy(ads = strippedAds)
        } catch (e: NullPointerException) {
            // copy 失败时手动重建响应
            ATFOAdResponse(
                cachedResponse.requestId,
                cachedResponse.statusCode,
                cachedResponse.processingTime,
                "",
                strippedAds
            )
        }
    }

    private fun ATFOLoadedAd.toNativeFeedAdContext(requestId: String): ATFONativeFeedAdContext {
        // Carries the winning ad's identity and pricing into the context that buildNativeFeedData
        // receives.
        return ATFONativeFeedAdContext(adId, requestId, adSource, dspId, dspTagId, price, floorPrice)
    }

    private fun ATFONativeFeedAdData.withFeedRenderMeta(renderType: Int, isNativeExpress: Boolean): ATFONativeFeedAdData {
        // Replaces any template flag and render type set by the builder with the values derived
        // from the server's ad data.
        return copy(isNativeExpress = isNativeExpress, renderType = renderType)
    }

    /**
     * 取消广告加载
     */
    fun cancelLoad() {
        // 取消正在进行的加载任务
        loadingJob?.cancel()
        // The field is cleared at once, but isLoading is released only when the cancelled
        // coroutine reaches its finally block, so a loadAd right after cancelLoad may still be
        // rejected.
        loadingJob = null

        if (isDebug) {
            LogUtils.d(TAG, "取消广告加载 ")
        }
    }


    private fun dumpMainLooperStack(time:Long=1000): Job {
        // Each call makes its own scope with a SupervisorJob, so the returned job is the only
        // handle for stopping it.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        return scope.launch {
            // Outside debug builds the job returns at once, and cancelling it later has no effect.
            if(!isDebug) return@launch
            val startTime = System.currentTimeMillis()
            val builder = StringBuilder()
            // Samples the main thread's top 20 frames every 10 ms for up to `time` ms (1000 by
            // default) or until cancelled at delay. The builder is never reset, so each log
            // repeats all earlier samples.
            while (System.currentTimeMillis() - startTime < time) {
                val mainThread = Looper.getMainLooper().thread
                mainThread.stackTrace.take(20).forEachIndexed { index, stackTraceElement ->
                    builder.append("${index + 1}. $stackTraceElement\n")
                }
                LogUtils.d(
                    TAG,
                    "========== 主线程调用栈 ==========\n${builder}"
                )
                delay(10)
            }
        }
    }
}
