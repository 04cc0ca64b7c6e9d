/*
 * Returns LocationManager.getCurrentCityId unchanged on each call; module, method, params and
 * callback are all ignored.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.map.utils.LocationManager
import callback.ResultCallback

class GetLocationCityIdBridge : INativeBridge {

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        return LocationManager.getCurrentCityId()
    }

}
