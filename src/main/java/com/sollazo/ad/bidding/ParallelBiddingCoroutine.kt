/*
 * Bids on every entry of priorityList at the same time and gathers one BiddingDetail per entry.
 * Each entry gets its own async child in the receiver scope. That child runs BiddingLoadTask on
 * Dispatchers.IO under a per-entry timeout. biddingManager turns a timeout or any other exception
 * into a detail, so one bad entry does not fail the whole call. Details are added as each child
 * finishes, so the returned list follows completion order, not priorityList order.
 */
package com.sollazo.ad.bidding

import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.utils.LogUtils
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

suspend fun CoroutineScope.parallelBidding(
    priorityList: List<ATFOAdResponse.PriorityInfo>,
    timeoutMillis: Long,
    biddingManager: ATFOAdBiddingManager,
    isHighFrequency: Boolean,
    adSlot: ATFOAdSlot,
    thirdPartyId: String,
    impression: Impression,
    adConfigs: ATFOAdResponse.AdConfigs
): MutableList<ATFOAdBiddingManager.BiddingDetail> {
    // Synchronized because children may finish on different threads and add to this list at the
    // same time.
    val result = Collections.synchronizedList(mutableListOf<ATFOAdBiddingManager.BiddingDetail>())
    val asyncBidding = priorityList.map {
        async() {
            try {
                withTimeout(timeoutMillis) {
                    LogUtils.d("ATFOAdBiddingManager", "启动${it}的withTimeout")
                    withContext(Dispatchers.IO) {
                        BiddingLoadTask(
                            false,
                            it,
                            isHighFrequency,
                            adSlot,
                            thirdPartyId,
                            impression,
                            biddingManager,
                            timeoutMillis
                        ).run(this)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // TimeoutCancellationException is itself an Exception, so it must be caught before
                // the general branch or a timeout would be reported as a failure.
                biddingManager.createTimeoutDetail(
                    it,
                    timeoutMillis,
                    false
                )
            } catch (e: Exception) {
                biddingManager.createFailureDetail(
                    it,
                    e,
                    false
                )
            }.apply {
                // apply runs on the value of the whole try/catch, so success, timeout and failure
                // each add one detail.
                LogUtils.d("ATFOAdBiddingManager", "${it}的withTimeout执行完成")
                result.add(this)
            }
        }
    }
    try {
        // A CancellationException while waiting is swallowed, and the details gathered so far are
        // still returned as a copy.
        asyncBidding.awaitAll()
    } catch (e: CancellationException) {
    }
    return result.toMutableList()
}
