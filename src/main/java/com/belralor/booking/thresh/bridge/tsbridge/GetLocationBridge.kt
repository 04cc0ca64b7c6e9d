/*
 * Gives the caller LocationManager's last known location.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.map.utils.LocationManager
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback

class GetLocationBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // Either coordinate being exactly 0.0 counts as no fix: lat 0.0, lng 12.5 yields "" rather
        // than GsonUtil.g output.
        return LocationManager.getInstance().location?.takeIf { it.lat != 0.0 && it.lng != 0.0 }?.let {
            GsonUtil.g(it)
        } ?: ""
    }
}
