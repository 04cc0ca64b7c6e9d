/*
 * Returns whether the DriverSdk map controller reports traffic as visible; no parameters are read
 * and the callback is never called.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import app.sctx.order.DriverSdk
import callback.ResultCallback

class SctxGetTrafficStatusBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        return DriverSdk.getInstance().getMapController().isTrafficVisible()
    }
}
