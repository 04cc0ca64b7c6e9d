/*
 * Returns the user agent held by the app's user agent holder, whatever module, method or params
 * are given.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.util.UserAgentHolder
import callback.ResultCallback

class UserAgentUtilsBridge : INativeBridge {

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        return UserAgentHolder.getInstance().userAgent
    }

}
