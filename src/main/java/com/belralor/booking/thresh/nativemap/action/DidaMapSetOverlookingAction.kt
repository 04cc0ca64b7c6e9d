/*
 * Reads overlooking and passes it to ddMap.setCompassOffset, returning that call's result, or null
 * when ddMap is null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

// setOverlooking
class DidaMapSetOverlookingAction : IDidaMapBaseAction {

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // Only a Float value is accepted, and a Double or Int falls back to 0f.
        val angle: Float = (funcParams["overlooking"] as? Float) ?: 0f
        return mapView.ddMap?.setCompassOffset(0f, angle)
    }
}
