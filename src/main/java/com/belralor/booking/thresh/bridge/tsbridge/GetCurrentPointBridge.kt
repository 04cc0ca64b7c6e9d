/*
 * Returns LocationManager's current map-point entity passed through GsonUtil.g, or null when
 * toMapPointEntity gives null; params and callback are ignored.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.map.utils.LocationManager
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback

class GetCurrentPointBridge : INativeBridge {

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        val currentLocation = LocationManager.getInstance().toMapPointEntity()
        return currentLocation?.let { GsonUtil.g(it) }
    }

}
