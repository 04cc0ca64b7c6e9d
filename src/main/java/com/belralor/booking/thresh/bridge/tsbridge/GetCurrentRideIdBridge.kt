/*
 * Answers with SctxState's rideOnly value, read from its singleton on every call; all arguments
 * are ignored.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import app.sctx.upload.SctxState
import callback.ResultCallback

class GetCurrentRideIdBridge : INativeBridge {

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        return SctxState.getInstance().rideOnly
    }

}
