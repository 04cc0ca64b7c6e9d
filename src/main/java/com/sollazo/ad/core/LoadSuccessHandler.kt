/*
 * Finishes a successful load. It logs the thread-switch delay and cancels the job. Only when a
 * listener exists does it register the loaded ad under a new id and hand the listener an ATFOAd
 * built from it.
 */
package com.sollazo.ad.core

import com.sollazo.ad.listener.ATFONativeFeedAdController
import com.sollazo.ad.model.ATFOAd
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.ATFOLoadedAd
import com.sollazo.ad.model.ATFONativeFeedAdData
import com.sollazo.ad.model.AdHandleRegistry
import com.sollazo.ad.model.ImpInfo
import com.sollazo.ad.model.computePrice
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.Job

/** 加载成功在主线程上报 */
internal fun handleLoadSuccess(
    changeThreadStartTime: Long,
    job: Job,
    listener: ATFOAdLoader.AdLoadListener?,
    loadedAd: ATFOLoadedAd,
    impInfo: ImpInfo,
    feedData: ATFONativeFeedAdData?,
    adSlot: ATFOAdSlot,
) {
    LogUtils.d(
        "ATF_ATFOAdLoader",
        "竞价、加载广告成功时，切换到主线程耗时: ${System.currentTimeMillis() - changeThreadStartTime}ms",
    )

    // Cancelling happens before the listener check, so the job ends whether or not anyone is
    // listening.
    job.cancel()
    listener?.let {
        val adSlotId = impInfo.slotId

        // 计算价格（结果未使用），信息流数据存在时再计算一次写入其价格字段
        computePrice(
            loadedAd.adSource, loadedAd.price
        )

        // When feedData is null, processedFeedData is null. loadedAd.nativeFeedData is then
        // cleared to null, and no feed controller is created.
        val processedFeedData = feedData?.copy(
            price = computePrice(loadedAd.adSource, loadedAd.price)
        )
        loadedAd.nativeFeedData = processedFeedData
        // incrementAndGet gives a fresh id one above the counter's previous value. The same id
        // keys the registry entry and the ATFOAd, linking the two.
        val adId = AdHandleRegistry.idCounter.incrementAndGet()
        val nativeFeedAdController = processedFeedData?.let { ATFONativeFeedAdController(loadedAd) }
        AdHandleRegistry.handles[adId] =
            AdHandleRegistry.Entry(loadedAd, processedFeedData, nativeFeedAdController, adSlot)
        it.onAdLoadSuccess(
            ATFOAd(
                adId,
                loadedAd.adType,
                adSlotId,
                processedFeedData
            )
        )
    }
}
