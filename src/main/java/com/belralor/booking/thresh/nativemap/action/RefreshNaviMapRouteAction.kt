/*
 * Asks the map view to recalculate the navigation route through tencentReCalculate. It ignores the
 * container, parameters and callback, and always returns null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

class RefreshNaviMapRouteAction : IDidaMapBaseAction {
    // 路线重算
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        mapView.tencentReCalculate()

        return null
    }
}
