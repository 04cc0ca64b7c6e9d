package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback
import com.belralor.booking.thresh.nativemap.recommend.GetRecommendPointManager

/**
 * Recommended pick-up points near the point the page sends; the answer comes through the
 * callback.
 */
class GetRecommendPointBridge : INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        GetRecommendPointManager.getInstance().getRecommendPoint(params, callback)
        return null
    }
}
