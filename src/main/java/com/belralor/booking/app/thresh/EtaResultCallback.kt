/*
 * Passes an ETA result on to the bridge as a map with totalTime and totalDistance, using code 0
 * and an empty message; nothing is sent when callback is null.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.passenger.helper.OrderETAHelper
import io.manbang.frontend.thresh.channel.BridgeCallback

/**
 * ETA 结果回调
 */
class EtaResultCallback(private val callback: BridgeCallback?) : OrderETAHelper.EtaCallback {
    override fun onResult(duration: Int, distance: Int) {
        val result = HashMap<String, Any>()
        result["totalTime"] = duration
        result["totalDistance"] = distance
        callback?.onResult(0, "", result)
    }
}
