/*
 * Logs the whole params map as JSON under the DidaThresh tag, but only when the dynamic config
 * trace switch equals 1. It always returns null and ignores module, method and callback.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import app.report.AppLogger
import com.evterix.config.DynamicConfigManager
import com.google.gson.Gson
import callback.ResultCallback

class XLogBridge : INativeBridge {
    companion object {
        const val DIDA_THRESH = "DidaThresh"
    }

    override fun invoke(module: String, method: String, params: Map<String?, Any?>, callback: ResultCallback?): Any? {
        val config = DynamicConfigManager.getInstance().getConfig()
        if (config.getthresh_trace_log() == 1) {
            AppLogger.instance.info(DIDA_THRESH, Gson().toJson(params))
        }
        return null
    }
}
