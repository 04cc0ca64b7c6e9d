package com.belralor.booking.app.thresh

import callback.ResultCallback
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.business.IBusinessAdapter

/**
 * Business calls of the Thresh pages (SyncBusinessBridge, AsyncBusinessBridge). The page's own
 * business methods are not known here, so every call answers null, which the bridges pass back
 * to the page as "no result".
 */
class BusinessAdapter : IBusinessAdapter {

    override fun invoke(
        didaThreshContainer: DidaThreshContainer,
        module: String?,
        business: String?,
        method: String,
        params: Map<String?, Any?>?,
        callback: ResultCallback?
    ): Any? {
        return null
    }
}
