/*
 * Turns the traffic layer on ddMap on or off from the enable parameter, and does nothing when
 * ddMap is null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

// setTrafficStatus
class DidaSetTrafficStatusAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {

        mapView.ddMap?.let {
            // A missing or non-Boolean enable value disables traffic.
            it.setTrafficEnabled((funcParams["enable"] as? Boolean) ?: false)
        }
        return null
    }
}
