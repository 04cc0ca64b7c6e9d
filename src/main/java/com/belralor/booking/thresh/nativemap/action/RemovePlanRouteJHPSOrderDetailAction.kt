/*
 * Clears planned route overlays by resetting the shared RouteOverlayManager, only when a map view
 * is supplied; the parameters and container are ignored and null is returned.
 */
package com.belralor.booking.thresh.nativemap.action

import app.map.route.RouteOverlayManager
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

/**
 * 移除规划路线
 */
class RemovePlanRouteJHPSOrderDetailAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy?,
        funcParams: Map<String, Any>?,
        callback: ResultCallback?
    ): Any? {
        if (mapView != null) {
            RouteOverlayManager.reset()
        }
        return null
    }
}
