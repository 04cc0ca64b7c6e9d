/*
 * Returns navigatorDrive's isNavigating, or null when navigatorDrive is null, so the caller can
 * get true, false or null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

// isNavigating
class DidaNaviMapIsNavigatingAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        return  mapView.navigatorDrive?.isNavigating
    }
}
