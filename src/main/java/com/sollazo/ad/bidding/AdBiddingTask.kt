/*
 * Runs one ad auction for a slot. It keeps only the configured third-party sources that AdSource
 * can map, splits them into a real-time bidding group and a waterfall group, and runs
 * parallelBidding and waterfallLoader2 at the same time, collecting their BiddingDetail lists.
 * After both groups finish, it waits for the refreshed creative response and the creative prewarm
 * task, using whatever time is left before the deadline. If the prewarm wait times out and the
 * request lets it claim the result report, it reports ad_load_success itself. The manager's
 * resolveBidding then picks the winner, and the result is returned with leak flags taken from the
 * refreshed response.
 */
package com.sollazo.ad.bidding

import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.ICreativePrewarmRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdResponse.PriorityInfo
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.source.ATFOAdSourceRegistry
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeoutOrNull
import leak.flags.LeakFlagParser
import leak.flags.LeakFlags

/**
 * 广告竞价任务主类
 * 负责协调各个竞价组件，执行完整的竞价流程
 */
class AdBiddingTask(
    private val adData: ATFOAdResponse.AdData,
    private val timeoutMillis: Long,
    private val manager: ATFOAdBiddingManager,
    private val creativeDeferred: Deferred<ATFOAdResponse>?,
    private val startTimeMillis: Long, // 请求开始时间戳，用于计算剩余等待时间
    private val requestFactory: () -> IAdRequest?, // 请求构造工厂
    private val impression: Impression,
    private val placementId: String,
    private val allowFallback: Boolean,
    private val adSlot: ATFOAdSlot
) {

    /**
     * 执行完整的竞价流程
     * @return 竞价结果数据类，包含竞价输赢结果、获胜广告、获胜价格、参与竞价的三方源以及竞价详情
     */
    suspend fun run(): ATFOAdBiddingManager.BiddingResult {
        // 检查广告源是否可用
        val sdkPriorities: List<PriorityInfo>? = adData.sdk?.priorities
        // When the registry forbids the creative source, creativeAds is null. It is only read by
        // the no-sources check below, so it does not remove the deferred creative refresh.
        val creativeAds = if (ATFOAdSourceRegistry.isForbidden(AdSource.CREATIVE)) null else adData.creative

        // 添加调试日志
        if (manager.debugEnabled) {
            LogUtils.d("ATFOAdBiddingManager", "🏁 开始竞价流程")
            LogUtils.d("ATFOAdBiddingManager", "参与竞价三方源数量: ${sdkPriorities?.size}")
            sdkPriorities?.forEach { priority ->
                val status = if (priority.biddingMode == 1) "bid" else "WF"
                LogUtils.d("ATFOAdBiddingManager", "  - ${priority.name}: 底价 ${maskPrice(priority.price)}-$status")
            }
        }

        // This is null when adData has no sdk or no priorities. It keeps the configured order and
        // drops each entry whose name AdSource.fromString returns null for, so unknown names never
        // reach bidding.
        var filteredSdkItems: List<PriorityInfo>? = sdkPriorities?.let { items ->
            val result = mutableListOf<PriorityInfo>()
            for (priority in items) {
                val source = AdSource.fromString(priority.name)
                if (source == null) {
                    if (manager.debugEnabled) {
                        LogUtils.w("ATFOAdBiddingManager", "⚠️ 广告源 '${priority.name}' 暂不支持，已跳过")
                    }
                } else {
                    result.add(priority)
                }
            }
            result
        }

        if (manager.debugEnabled) {
            LogUtils.d("ATFOAdBiddingManager", "📊 广告源过滤结果:")
            LogUtils.d("ATFOAdBiddingManager", "   支持的广告源: ${filteredSdkItems?.joinToString { it.name }}")
        }

        // The auction ends empty only when all three inputs are missing. A cached creative alone,
        // or a pending refresh alone, keeps the flow going even with no supported SDK source.
        if ((filteredSdkItems == null || filteredSdkItems.isEmpty()) && creativeAds == null && creativeDeferred == null) {
            if (manager.debugEnabled) {
                LogUtils.w("ATFOAdBiddingManager", "❌ 没有支持的广告源，竞价失败")
            }
            // 没有任何数据可以参与竞价
            return ATFOAdBiddingManager.BiddingResult(null, 0, null, emptyList())
        }

        // 存储每个广告源的竞价详情
        val biddingDetails = mutableListOf<ATFOAdBiddingManager.BiddingDetail>()

        // 按照竞价模式分组三方源（null 或 biddingMode=1 非 WF 均视为竞价渠道）
        val (bidGroup, wfGroup) = filteredSdkItems?.partition {
            // A null biddingMode counts as bidding, the same as 1. Any other value, such as 0 or
            // 2, goes to the waterfall group.
            it.biddingMode == null || it.biddingMode == 1
        } ?: Pair(emptyList(), emptyList())

        // 竞价请求超时：总超时减 50ms，至少 200ms
        val biddingTimeout = maxOf(200L, timeoutMillis - 50L)

        // The bidding timeout above leaves 50 ms of headroom but never drops below 200 ms. For
        // example, 1000 gives 950 and 220 gives 200, so below 250 it can exceed the total timeout.
        // supervisorScope stops a failing child from cancelling its sibling.
        supervisorScope {
            val parallelJob = async {
                if (bidGroup.isEmpty()) return@async emptyList<ATFOAdBiddingManager.BiddingDetail>()
                try {
                    // Wrapping the call in coroutineScope turns failures of coroutines launched
                    // inside the call into an exception caught here. That group then adds an empty
                    // list instead of failing the whole auction.
                    coroutineScope {
                        parallelBidding(
                            priorityList = bidGroup,
                            timeoutMillis = biddingTimeout,
                            biddingManager = manager,
                            isHighFrequency = allowFallback,
                            adSlot = adSlot,
                            thirdPartyId = placementId,
                            impression = impression,
                            adConfigs = adData.configs ?: ATFOAdResponse.AdConfigs()
                        )
                    }
                } catch (e: Throwable) {
                    if (manager.debugEnabled) {
                        LogUtils.w("ATFOAdBiddingManager", "并行竞价流程异常: ${e.message}")
                    }
                    emptyList()
                }
            }

            val waterfallJob = async {
                if (wfGroup.isEmpty()) return@async emptyList<ATFOAdBiddingManager.BiddingDetail>()
                try {
                    coroutineScope {
                        // The waterfall gets batches of five, the full timeoutMillis as its
                        // overall limit, and the shortened biddingTimeout for each waterfall
                        // request.
                        waterfallLoader2(
                            priorityList = wfGroup,
                            batchSize = 5,
                            totalTimeoutMillis = timeoutMillis,
                            biddingManager = manager,
                            isHighFrequency = allowFallback,
                            adSlot = adSlot,
                            waterfallTimeoutMillis = biddingTimeout,
                            placementId = placementId,
                            impression = impression,
                            adConfigs = adData.configs ?: ATFOAdResponse.AdConfigs()
                        )
                    }
                } catch (e: Throwable) {
                    if (manager.debugEnabled) {
                        LogUtils.w("ATFOAdBiddingManager", "瀑布流竞价流程异常: ${e.message}")
                    }
                    emptyList()
                }
            }

            // Both jobs run at the same time. Awaiting them in this order only fixes the list
            // order: bidding details come first, then waterfall details.
            biddingDetails.addAll(parallelJob.await())
            biddingDetails.addAll(waterfallJob.await())
            
            parallelJob.cancel()
            waterfallJob.cancel()
        }

        if (manager.debugEnabled) {
            LogUtils.d("ATFOAdBiddingManager", "竞价数据大小: ${biddingDetails.size}，$biddingDetails")
        }

        // 在获得三方竞价结果后，再拉取最新的creative广告源并决定竞价结果
        val finalAdData = if (creativeDeferred != null) {
            try {
                // The deadline is measured from the request start, not from this point, and 100 ms
                // is held back. For example, start 0, timeout 1000 and now 700 give a 200 ms
                // budget. After 900 the budget is 0, and withTimeoutOrNull returns null at once.
                val deadlineMillis = startTimeMillis + timeoutMillis
                val waitBudget = (deadlineMillis - System.currentTimeMillis() - 100L).coerceAtLeast(0L)
                // A null result means the refresh timed out. If the deferred fails instead, await
                // throws, and the generic catch below maps that to null as well.
                val latestCreativeResult = withTimeoutOrNull(waitBudget) { creativeDeferred.await() }
                if (latestCreativeResult == null && manager.debugEnabled) {
                    LogUtils.w("ATFOAdBiddingManager", "后台 getads 刷新超时/失败，回退使用缓存 adData（creative 兜底缺失）")
                }
                // 按剩余时间重新计算素材预热的等待上限
                val effectiveWaitBudget = (deadlineMillis - System.currentTimeMillis() - 100L)
                    .coerceAtLeast(0L)
                // Only a request that implements ICreativePrewarmRequest can be waited on. Any
                // other request, or a null one, leaves readyRequest null.
                val readyRequest = requestFactory.invoke() as? ICreativePrewarmRequest
                // The budget is computed again because the refresh wait above has already used
                // part of the time before the deadline.
                val ready = withTimeoutOrNull(effectiveWaitBudget) {
                    // With no prewarm task the block returns null, the same as a timeout. The
                    // check after the block tells the two cases apart by testing prewarmReady
                    // again.
                    val task = readyRequest?.prewarmReady ?: return@withTimeoutOrNull null
                    if (manager.debugEnabled) {
                        LogUtils.d("ATFOAdBiddingManager", "creative 候选已创建，等待素材预热完成（动态上限 ${effectiveWaitBudget}ms）")
                    }
                    val prepared = task.await()
                    if (manager.debugEnabled) {
                        LogUtils.d("ATFOAdBiddingManager", "creative 素材预热等待结束: prepared=$prepared")
                    }
                    // Returning Unit makes a non-null result mean the task finished within the
                    // budget, whatever prepared says.
                    Unit
                }
                // This branch covers only a real prewarm timeout: a task existed, but it did not
                // complete within the budget.
                if (ready == null && readyRequest?.prewarmReady != null) {
                    // 预热等待超时：若能认领结果上报，则补报 ad_load_success
                    val latestAd = latestCreativeResult?.ads?.firstOrNull()
                    // claimResultReport decides whether this side reports the result, so that
                    // ad_load_success is not sent twice. Without a refreshed creative ad, nothing
                    // is reported.
                    if (latestAd != null && readyRequest.claimResultReport()) {
                        // 广告加载成功埋点，使用刷新返回的 latestAd 字段
                        val creativeImpression = impression.copy(
                            styleId = latestAd.styleId,
                            renderType = latestAd.renderType
                        )
                        // The event starts from the shared reportEvent template, uses placementId
                        // as the requestId, and takes the ad fields from the refreshed payload,
                        // not from the cached adData.
                        ATFOEventTracker.trackEvent(
                            ATFOEventTracker.reportEvent.copy(
                                requestId = placementId,
                                event = "ad_load_success",
                                impression = creativeImpression,
                                ad = AdInfo(
                                    dspId = latestAd.dspId,
                                    dspTagId = latestAd.dspTagId,
                                    adType = latestAd.adType,
                                    price = latestAd.price
                                )
                            )
                        )
                        if (manager.debugEnabled) {
                            LogUtils.d("ATFOAdBiddingManager", "creative 预热等待超时未就绪（上限 ${effectiveWaitBudget}ms），已上报 ad_load_success，照常交付")
                        }
                    } else if (manager.debugEnabled) {
                        LogUtils.d("ATFOAdBiddingManager", "creative 预热等待超时未就绪（上限 ${effectiveWaitBudget}ms），${if (latestAd == null) "无最新 creative 载荷可上报，照常交付" else "结果上报已由 request 侧认领，照常交付"}")
                    }
                }
                // This is the refreshed response, or null when the refresh timed out. The prewarm
                // outcome does not change it.
                latestCreativeResult
            } catch (e: CancellationException) {
                // 重抛以传播取消信号
                throw e
            } catch (e: Exception) {
                if (manager.debugEnabled) {
                    LogUtils.w("ATFOAdBiddingManager", "获取最新creative失败，回退使用当前adData: ${e.message}")
                }
                // Failing here leaves finalAdData null, so resolveBidding gets no latest creative
                // ad and works from the cached adData alone.
                null
            }
        } else null

        // 从刷新后的广告数据中提取 creative 广告
        val latestCreativeAd = finalAdData?.ads?.firstOrNull()

        // leakFlags has three cases. It is null when no refresh was requested, a default LeakFlags
        // when the refresh gave nothing, and otherwise it is parsed from the refreshed ext.
        val leakFlags = if (creativeDeferred != null) {
            if (finalAdData != null) LeakFlagParser.parseFlags(finalAdData.ext)
            else LeakFlags()
        } else null

        // The winner is chosen from the cached adData, the collected details and the refreshed
        // creative ad. The factory is passed on so the manager can build the request for the
        // winner.
        val biddingResult = manager.resolveBidding(allowFallback, biddingDetails, adData, adSlot, placementId, impression, latestCreativeAd, requestFactory)

        if (manager.debugEnabled) {
            LogUtils.d("ATFOAdBiddingManager", "🏆 竞价结果:")
            LogUtils.d("ATFOAdBiddingManager", "  获胜者: ${biddingResult.winner?.name ?: "无"}，dsp:${biddingResult.adObject?.dspTagId}")
            LogUtils.d("ATFOAdBiddingManager", "  获胜价格: ${maskPrice(biddingResult.winningPrice)}")
            LogUtils.d("ATFOAdBiddingManager", "  竞价详情:")
            biddingResult.biddingDetails.forEach { detail ->
                val effectivePrice = ATFOAdBiddingManager.resolveEffectivePrice(detail)
                LogUtils.d("ATFOAdBiddingManager", "${detail.adSource.name}: ${maskPrice(effectivePrice)} (${if (detail.success) "广告加载成功" else "广告加载失败"},${if (effectivePrice >= detail.bidFloor) "广告价格大于底价，参与本次竞价" else "广告价格小于底价，不参与本次竞价"})")
            }
        }

        // Every field comes from the manager's result except leakFlags, which is added here.
        return ATFOAdBiddingManager.BiddingResult(
            winner = biddingResult.winner,
            winningPrice = biddingResult.winningPrice,
            adObject = biddingResult.adObject,
            biddingDetails = biddingResult.biddingDetails,
            isSelfRender = biddingResult.isSelfRender,
            selfRenderAdData = biddingResult.selfRenderAdData,
            loadType = biddingResult.loadType,
            leakFlags = leakFlags
        )
    }
}
