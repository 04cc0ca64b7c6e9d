package com.sollazo.ad.tracking.v2

import com.sollazo.ad.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

/** Loop until the lifecycle scope is cancelled — drain now, then sleep or wait for a signal. */
internal class RetryDrainLoop(private val loop : TrackingRetryLoop) {

    suspend fun run(scope : CoroutineScope){
        while(scope.isActive){
            try {
                // Failures are logged, not rethrown, so one bad drain does not stop the loop.
                loop.drain()
            } catch (e: Exception) {
                LogUtils.e("TrackingRetryLoop","drain 异常",e)
            }
            val pollNow = loop.configProvider().pollIntervalMs
            // Returns early on a signal; null on timeout is ignored.
            withTimeoutOrNull(pollNow){
                loop.signals.receive()
            }
        }
    }

}
