/*
 * Returns the key that UpdateMarkUtil.getCachedKey gives, reading no parameters and making no
 * callback.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.common.util.UpdateMarkUtil
import callback.ResultCallback

class TanxHelperBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
       return UpdateMarkUtil.getCachedKey()
    }

    companion object
}
