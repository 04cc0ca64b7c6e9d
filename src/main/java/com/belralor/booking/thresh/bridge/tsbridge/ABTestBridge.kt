/*
 * Tells script code whether the A/B experiment named by the "key" param is active, using DDABTest.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.evterix.ab.DDABTest
import callback.ResultCallback

class ABTestBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // A missing key gives null; a non-String key throws ClassCastException.
        return (params[KEY] as String?)?.let { key ->
            return DDABTest.instance.isExperimentActive(key)
        }
    }
    companion object {
        const val KEY = "key"
    }
}
