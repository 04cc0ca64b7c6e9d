/*
 * Zooms the DriverSdk map to a span whose left, top, right and bottom come in dp and are converted
 * to pixels for a Rect; it returns null and never calls back.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.graphics.Rect
import app.sctx.order.DriverSdk
import app.util2.ScreenUtil
import callback.ResultCallback

class SctxZoomToSpanBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // Values go through toString, so 16 or "16" both become 16f and a missing key gives 0f;
        // non-numeric text throws here, before runCatching.
        val bottom = params.get("bottom")?.toString()?.toFloat() ?: 0f
        val left = params.get("left")?.toString()?.toFloat() ?: 0f
        val right = params.get("right")?.toString()?.toFloat() ?: 0f
        val top = params.get("top")?.toString()?.toFloat() ?: 0f
        // Any exception from the map controller or the dp conversion is swallowed, so a failed
        // zoom still returns null.
        runCatching {
            if (DriverSdk.getInstance().getMapController() != null) {
                DriverSdk.getInstance().getMapController().zoomToSpan(Rect(ScreenUtil.dpToPxDefault(left).toInt(), ScreenUtil.dpToPxDefault(top).toInt(), ScreenUtil.dpToPxDefault(right).toInt(), ScreenUtil.dpToPxDefault(bottom).toInt()))
            }
        }
        return null
    }
}
