/*
 * Turns an ad response into a typed request object, builds the AdInfo and Impression payloads used
 * for tracking, and reports events through ATFOEventTracker. In loadCreative, the creative is
 * checked first and the ad_load_resources event is reported. Video and image preloads are then
 * started, the listener is told the load succeeded, and a Deferred is returned that says whether
 * the preloaded resources are ready. The object keeps no mutable state between calls.
 */
package com.sollazo.ad.request

import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.listener.AdLoadInfo
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdType
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.utils.ImageLoader
import com.sollazo.ad.utils.LogUtils
import ad.splash.InterstitialAdRequest
import ad.splash.RewardAdRequest
import ad.splash.SplashAdRequest
import app.ad.overlay.PreloadedPlayerPool
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 广告请求管理器
 */
internal object AdRequestManager {

    /**
     * 构建广告请求
     */
    fun createRequest(
        adSlot: ATFOAdSlot,
        adData: ATFOAdResponse.AdData,
        requestId: String?,
        impression: Impression?,
        isBiddingMode: Boolean
    ): IAdRequest {
        // Any type not listed here, including future ones, falls back to FeedAdRequest, so a
        // request object is always returned.
        return when (adData.adTypeEnum) {
            AdType.SPLASH -> SplashAdRequest(adSlot, adData, requestId, impression, isBiddingMode)
            AdType.FEED -> FeedAdRequest(adSlot, adData, requestId, impression, isBiddingMode)
            AdType.INTERSTITIAL -> InterstitialAdRequest(adSlot, adData, requestId, impression, isBiddingMode)
            AdType.REWARD -> RewardAdRequest(adSlot, adData, requestId, impression, isBiddingMode)
            else -> FeedAdRequest(adSlot, adData, requestId, impression, isBiddingMode)
        }
    }

    /**
     * 构建 AdInfo
     */
    fun buildAdInfo(adData: ATFOAdResponse.AdData): AdInfo {
        return AdInfo(
            dspId = adData.dspId,
            dspTagId = adData.dspTagId,
            adType = adData.adType,
            price = adData.price
        )
    }

    /**
     * 构建 Impression
     */
    fun buildImpression(
        adSlot: ATFOAdSlot,
        adData: ATFOAdResponse.AdData,
        impression: Impression?
    ): Impression {
        // A supplied impression keeps all its fields and only has styleId and renderType replaced
        // from adData. Without one, a new impression is built from the slot's id and type value.
        return impression?.copy(
            styleId = adData.styleId,
            renderType = adData.renderType
        ) ?: Impression(
            slotId = adSlot.slotId,
            adType = adSlot.adType.value,
            styleId = adData.styleId,
            renderType = adData.renderType
        )
    }

    /**
     * 创意直读补全：使用 adData.creative 构建固定 ad_source 并通知加载成功
     * 预热失败不视为加载失败；但我们会等待“双资源”尝试完成（图片+视频各自至多一次）。
     */
    fun loadCreative(
        adSlot: ATFOAdSlot,
        adData: ATFOAdResponse.AdData,
        requestId: String?,
        impression: Impression?,
        listener: IAdListener,
        maxTimeoutMs: Int,
        isBiddingMode: Boolean = false
    ): Deferred<Boolean>? {
        val creative = adData.creative
        // A null or invalid creative reports failure with code -1 and returns null instead of a
        // Deferred, so callers must handle null.
        if (creative == null || !creative.isValid()) {
            listener.onAdLoadFail(-1, "creative material invalid")
            return null
        }
        // 上报资源加载事件
        reportEvent(
            "ad_load_resources",
            requestId,
            buildImpression(adSlot, adData, impression),
            buildAdInfo(adData)
        )
        // 预热资源
        val preloadUrls = mutableListOf<Deferred<Boolean>>()
        // Without an application context no preload starts, so preloadUrls stays empty and success
        // is reported at once.
        val appContext = ATFOADSDKManager.getInstance().context?.applicationContext

        // 预加载视频（在视频预热开关开启且为视频场景时）
        val videoUrl = creative.video?.url
        // The check uses the slot's type, not adData's. The video is preloaded only for reward,
        // interstitial or splash slots, when prewarming is enabled and the URL is not blank.
        if (appContext != null && adSlot.adType in listOf(AdType.REWARD, AdType.INTERSTITIAL, AdType.SPLASH)
            && shouldPrewarmVideo() && !videoUrl.isNullOrBlank()
        ) {
            preloadUrls.add(PreloadedPlayerPool.preloadVideoAsync(appContext, videoUrl))
        }

        // 预加载图片资源
        appContext?.let { ctx ->
            val urls = listOfNotNull(
                creative.image?.url,
                creative.icon?.url
            ).filter { it.isNotBlank() }
            // Each non-blank image and icon URL gets its own preload, except for reward slots. An
            // interstitial with an image, an icon and a video therefore waits on three deferreds.
            urls.forEach { url ->
                if (adSlot.adType != AdType.REWARD) {
                    preloadUrls.add(ImageLoader.preloadImageAsync(ctx, url))
                }
            }
        }
        // With nothing to preload, success is reported synchronously and an already-completed true
        // Deferred is returned.
        if (preloadUrls.isEmpty()) {
            listener.onAdLoadSuccess(AdLoadInfo(AdSource.CREATIVE, adData.price))
            return kotlinx.coroutines.CompletableDeferred<Boolean>(true)
        } else {
            if (isBiddingMode) {
                val deferredResult = kotlinx.coroutines.CompletableDeferred<Boolean>()
                // A new scope is created on each call and is not cancelled here, so the coroutine
                // runs until the wait finishes.
                val creativeScope = kotlinx.coroutines.CoroutineScope(
                    kotlinx.coroutines.SupervisorJob() +
                    kotlinx.coroutines.Dispatchers.IO
                )
                creativeScope.launch {
                    // This keeps a 100 ms margin under maxTimeoutMs, floored at zero. For example,
                    // 500 gives 400 ms and 80 gives 0. With 0, withTimeoutOrNull returns null at
                    // once, so the result is false.
                    val prewarmTimeout = (maxTimeoutMs - 100).coerceAtLeast(0)
                    try {
                        // 等待预热结束（或超时）后通知 Deferred 结果
                        val res = withTimeoutOrNull(prewarmTimeout.toLong()) {
                            preloadUrls.awaitAll()
                        }
                        // 通知上层就绪
                        listener.onAdLoadSuccess(AdLoadInfo(adSource = AdSource.CREATIVE, price = adData.price))
                        // 全部资源预热成功才视为就绪，超时视为未就绪
                        val resourcesReady = res?.all { it } ?: false
                        // Here the listener has already been told of success even after a timeout,
                        // so only this value carries readiness. A null result (timeout) or any
                        // false, as in [true, false], completes false.
                        deferredResult.complete(resourcesReady)
                    } catch (e: Exception) {
                        // If awaitAll rethrows a failed preload's exception, this catch runs
                        // before the listener is notified, so no success callback is made and the
                        // result is false.
                        LogUtils.w("ATFORequestManager", "creative 预热等待段异常: ${e.message}")
                        deferredResult.complete(false)
                    }
                }
                return deferredResult
            } else {
                // Outside bidding mode, success is reported without waiting. The preloads keep
                // running on their own, and true is returned regardless of how they end.
                listener.onAdLoadSuccess(AdLoadInfo(AdSource.CREATIVE, adData.price))
                return kotlinx.coroutines.CompletableDeferred<Boolean>(true)
            }
        }
    }

    /**
     * 上报事件
     */
    fun reportEvent(
        event: String,
        requestId: String?,
        impression: Impression?,
        adInfo: AdInfo?
    ) {
        // The shared reportEvent template is copied with these four fields overridden, so its
        // other fields carry over unchanged.
        ATFOEventTracker.trackEvent(
            ATFOEventTracker.reportEvent.copy(
                requestId = requestId,
                event = event,
                impression = impression,
                ad = adInfo
            )
        )
    }

    /**
     * 是否启用创意视频预热（默认开启），异常时兜底开启
     */
    private fun shouldPrewarmVideo(): Boolean {
        return try {
            ATFOAdConfigManager.getInstance().isVideoPrewarmEnabled()
        } catch (_: Exception) {
            // If reading the config throws, prewarming is treated as enabled.
            true
        }
    }
}
