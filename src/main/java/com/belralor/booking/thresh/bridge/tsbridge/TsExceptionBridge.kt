/*
 * Reports a script-side error to the registered report handler as one event map. The map starts
 * with errorType, the bundle version and the business. Every param is then copied over it, and
 * pageName is set last.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.load.BusinessType
import com.belralor.booking.thresh.load.ThreshDownloadManager
import callback.ResultCallback
import handler.ReportHandlerRegistry
import java.lang.ref.WeakReference

class TsExceptionBridge(
    val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>
) : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        val map = mutableMapOf<String, Any?>()
        map["errorType"] = "Js"
        // If the container has been collected, the carpool business type is used for both the
        // version lookup and the report.
        val business = if (didaThreshContainerWeakReference.get() == null) {
            BusinessType.CARPOOL.value
        } else {
            val container = didaThreshContainerWeakReference.get()
            container!!.business
        }
        val dynamicVersion = ThreshDownloadManager.instance.getLoadDynamic(business)
        map["version"] = dynamicVersion.version
        map["business"] = business
        // Params overwrite the defaults, so a param named errorType replaces "Js". Any param
        // called pageName is replaced on the next step.
        for (entry in params.entries) {
            map[entry.key] = entry.value
        }
        val container = didaThreshContainerWeakReference.get()
        map["pageName"] = container?.pageName ?: ""
        ReportHandlerRegistry.getHandler().trackEvent(map)
        return null
    }
}
