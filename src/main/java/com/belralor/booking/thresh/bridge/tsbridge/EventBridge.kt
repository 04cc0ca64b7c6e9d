/*
 * Relays a bridge call to the injected EventCallBack with the "key" string and optional "data" map
 * from params, and returns its result; module, method and callback are unused.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.thresh.bridge.EventCallBack
import callback.ResultCallback

class EventBridge(val eventCallBack: EventCallBack): INativeBridge {

    companion object {
        const val DATA = "data"
        const val KEY = "key"
    }

    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        val key = params[KEY] as String
        val data = params[DATA] as Map<String, Any?>?
        return eventCallBack.callback(key, data)
    }
}
