/*
 * Sends a named tracking event from script code to the app's analytics. When a params map is
 * present, it is filled in place with the container's business and the loaded dynamic bundle
 * version. A map that contains tencent_type_present is also reported to the Tencent tracker with a
 * test_mode flag. Events without a map are sent with the key alone.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import carpool.snapshot.SctxFlags
import com.evterix.didamap.sctx.tencent.TencentSctxTracker
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.load.ThreshDownloadManager
import com.belralor.booking.util.AdTrackUtil
import manager.DidaMapManager
import callback.ResultCallback
import java.lang.ref.WeakReference

class TrackerBridge(
    val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>
) : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // A missing key, or a container that has been collected, drops the event and returns null.
        val key = params["key"] as String? ?: return null
        if (didaThreshContainerWeakReference.get() == null) return null
        val didaThreshContainer = didaThreshContainerWeakReference.get()
        // This is the caller's own map object, so the fields added below stay visible to whoever
        // holds it.
        val mutableMap = params["params"] as MutableMap<String, Any?>?
        if (mutableMap != null) {
            mutableMap["business"] = didaThreshContainer!!.getBusiness()
            val dynamicVersion =
                ThreshDownloadManager.instance.getLoadDynamic(didaThreshContainer.getBusiness())
            mutableMap["dynamicVersion"] = dynamicVersion.version
            if (mutableMap.containsKey("tencent_type_present")) {
                TencentSctxTracker.setDebug(false)
                // test_mode is 1 if any of the three test or debug checks is true, otherwise 0.
                mutableMap["test_mode"] =
                    if (SctxFlags.isTestMode() || SctxFlags.isDebugDisabled() || DidaMapManager.getInstance()
                            .isDebugMode()
                    ) 1 else 0
                TencentSctxTracker.reportEvent(key, mutableMap)
            }
            AdTrackUtil.onEvent(DiDaApplicationLike.context, key, mutableMap)
        } else {
            AdTrackUtil.onEvent(DiDaApplicationLike.context, key)
        }
        return null
    }
}
