/*
 * Calls toggleTrafficState on the DriverSdk map controller without reading any parameter, then
 * returns null without using the callback.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import app.sctx.order.DriverSdk
import callback.ResultCallback

class SctxSetTrafficStatusBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        DriverSdk.getInstance().getMapController().toggleTrafficState()
        return null
    }
}
