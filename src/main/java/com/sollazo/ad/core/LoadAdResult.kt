/*
 * Loads one ad response for a slot, using a cached response first when there is one. On a cache
 * hit, it dispatches the cached response with its creative stripped, while a background async
 * fetch refreshes the cache, records the result with the preload switch and builds the creative
 * request. On a miss, it waits for the network response, caches it if it succeeded, builds the
 * creative request and dispatches it. The shared Ref lets the dispatch callback read the most
 * recently set creative request.
 */
package com.sollazo.ad.core

import com.sollazo.ad.config.ATFOPreloadSwitch
import com.sollazo.ad.config.AdSetting
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.ImpInfo
import com.sollazo.ad.utils.LogUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Must run inside a coroutine scope because the fetch is started as an async child. The returned
 * pair is whatever dispatchAdResponse returns.
 */
private suspend fun CoroutineScope.loadAdResult(
    loader: ATFOAdLoader,
    impInfo: ImpInfo,
    creativeRequest: Ref.ObjectRef<IAdRequest?>,
    adSlot: ATFOAdSlot,
    requestId: String,
    loadStartTime: Long,
    preload: Boolean,
    totalTimeout: Long,
    adSetting: AdSetting
): Pair<Boolean, Any?> {
    LogUtils.d("ATF_ATFOAdLoader", "load ad start requestAdData")
    val adRequest = loader.getCachedAdResponse(impInfo.slotId)
    val result = if (adRequest != null) {
        val stripCreativeFromCachedResponse = loader.stripCreativeFromCachedResponse(adRequest)
        // 后台拉取最新广告数据，成功后刷新缓存并创建素材请求
        val latestCreativeDeferred = async {
            val result2 = loader.requestAdData(adSlot, requestId, impInfo, adSetting)
            if (result2.isSuccess()) {
                loader.cacheAdResponse(impInfo.slotId, result2)
                ATFOPreloadSwitch.remember(adSlot.slotId, result2)
                creativeRequest.element = loader.createCreativeRequestIfNeeded(
                    result2, adSlot, requestId, impInfo, loadStartTime, true
                )
                val tt = result2
                tt
            } else {
                // After a failed refresh, the cache keeps its old entry and the deferred completes
                // with null.
                null
            }
        }
        LogUtils.d("ATF_ATFOAdLoader", "load ad start dispatchAdResponse has cache")
        // The callback reads the Ref when it is invoked, so it sees the creative request only if
        // the background fetch has already set it.
        loader.dispatchAdResponse(
            preload, adSlot, stripCreativeFromCachedResponse, requestId, impInfo, totalTimeout, loadStartTime,
            latestCreativeDeferred as Deferred<ATFOAdResponse>?
        ) {
            LogUtils.d("ATF_ATFOAdLoader", "load ad start dispatchAdResponse has cache callback")
            creativeRequest.element
        }
    } else {
        val networkResponse = async {
            val result = loader.requestAdData(adSlot, requestId, impInfo, adSetting)
            return@async result
        }
        val response = networkResponse.await()
        if (response.isSuccess()) {
            loader.cacheAdResponse(impInfo.slotId, response)
        }
        // Runs even for a failed response. The last argument is false here and true in the cached
        // path.
        creativeRequest.element = loader.createCreativeRequestIfNeeded(
            response, adSlot, requestId, impInfo, loadStartTime, false
        )
        LogUtils.d("ATF_ATFOAdLoader", "load ad start dispatchAdResponse not has cache")
        loader.dispatchAdResponse(
            preload, adSlot, response, requestId, impInfo, totalTimeout, loadStartTime, null
        ) {
            LogUtils.d("ATF_ATFOAdLoader", "load ad start dispatchAdResponse not has cache callback")
            creativeRequest.element
        }
    }
    return result
}
