/*
 * Loads every ad source of one waterfall group at once, each in its own coroutine on the IO
 * dispatcher under a per-source time limit. It keeps only successful results priced at or above
 * their own bid floor. A timeout or exception in a source becomes a detail record built by the
 * manager, so it does not fail the whole group.
 */
package com.sollazo.ad.bidding

import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 瀑布流加载器。
 *
 * 并发加载 [priorityInfos] 中的各广告源，每个广告源受 [timeoutMillis] 超时限制，
 * 返回加载成功且价格不低于底价的结果。
 */
internal class WaterfallLoader(
    private val priorityInfos: List<ATFOAdResponse.PriorityInfo>,
    private val manager: ATFOAdBiddingManager,
    private val timeoutMillis: Long,
    private val biddingFlag: Boolean,
    private val slot: ATFOAdSlot,
    private val placementId: String,
    private val impression: Impression,
    private val adConfigs: ATFOAdResponse.AdConfigs
) {
    suspend fun load(): List<ATFOAdBiddingManager.BiddingDetail> {
        return coroutineScope {
            // One async runs per priority entry, and awaitAll returns their details in the same
            // order as priorityInfos.
            val deferredResults = priorityInfos.map { priority ->
                async {
                    try {
                        // The timeout wraps the dispatcher switch, so the limit also counts time
                        // spent waiting for an IO thread.
                        withTimeout(timeoutMillis) {
                            withContext(Dispatchers.IO) {
                                BiddingLoadTask(true, priority, biddingFlag, slot, placementId, impression, manager, timeoutMillis).run(this)
                            }
                        }
                    } catch (e: TimeoutCancellationException) {
                        // This handler comes before the Exception handler because a timeout is
                        // also an Exception and would otherwise be recorded as a failure.
                        manager.createTimeoutDetail(priority, timeoutMillis, true)
                    } catch (e: Exception) {
                        manager.createFailureDetail(priority, e, true)
                    }
                }
            }

            // A success priced 1.0 against a floor of 1.5 is dropped, while a price of 1.5 equals
            // the floor and is kept.
            val results = deferredResults.awaitAll().filter {
                it.success && ATFOAdBiddingManager.resolveEffectivePrice(it) >= it.bidFloor
            }
            if (results.isEmpty() && manager.debugEnabled) {
                LogUtils.d(TAG, "WF 当前组 ${priorityInfos.size} 个广告源均未成功加载")
            }
            results
        }
    }

    companion object {
        private const val TAG = "ATFOAdBiddingManagerWaterfallLoader"
    }
}
