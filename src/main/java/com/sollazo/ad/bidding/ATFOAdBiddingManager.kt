/*
 * Runs one auction round for an ad slot. It combines freshly loaded bids with the best
 * still-usable loader taken from a per-slot in-memory pool, picks either a regular SDK bid or a
 * self-rendered creative as the winner, writes leftover successful loaders back into the pool, and
 * reports losses. resolveBidding drives the round: it reads the pool limits from the cached
 * "adsMemory" option, polls the pool, decides the winner, and then calls mergeAndCacheBids and
 * sendLossCallbacks in that order. The pool is the shared ATFOLoaderMemoryCache.slotPools map, and
 * every change this class makes to it happens inside synchronized on that map. Bids are ranked by
 * resolveEffectivePrice rather than by their raw price.
 */
package com.sollazo.ad.bidding

import android.content.Context
import androidx.annotation.Keep
import com.sollazo.ad.cache.ATFOLoaderMemoryCache
import com.sollazo.ad.config.ATFOAdConfigManager
import com.sollazo.ad.config.AbTestManager
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.ATFOLoadedAd
import com.sollazo.ad.model.BidFeedback
import com.sollazo.ad.model.LoadType
import com.sollazo.ad.request.AdRequestManager
import com.sollazo.ad.source.ATFOAdSourceRegistry
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracking.TrackingRouter
import com.sollazo.ad.utils.LogUtils
import leak.flags.LeakFlags
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * Holds only the context and the debug flag. All pool state lives in ATFOLoaderMemoryCache, so
 * separate instances read and write the same slot pools.
 */
class ATFOAdBiddingManager(
    val context: Context,
    val debugEnabled: Boolean
) {

    /**
     * The outcome returned to the caller. An instance with only biddingDetails set means no
     * winner, as in waterfall mode or when every bid lost. loadType stays REAL_TIME unless the
     * winner came out of the pool.
     */
    data class BiddingResult(
        val winner: AdSource? = null,
        val winningPrice: Int = 0,
        val adObject: ATFOLoadedAd? = null,
        val biddingDetails: List<BiddingDetail>,
        val isSelfRender: Boolean = false,
        val selfRenderAdData: ATFOAdResponse.AdData? = null,
        val loadType: LoadType = LoadType.REAL_TIME,
        val leakFlags: LeakFlags? = null
    )

    /**
     * One source's attempt in this round. price is the raw bid, but ranking uses
     * resolveEffectivePrice. Details are matched by identity (===) as they move into and out of
     * the pool, so the same object must be passed along, not a copy.
     */
    data class BiddingDetail(
        val adSource: AdSource,
        val price: Int,
        val success: Boolean = false,
        val errorMessage: String? = null,
        val loadTime: Long = 0L,
        val adRequest: IAdRequest? = null,
        val adObject: ATFOLoadedAd? = null,
        var bidFloor: Int = 0,
        var preload: Boolean = false
    )

    /**
     * Pairs a creative with its price. resolveBidding builds one only when CREATIVE is not
     * forbidden and the creative is valid, so a non-null instance means the creative may compete.
     */
    @Keep
    data class SelfRenderDetail(
        val adData: ATFOAdResponse.AdData,
        val price: Int
    )

    /**
     * 广告源加载超时处理
     */
    fun createTimeoutDetail(
        priorityInfo: ATFOAdResponse.PriorityInfo,
        timeoutMs: Long,
        isWaterfall: Boolean,
    ): BiddingDetail {
        /**
         * The tag and the message prefix depend on isWaterfall, so timeouts from waterfall loading
         * can be told apart in the logs.
         */
        val logPrefix = if (isWaterfall) "ATFOAdBiddingManagerWaterfallLoader" else "ATFOAdBiddingManager"
        if(true == debugEnabled) {
            LogUtils.w(logPrefix, "${if (isWaterfall) "WF " else ""}广告源 ${priorityInfo.name} 加载超时")
        }
        
        /**
         * An unknown source name falls back to CREATIVE so the detail still has a source. Its
         * price of 0 and success = false keep it out of winner selection.
         */
        val source = AdSource.fromString(priorityInfo.name) ?: AdSource.CREATIVE
        /**
         * loadTime records the whole timeout rather than a measured duration, and a null bidFloor
         * becomes 0.
         */
        return BiddingDetail(
            adSource = source,
            price = 0,
            success = false,
            errorMessage = "广告加载超时(${timeoutMs}ms)",
            loadTime = timeoutMs,
            bidFloor = priorityInfo.bidFloor ?: 0
        )
    }

    /**
     * 广告源执行失败处理
     */
    fun createFailureDetail(
        priorityInfo: ATFOAdResponse.PriorityInfo,
        e: Exception,
        isWaterfall: Boolean
    ): BiddingDetail {
        val logPrefix = if (isWaterfall) "ATFOAdBiddingManagerWaterfallLoader" else "ATFOAdBiddingManager"
        if(true == debugEnabled) {
            LogUtils.e(logPrefix, "${if (isWaterfall) "WF " else ""}加载广告源 ${priorityInfo.name} 失败: ${e.message}")
        }
        
        // Same fallback as the timeout case. loadTime is 0 because no duration is measured here,
        // and a null exception message is replaced by a fixed text.
        val source = AdSource.fromString(priorityInfo.name) ?: AdSource.CREATIVE
        return BiddingDetail(
            adSource = source,
            price = 0,
            success = false,
            errorMessage = e.message ?: "加载异常",
            loadTime = 0L,
            bidFloor = priorityInfo.bidFloor ?: 0
        )
    }

    /**
     * Steps: parse the pool limits, poll the slot's pool for its best usable cached loader, and
     * rank that loader together with this round's successful bids. Then either just re-pool the
     * bids (waterfall) or choose between the creative and the top regular bid. Every path hands
     * leftovers to mergeAndCacheBids, and non-waterfall paths then call sendLossCallbacks.
     * createAdRequest is invoked only when the creative wins.
     */
    fun resolveBidding(
        isWaterfall: Boolean,
        allDetails: List<BiddingDetail>,
        adData: ATFOAdResponse.AdData,
        adSlot: ATFOAdSlot,
        requestId: String,
        impression: Impression,
        equalPriceCreativeWinCandidate: ATFOAdResponse.AdData?,
        createAdRequest: () -> IAdRequest?
    ): BiddingResult {
        // When an equal-price creative candidate is given, it replaces adData for all creative
        // decisions: the price comparison, the configs copied onto the winner, and loss tracking.
        val decisionCreativeData = equalPriceCreativeWinCandidate ?: adData
        val isForbiddenCreative = ATFOAdSourceRegistry.isForbidden(AdSource.CREATIVE)
        // A missing config, a missing key or a blank value yields an empty string, which turns
        // pooling off through the (0, 0) config below.
        val adsMemoryRaw = ATFOAdConfigManager.instance.getCachedConfig()?.sdkOptions?.get("adsMemory")?.trim() ?: ""
        val adsMemoryConfig = if (adsMemoryRaw.isEmpty()) {
            ATFOLoaderMemoryCache.AdsMemoryConfig(0, 0L)
        } else {
            // Malformed JSON also falls back to (0, 0), so a bad option disables pooling instead
            // of throwing.
            try {
                val json = JSONObject(adsMemoryRaw)
                val rawAdsLength = if (json.has("adsLength") && !json.isNull("adsLength")) {
                    json.optInt("adsLength", 0)
                } else {
                    0
                }
                // adsLength is clamped into 0..20, and a negative validity becomes 0. For example,
                // {"adsLength":35,"adsValidityTime":-5} gives length 20 and validity 0.
                val adsLength = if (rawAdsLength < 0) 0 else rawAdsLength.coerceAtMost(20)
                val rawAdsValidityTime = if (json.has("adsValidityTime") && !json.isNull("adsValidityTime")) {
                    json.optLong("adsValidityTime", 0L)
                } else {
                    0L
                }
                val adsValidityTime = if (rawAdsValidityTime < 0L) 0L else rawAdsValidityTime
                ATFOLoaderMemoryCache.AdsMemoryConfig(adsLength, adsValidityTime)
            } catch (e: Exception) {
                ATFOLoaderMemoryCache.AdsMemoryConfig(0, 0L)
            }
        }
        val normalizedAdsLength = adsMemoryConfig.adsLength
        val normalizedAdsValidityTime = adsMemoryConfig.adsValidityTime
        // Wraps resolveEffectivePrice as a function value so it can be passed to classifyEntry and
        // used with let.
        val effectivePrice = { detail: BiddingDetail -> resolveEffectivePrice(detail) }
        // A bid counts only if it loaded and its effective price reaches its own floor. An
        // effective price of 80 against a floor of 100 is dropped, even when it is the only bid.
        val successfulBids = allDetails.filter { detail ->
            detail.success && effectivePrice(detail) >= detail.bidFloor
        }

        // This round's loaded ad objects are handed to classifyEntry together with the current
        // time.
        val cachedCandidateAds = allDetails.mapNotNull { it.adObject }
        val normalizedPlacementSlotId = impression.slotId ?: ""
        // Three cases. With no slot id, the pool is never touched. A length limit of 0 removes
        // this slot's whole pool and destroys it. Otherwise the pool is scanned from the front.
        val pollResult = if (normalizedPlacementSlotId.isBlank()) {
            ATFOLoaderMemoryCache.PollResult(null, emptyList(), emptyList())
        } else if (normalizedAdsLength <= 0) {
            // Only the map removal runs under the lock; the loaders are destroyed after the lock
            // is released.
            val staleEntries = synchronized(ATFOLoaderMemoryCache.slotPools) {
                ATFOLoaderMemoryCache.slotPools.remove(normalizedPlacementSlotId) ?: emptyList()
            }
            ATFOLoaderMemoryCache.destroyLoaderObjects(staleEntries)
            ATFOLoaderMemoryCache.PollResult(null, emptyList(), emptyList())
        } else {
            // These collections are filled under the lock and used after it is released.
            val removedLoaders = ArrayList<BiddingDetail>()
            val discardedEntries = ArrayList<ATFOLoaderMemoryCache.CachedLoaderEntry>()
            var highest: BiddingDetail? = null
            synchronized(ATFOLoaderMemoryCache.slotPools) {
                val pool = ATFOLoaderMemoryCache.slotPools[normalizedPlacementSlotId]
                if (pool != null) {
                    val now = System.currentTimeMillis()
                    // The scan stops at the first entry classified as usable. Every entry ahead of
                    // it is removed and counted as a removed loader, and only entries of the third
                    // kind also have their requests collected for destruction.
                    while (pool.isNotEmpty() && highest == null) {
                        // 0: 作为最高价缓存取出；1: 移出内存池；2: 移出内存池并销毁其请求
                        when (ATFOLoaderMemoryCache.classifyEntry(pool.first(), cachedCandidateAds, now, effectivePrice).ordinal) {
                            0 -> highest = pool.removeAt(0).biddingDetail
                            1 -> removedLoaders.add(pool.removeAt(0).biddingDetail)
                            2 -> {
                                val entry = pool.removeAt(0)
                                removedLoaders.add(entry.biddingDetail)
                                discardedEntries.add(entry)
                            }
                        }
                    }
                }
            }
            // discardedRequests holds only the requests of entries classified for destruction.
            // Entries that were only removed appear in removedLoaders without their requests.
            ATFOLoaderMemoryCache.PollResult(
                highest,
                removedLoaders,
                discardedEntries.mapNotNull { it.biddingDetail.adRequest }
            )
        }
        val highestCached = pollResult.highest
        // The cached loader must pass the same success and floor test as fresh bids before it can
        // compete.
        val isCacheEligible = highestCached != null && highestCached.success &&
            effectivePrice(highestCached) >= highestCached.bidFloor
        if (true == debugEnabled) {
            if(isCacheEligible) {
                val ad = highestCached?.adObject
                LogUtils.d(
                    "ATFOAdBiddingManager",
                    "cache: 命中广告位内存池 | dsp_id=${ad?.dspId}, dsp_tag_id=${ad?.dspTagId}, " +
                        "ad_source=${highestCached?.adSource?.name}, " +
                        "price_cents=${maskPrice(effectivePrice(highestCached!!))}, bid_floor=${maskPrice(highestCached!!.bidFloor)}, " +
                        "ad_id=${ad?.adId}, request_id=${ad?.requestId}, " +
                        "placement_slot_id=$normalizedPlacementSlotId, ad_type=${ad?.adType}"
                )
            }
        }

        // The cached loader is added first. maxByOrNull keeps the first maximum, so on a tie the
        // pooled loader beats a fresh bid at the same price.
        val allEligibleBids = mutableListOf<BiddingDetail>().apply {
            if (isCacheEligible && highestCached != null) {
                add(highestCached)
            }
            addAll(successfulBids)
        }
        val highestRegularBid = allEligibleBids.maxByOrNull { effectivePrice(it) }
        // The value is -1 when nothing is eligible, so a creative price of 0 or more is higher
        // than it in the comparison below.
        val highestRegularPrice = highestRegularBid?.let(effectivePrice) ?: -1

        // Self rendering is possible only if CREATIVE is not forbidden and the creative passes
        // isValid. Otherwise selfRenderDetail stays null and the creative cannot win, whatever its
        // price.
        val selfRenderCreativeData = decisionCreativeData.takeIf { !isForbiddenCreative && it.creative?.isValid() == true }
        val selfRenderDetail = selfRenderCreativeData?.let { SelfRenderDetail(it, decisionCreativeData.price) }
        // 1. 瀑布流模式：仅合并缓存并销毁多余请求
        if(true == debugEnabled) LogUtils.d(
            "ATFOAdBiddingManager",
            "successfulBids: bids size=${successfulBids.size}"
        )
        // Waterfall rounds pick no winner. All bids plus the cached loader go through
        // mergeAndCacheBids, and whatever comes back is destroyed along with the poll's discarded
        // requests. No loss callbacks are sent.
        if (isWaterfall) {
            val mergedDetails = mergeAndCacheBids(
                placementSlotId = normalizedPlacementSlotId,
                bids = allDetails,
                winner = null,
                highestAvailableCachedLoader = highestCached,
                cacheMaxLength = normalizedAdsLength,
                cacheValidityTimeMs = normalizedAdsValidityTime
            )
            ATFOLoaderMemoryCache.destroyRequestsOnMainThread(
                pollResult.discardedRequests + mergedDetails.mapNotNull { it.adRequest }
            )
            return BiddingResult(biddingDetails = allDetails)
        }

        // 2. 决策逻辑是否赢得竞标
        val isSelfRenderWin = (
            decisionCreativeData.price > highestRegularPrice &&
                selfRenderDetail != null
            ) ||
            (
                highestRegularBid == null &&
                    selfRenderDetail != null
                )

        // 3. 处理结果与交付物生成
        val finalResult: BiddingResult
        val mergedDetails: List<BiddingDetail>
        // The creative wins only if it strictly outbids the top regular bid, or if there is no
        // regular bid at all; a tie goes to the regular bid. With creative 120 vs best bid 120 the
        // bid wins, and with creative 121 the creative wins.
        when {
            isSelfRenderWin -> {
                // --- 自渲染胜出逻辑 ---
                val selfRenderAdId = "creative_${System.currentTimeMillis()}"
                // The loaded ad reuses the caller's request when createAdRequest returns one and
                // otherwise builds a new one. floorPrice records the beaten bid's floor, or 0 when
                // nothing was eligible.
                val creativeLoadedAd = ATFOLoadedAd(
                    adId = selfRenderAdId,
                    dspId = decisionCreativeData.dspId,
                    dspTagId = decisionCreativeData.dspTagId,
                    adType = decisionCreativeData.adTypeEnum,
                    adSource = AdSource.CREATIVE,
                    adRequest = createAdRequest()
                        ?: AdRequestManager.createRequest(adSlot, decisionCreativeData, requestId, impression, true),
                    price = decisionCreativeData.price,
                    floorPrice = highestRegularBid?.bidFloor ?: 0,
                    isReady = true,
                    requestId = requestId,
                    impression = impression
                ).apply {
                    configs = decisionCreativeData.configs
                }
                // Passing winner = null with the creative's price treats every regular bid as a
                // loser.
                notifyBidResults(allDetails, winner = null, price = decisionCreativeData.price)
                TrackingRouter.trackBiddingResult(
                    adData = selfRenderDetail!!.adData,
                    isWin = true,
                    lossPrice = 0,
                    failReason = 0
                )
                // With no regular winner, every successful bid and the cached loader are offered
                // to the pool.
                mergedDetails = mergeAndCacheBids(
                    placementSlotId = normalizedPlacementSlotId,
                    bids = allDetails,
                    winner = null,
                    highestAvailableCachedLoader = highestCached,
                    cacheMaxLength = normalizedAdsLength,
                    cacheValidityTimeMs = normalizedAdsValidityTime
                )
                finalResult = BiddingResult(
                    winner = AdSource.CREATIVE,
                    winningPrice = decisionCreativeData.price,
                    adObject = creativeLoadedAd,
                    biddingDetails = allDetails,
                    isSelfRender = true,
                    selfRenderAdData = selfRenderDetail!!.adData
                )
            }
            
            // The top regular bid wins. The creative's loss is tracked with the winning price,
            // using a different failReason depending on whether the creative was eligible or only
            // present and not forbidden. Nothing is tracked when CREATIVE is forbidden.
            highestRegularBid != null -> {
                // --- 常规 SDK 广告胜出逻辑 ---
                notifyBidResults(allDetails, winner = highestRegularBid, price = highestRegularPrice)
                when {
                    selfRenderDetail != null -> {
                        TrackingRouter.trackBiddingResult(
                            adData = selfRenderDetail.adData,
                            isWin = false,
                            lossPrice = highestRegularPrice,
                            failReason = 1
                        )
                    }

                    !isForbiddenCreative -> {
                        TrackingRouter.trackBiddingResult(
                            adData = decisionCreativeData,
                            isWin = false,
                            lossPrice = highestRegularPrice,
                            failReason = 3
                        )
                    }
                }

                // Passing the winner makes mergeAndCacheBids remove it from the pool and leave it
                // out of the returned losers.
                mergedDetails = mergeAndCacheBids(
                    placementSlotId = normalizedPlacementSlotId,
                    bids = allDetails,
                    winner = highestRegularBid,
                    highestAvailableCachedLoader = highestCached,
                    cacheMaxLength = normalizedAdsLength,
                    cacheValidityTimeMs = normalizedAdsValidityTime
                )
                if(true == debugEnabled && highestCached != null && highestRegularBid === highestCached) {
                    val ad = highestRegularBid.adObject
                    if (ad != null) {
                        LogUtils.d(
                            "ATFOAdBiddingManager",
                            "cache: 最终胜出来自广告位内存池 | dsp_id=${ad.dspId}, dsp_tag_id=${ad.dspTagId}, " +
                                "ad_source=${highestRegularBid.adSource.name}, " +
                                "winning_price_cents=${maskPrice(highestRegularPrice)}, bid_floor=${maskPrice(highestRegularBid.bidFloor)}, " +
                                "ad_id=${ad.adId}, request_id=${ad.requestId}, " +
                                "placement_slot_id=$normalizedPlacementSlotId, ad_type=${ad.adType}"
                        )
                    }
                }
                // The winner inherits the creative's configs even though the creative lost.
                highestRegularBid.adObject?.configs = decisionCreativeData.configs
                finalResult = BiddingResult(
                    winner = highestRegularBid.adSource,
                    winningPrice = highestRegularPrice,
                    adObject = highestRegularBid.adObject,
                    biddingDetails = allDetails,
                    isSelfRender = false,
                    selfRenderAdData = null,
                    loadType = when {
                        // Identity tells whether the winner came from the pool. A fresh bid is
                        // REAL_TIME; a pooled one is PREFETCH if its preload flag is set and CACHE
                        // otherwise.
                        highestRegularBid !== highestCached -> LoadType.REAL_TIME
                        highestRegularBid.preload -> LoadType.PREFETCH
                        else -> LoadType.CACHE
                    }
                )
            }
            
            else -> {
                // --- 全部落选逻辑 ---
                notifyBidResults(allDetails, winner = null, price = 0)
                // Nothing was eligible and the creative could not compete, yet successful loaders
                // are still offered to the pool.
                mergedDetails = mergeAndCacheBids(
                    placementSlotId = normalizedPlacementSlotId,
                    bids = allDetails,
                    winner = null,
                    highestAvailableCachedLoader = highestCached,
                    cacheMaxLength = normalizedAdsLength,
                    cacheValidityTimeMs = normalizedAdsValidityTime
                )
                finalResult = BiddingResult(biddingDetails = allDetails)
            }
        }
        // Runs after the pool update, so loaders just written into the pool are not in
        // mergedDetails. They therefore receive no loss callback and keep their requests.
        sendLossCallbacks(
            removedLoaders = pollResult.removedLoaders,
            losingBiddingDetails = mergedDetails,
            winnerAd = finalResult.winner,
            winPrice = finalResult.winningPrice,
            requestsBeforeMergeAndCache = pollResult.discardedRequests,
        )

        return finalResult
    }

    /**
     * 合并本次竞价结果，并将可缓存的成功项写入广告位内存池

     * 返回值语义：
     * - 返回两部分拼接结果：失败 list + 成功 list
     * - 成功 list 中已写入广告位内存池的项不再返回
     */
    private fun mergeAndCacheBids(
        placementSlotId: String,
        bids: List<BiddingDetail>,
        winner: BiddingDetail?,
        highestAvailableCachedLoader: BiddingDetail?,
        cacheMaxLength: Int,
        cacheValidityTimeMs: Long,
    ): List<BiddingDetail> {
        // Failed bids are always returned, so their requests end up destroyed by the caller.
        val failed = bids.filterNot { it.success }
        // The winner is excluded. The polled cached loader is added back unless it won, because
        // polling already took it out of the pool; here it is either pooled again or returned.
        var success: List<BiddingDetail> = bids.filter { it.success && it !== winner }
            .toMutableList()
            .apply {
                if (highestAvailableCachedLoader != null &&
                    highestAvailableCachedLoader !== winner) {
                    add(highestAvailableCachedLoader)
                }
            }
        // With pooling off, nothing is written or removed, and every non-winning loader, the
        // cached one included, is returned.
        if (cacheMaxLength <= 0) {
            return failed + success
        }
        // The winner is removed from the pool by identity of its ad object, and an emptied slot is
        // dropped from the map, so the same pooled ad is not handed out again.
        if (winner != null) {
            val winnerAd = winner.adObject
            if (winnerAd != null && placementSlotId.isNotBlank()) {
                synchronized(ATFOLoaderMemoryCache.slotPools) {
                    val pool = ATFOLoaderMemoryCache.slotPools[placementSlotId]
                    if (pool != null) {
                        pool.removeAll { it.biddingDetail.adObject === winnerAd }
                        if (pool.isEmpty()) {
                            ATFOLoaderMemoryCache.slotPools.remove(placementSlotId)
                        }
                    }
                }
            }
        }
        if (success.isNotEmpty()) {
            if (cacheMaxLength <= 0) {
                val staleEntries = synchronized(ATFOLoaderMemoryCache.slotPools) {
                    ATFOLoaderMemoryCache.slotPools.remove(placementSlotId) ?: emptyList()
                }
                ATFOLoaderMemoryCache.destroyLoaderObjects(staleEntries)
            } else if (placementSlotId.isNotBlank() && success.isNotEmpty()) {
                // Keeps the original list so the returned losers can be filtered after the pool
                // changes.
                val successSnapshot = success.toMutableList()
                val acceptedDetails = ArrayList<BiddingDetail>()
                val discardedEntries = ArrayList<ATFOLoaderMemoryCache.CachedLoaderEntry>()
                synchronized(ATFOLoaderMemoryCache.slotPools) {
                    val now = System.currentTimeMillis()
                    val acceptedEntries = success.mapNotNull { detail ->
                        val ad = detail.adObject ?: return@mapNotNull null
                        // Only loaded, showable, non-creative bids with a request and a positive
                        // effective price are pooled; anything else stays in the returned list. A
                        // GRM bid with ad price 0 and bidFloor 50 is stored at price 50.
                        val effectivePrice = if (detail.success && detail.adRequest != null && ad.canShow &&
                            detail.adSource != AdSource.CREATIVE
                        ) {
                            resolveEffectivePrice(detail)
                        } else {
                            0
                        }
                        if (effectivePrice <= 0) return@mapNotNull null
                        ATFOLoaderMemoryCache.CachedLoaderEntry(
                            biddingDetail = detail,
                            price = effectivePrice,
                            createTimeMillis = now,
                            validityTimeMs = if (cacheValidityTimeMs < 0L) 0L else cacheValidityTimeMs
                        )
                    }
                    if (acceptedEntries.isNotEmpty()) {
                        // The slot's list is created only when at least one entry qualifies.
                        val pool = ATFOLoaderMemoryCache.slotPools.getOrPut(placementSlotId) {
                            mutableListOf()
                        }
                        // Expired entries are purged before insertion and queued for destruction.
                        val expired = pool.filter { ATFOLoaderMemoryCache.isExpired(it, now) }
                        if (expired.isNotEmpty()) {
                            pool.removeAll(expired)
                            discardedEntries.addAll(expired)
                        }
                        // Replacing by ad object keeps one entry per ad, so an ad that is already
                        // pooled gets a fresh price and creation time.
                        acceptedEntries.forEach { accepted ->
                            pool.removeAll { it.biddingDetail.adObject === accepted.biddingDetail.adObject }
                            pool.add(accepted)
                            acceptedDetails.add(accepted.biddingDetail)
                        }
                        if (pool.size > 1) {
                            // The descending price order lets resolveBidding's poll stop at the
                            // front of the list.
                            pool.sortWith(compareByDescending<ATFOLoaderMemoryCache.CachedLoaderEntry> { it.price })
                        }
                        // Entries past the limit are cut, whether new or old. With a limit of 2
                        // and prices [90, 70, 50], the 50 entry goes; if it came from this round,
                        // it no longer counts as accepted.
                        if (pool.size > cacheMaxLength) {
                            val overflow = pool.subList(cacheMaxLength, pool.size)
                            acceptedDetails.removeAll { detail -> overflow.any { it.biddingDetail === detail } }
                            discardedEntries.addAll(overflow.toList())
                            overflow.clear()
                        }
                        if (pool.isEmpty()) {
                            ATFOLoaderMemoryCache.slotPools.remove(placementSlotId)
                        }
                    }
                }
                // 已写入内存池的成功项不再返回，被挤出或过期且不再返回的缓存项立即销毁
                success = successSnapshot.filter { detail -> acceptedDetails.none { it === detail } }
                // An entry is destroyed here only if its detail is not being returned. A fresh bid
                // pushed out by the limit is returned instead, and the caller destroys its
                // request.
                val entriesToDestroy = discardedEntries.filter { entry ->
                    success.none { it === entry.biddingDetail }
                }
                ATFOLoaderMemoryCache.destroyLoaderObjects(entriesToDestroy)
            }
        } else {
            success = emptyList()
        }
        return failed + success
    }

    /**
     * For each detail that has a request and comes from a bidding source, this builds a win or
     * loss message and logs it in debug mode. A detail counts as the winner only if it equals
     * winner and loaded successfully.
     */
    private fun notifyBidResults(
        allDetails: List<BiddingDetail>,
        winner: BiddingDetail?,
        price: Int
    ) {
        allDetails.forEach { detail ->
            if (detail.adRequest != null && isBiddingSource(detail.adSource)) {
                try {
                    val message = if (detail == winner && detail.success) {
                        "✅ ${detail.adSource.name} 竞价胜出，通知价格: ${maskPrice(price)} 分"
                    } else {
                        // 3: 加载失败；2: 低于底价；1: 被更高出价击败
                        val failureReason = when {
                            !detail.success -> 3
                            // The floor test here uses the raw price, not the effective price.
                            detail.price < detail.bidFloor -> 2
                            else -> 1
                        }
                        "❌ ${detail.adSource.name} 竞价失败，通知价格: ${maskPrice(price)} 分，原因: $failureReason"
                    }
                    if (debugEnabled) {
                        LogUtils.d("ATFOAdBiddingManager", message)
                    }
                } catch (e: Exception) {
                    if (debugEnabled) {
                        LogUtils.e("ATFOAdBiddingManager", "❌ ${detail.adSource.name} 竞价通知失败", e)
                    }
                }
            }
        }
    }

    /**
     * When the A/B flag is on, this queues loss feedback for pool-evicted loaders and this round's
     * returned losers, then destroys requests on a background thread. Only the poll's discarded
     * requests and the losers' requests are destroyed; removedLoaders get feedback only.
     */
    private fun sendLossCallbacks(
        removedLoaders: List<BiddingDetail>,
        losingBiddingDetails: List<BiddingDetail>,
        winnerAd: AdSource?,
        winPrice: Int,
        requestsBeforeMergeAndCache: List<IAdRequest>,
    ) {
        val lossTasks = mutableListOf<Pair<BiddingDetail, BidFeedback>>()
        if (AbTestManager.containsBidCallbackYes()) {
            // Details that share an ad object are reported once. Pool-evicted loaders come first,
            // so for a shared ad the evicted copy is the one kept.
            val losingLoaders = (removedLoaders + losingBiddingDetails).distinctBy { it.adObject }
            if (losingLoaders.isNotEmpty()) {
                if(true == debugEnabled) LogUtils.d(
                    "ATFOAdBiddingManager",
                    "竞败回传，失败 loader 列表: [${
                        losingLoaders.joinToString(separator = ", ") {
                            "adSource=${it.adSource.name}, price=${maskPrice(it.price)}, success=${it.success}" +
                                (it.errorMessage?.let { error -> ", error=$error" } ?: "")
                        }
                    }]"
                )
                losingLoaders
                .forEach { detail ->
                if (detail.adRequest != null && isBiddingSource(detail.adSource)) {
                    // 10001: 加载失败；0: 低于底价；1: 被更高出价击败
                    val reasonNumber = when {
                        !detail.success -> 10001
                        detail.price < detail.bidFloor -> 0
                        else -> 1
                    }
                    lossTasks.add(
                        detail to BidFeedback.buildLossFeedback(winPrice, reasonNumber, winnerAd)
                    )
                }
            }
            }
        }else{
            // This line is logged whether or not debug is enabled.
            LogUtils.d("ATFOAdBiddingManager", "未启动竞败回传")
        }

        val requestsToDestroy = mutableListOf<IAdRequest>()
        requestsToDestroy.addAll(requestsBeforeMergeAndCache)
        losingBiddingDetails.mapNotNullTo(requestsToDestroy) { it.adRequest }
        // With nothing to send and nothing to destroy, the executor is not used.
        if (lossTasks.isEmpty() && requestsToDestroy.isEmpty()) {
            return
        }

        // Feedback is sent before destruction on the same thread, so a request gets its loss
        // notice before it is destroyed. One failing notification is logged and does not stop the
        // others.
        lossExecutor.execute {
            lossTasks.forEach { (detail, feedback) ->
                try {
                    detail.adRequest?.sendLossNotification(feedback)
                } catch (e: Exception) {
                    LogUtils.e("ATFOAdBiddingManager", "❌ ${detail.adSource.name} 竞败回传失败", e)
                }
            }
            ATFOLoaderMemoryCache.destroyRequestsOnMainThread(requestsToDestroy)
        }
    }

    /**
     * Only these sources get logged results and loss feedback. CREATIVE is not listed, so it never
     * gets either.
     */
    private fun isBiddingSource(adSource: AdSource): Boolean {
        return when (adSource) {
            AdSource.NOAH,
            AdSource.BZ,
            AdSource.YK,
            AdSource.GRM,
            AdSource.GDT,
            AdSource.BAIDU,
            AdSource.KS,
            AdSource.QM,
            AdSource.SIGMOB,
            AdSource.FW,
            AdSource.MS,
            AdSource.WM -> true
            else -> false
        }
    }

    companion object {
        /**
         * One daemon thread shared by all instances runs loss tasks one at a time, in submission
         * order, and does not keep the process alive.
         */
        private val lossExecutor = Executors.newSingleThreadExecutor { task ->
            Thread(task, "atfo-bid-loss").apply { isDaemon = true }
        }

        /**
         * 优先使用 adObject.price；GRM 广告源兜底使用 bidFloor，其余使用竞价价格
         */
        fun resolveEffectivePrice(biddingDetail: BiddingDetail): Int {
            // For example, ad price 0 with GRM and bidFloor 40 gives 40, while the same case for
            // any other source gives the raw bid price. A detail with no ad object always yields
            // its raw price.
            val ad = biddingDetail.adObject
            if (ad != null && ad.price > 0) {
                return ad.price
            }
            return if (ad != null && biddingDetail.adSource == AdSource.GRM) {
                biddingDetail.bidFloor
            } else {
                biddingDetail.price
            }
        }
    }
}
