package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback
import com.belralor.booking.util.BridgeParamsParseUtils
import com.evterix.didamap.util.GeoUtils

/**
 * Straight-line distance in metres between "fromPoint" and "toPoint" (point objects with latitude
 * and longitude); null when either point is missing.
 */
class GetTencentDistanceBridge : INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val from = BridgeParamsParseUtils.getMapPoint(params["fromPoint"]) ?: return null
        val to = BridgeParamsParseUtils.getMapPoint(params["toPoint"]) ?: return null
        return GeoUtils.distanceBetween(from.latLng, to.latLng)
    }
}
