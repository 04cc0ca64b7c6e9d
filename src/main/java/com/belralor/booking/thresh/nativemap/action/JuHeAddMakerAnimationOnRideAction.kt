/*
 * Declares a map action that accepts a nullable container, map view, parameter map and callback,
 * and declares a non-null Any as its return type.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

class JuHeAddMakerAnimationOnRideAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy?,
        funcParams: Map<String, Any?>?,
        callback: ResultCallback?
    ): Any {
        TODO("Not yet implemented")
    }
}
