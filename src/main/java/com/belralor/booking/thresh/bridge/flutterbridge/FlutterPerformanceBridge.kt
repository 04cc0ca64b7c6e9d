/*
 * Forwards a timing log from the Flutter side. The "key" param names the event, and every other
 * param goes into its data for trackEventWithKey.
 */
package com.belralor.booking.thresh.bridge.flutterbridge

import com.belralor.booking.thresh.bridge.tsbridge.INativeBridge
import callback.ResultCallback
import handler.ReportHandlerRegistry

/**
耗时日志
 */
class FlutterPerformanceBridge : INativeBridge {


    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // The cast throws when "key" is missing.
        val key = params["key"] as String
        val reportMap = mutableMapOf<String, Any?>()
        params.forEach {
            if(it.key != "key")
            reportMap[it.key] = it.value
        }
        ReportHandlerRegistry.getHandler().trackEventWithKey(key,reportMap)
        return null
    }
}
