/*
 * Handles an ad click sent from script code. It reads a JSON ad entity from the params, parses it,
 * and passes it with the container's host activity to the ad click handler, then returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.text.TextUtils
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback
import java.lang.ref.WeakReference

class TrackerAdBridge(
    val didaThreshContainerWeakReference: WeakReference<DidaThreshContainer>
) : INativeBridge {
    companion object {
        const val AD_ENTITY = "adEntity"
    }

    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // The adEntity param is expected to be a JSON string; if it is missing or empty, click
        // handling is skipped.
        val jsonStr = params[AD_ENTITY] as String?
        if (!TextUtils.isEmpty(jsonStr)) {
           val adEntity = GsonUtil.fromJson(jsonStr, AdEntityVO::class.java)
            // If the container has already been collected, a null activity is passed on.
            val didaThreshContainer = didaThreshContainerWeakReference.get()
            AdTrackUtil.handleAdInformationClick(
                didaThreshContainer?.hostActivity, adEntity
            )
        }
        return null
    }
}
