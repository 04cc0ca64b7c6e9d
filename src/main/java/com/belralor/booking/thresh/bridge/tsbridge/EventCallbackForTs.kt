/*
 * Target of EventBridgeCallback, receiving the key, the optional data and the caller's
 * ResultCallback.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import callback.ResultCallback

interface EventCallbackForTs {
    fun callback(key: String, data: Map<String, Any?>?, callback: ResultCallback?): String?
}
