/*
 * Sends a tracking event named by key through ChannelHelper. It adds the container's business and
 * the version of its loaded dynamic resource to the supplied fields. Returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.load.ThreshDownloadManager
import callback.ResultCallback
import java.lang.ref.WeakReference

class RealTrackerBridge(val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>) :
    INativeBridge {
    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        // Without a String key nothing is tracked.
        val key = params["key"] as String? ?: return null
        // The supplied fields map gets the two extra entries written into it. Without a map, the
        // event is sent with an empty one and no business data.
        val ext = params["params"] as MutableMap<String, Any?>?
        if (ext != null) {
            // When the container is gone, an event with fields is not sent.
            didaThreshContainerWeakReference.get()?.let {
                ext["business"] = it.business
                ext["dynamicVersion"] = ThreshDownloadManager.instance
                    .getLoadDynamic(it.business).version
                ChannelHelper.getInstance().track(key, ext)
            } ?: return null
        } else
            ChannelHelper.getInstance().track(key, LinkedHashMap())
        return null
    }
}
