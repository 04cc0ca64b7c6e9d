/*
 * Stores a route distance and pass time under a key in the route distance cache, using values
 * taken from the script params.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.driver.utils.RouteDistanceCacheManager
import callback.ResultCallback

class UpdateTencentCacheBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // Each missing or wrongly typed value becomes an empty key or zero, so the cache write is
        // always called.
        val key = params[WebZenlaDex.KEY] as? String
        val distance = params["distance"] as? Double
        val passTime = params["passTime"] as? Double
        val currentTime = params["recommendDepartureTime"] as? Long
        RouteDistanceCacheManager.getInstance().putDistanceWithTime(
            key ?: "", distance ?: 0.0, passTime ?: 0.0,currentTime ?: 0L
        )
        return null
    }

}
