/*
 * Loads bids in price-ordered groups, one group after another, and returns every result collected.
 * Entries are sorted highest price first and split into groups of batchSize. Each group goes to a
 * WaterfallLoader with its own per-group timeout, and the whole loop runs under
 * totalTimeoutMillis. Results from every non-empty group are appended, so later groups still load
 * after an earlier one succeeds.
 */
package com.sollazo.ad.bidding

import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

suspend fun waterfallLoader2(
    priorityList: List<ATFOAdResponse.PriorityInfo>,
    batchSize: Int,
    totalTimeoutMillis: Long,
    biddingManager: ATFOAdBiddingManager,
    isHighFrequency: Boolean,
    adSlot: ATFOAdSlot,
    waterfallTimeoutMillis: Long,
    placementId: String,
    impression: Impression,
    adConfigs: ATFOAdResponse.AdConfigs,
): MutableList<ATFOAdBiddingManager.BiddingDetail> {
    val priorityLevelComparatorSort = priorityList.sortedWith(
        PriceComparator()
    )
    val finalList = mutableListOf<ATFOAdBiddingManager.BiddingDetail>()
    // chunked needs batchSize > 0; for example, 5 entries with batchSize 2 give groups of 2, 2 and
    // 1, logged as groups 1 to 3.
    val chunkedList = priorityLevelComparatorSort.chunked(batchSize)
    // On the total timeout this yields null, which is ignored; finalList keeps the results of
    // groups that finished before it.
    withTimeoutOrNull(totalTimeoutMillis) {
        chunkedList.forEachIndexed { index, group ->
            val groupNumber = index + 1

            if (biddingManager.debugEnabled) {
                LogUtils.d(
                    "ATFOAdBiddingManagerWaterfallLoader",
                    "WF 开始加载第${groupNumber}组广告，共${group.size}个"
                )
            }

            try {
                // coroutineScope makes each group wait for every child its WaterfallLoader starts
                // before the next group begins.
                val groupResult = coroutineScope {
                    WaterfallLoader(
                        priorityInfos = group,
                        manager = biddingManager,
                        timeoutMillis = waterfallTimeoutMillis,
                        biddingFlag = isHighFrequency,
                        slot = adSlot,
                        placementId = placementId,
                        impression = impression,
                        adConfigs = adConfigs
                    ).load()
                }

                if (groupResult.isNotEmpty()) {
                    // 当前组有结果，加入最终结果后继续下一组
                    if (biddingManager.debugEnabled) {
                        LogUtils.d(
                            "ATFOAdBiddingManagerWaterfallLoader",
                            "WF 第${groupNumber}组成功结果 ${groupResult.size} 个"
                        )
                    }
                    finalList.addAll(groupResult)
                } else {
                    // 当前组没有竞价成功，继续下一组
                    if (biddingManager.debugEnabled) {
                        LogUtils.d(
                            "ATFOAdBiddingManagerWaterfallLoader",
                            "WF 第${groupNumber}组加载超时或无结果"
                        )
                    }
                }
            } catch (e: Exception) {
                // A failing group is only logged, and only when debug is enabled; the loop then
                // moves on to the next group.
                if (biddingManager.debugEnabled) {
                    LogUtils.e(
                        "ATFOAdBiddingManagerWaterfallLoader",
                        "WF 第${groupNumber}组加载异常: ${e.message}"
                    )
                }
            }
        }
    }
    return finalList
}
