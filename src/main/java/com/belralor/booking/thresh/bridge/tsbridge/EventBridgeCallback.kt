/*
 * Reads params the same way as EventBridge, using its KEY and DATA names, but also passes the
 * caller's ResultCallback on to an EventCallbackForTs.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback

class EventBridgeCallback(val eventCallBack: EventCallbackForTs): INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val key = params[EventBridge.KEY] as String
        val data = params[EventBridge.DATA] as Map<String, Any?>?
        return eventCallBack.callback(key, data, callback)
    }
}
