package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback
import com.belralor.booking.me.controller.UserManager

/**
 * The signed-in user's cid; params and callback are not used.
 */
class GetUserCidBridge : INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        return UserManager.getCid()
    }
}
