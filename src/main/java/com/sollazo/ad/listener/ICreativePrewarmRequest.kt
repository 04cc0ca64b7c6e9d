/*
 * Adds an optional prewarm result to an ad request; claimResultReport returns true only for its
 * first caller.
 */
package com.sollazo.ad.listener

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred

interface ICreativePrewarmRequest : IAdRequest {
    val prewarmReady: Deferred<Boolean>?
    val resultReportClaimed: AtomicBoolean

    fun claimResultReport(): Boolean {
        return resultReportClaimed.compareAndSet(false, true)
    }
}
