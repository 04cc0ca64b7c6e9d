/*
 * Stops navigation on navigatorDrive, does nothing when it is null, and always returns null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

class DidaNaviMapStopNaviAction : IDidaMapBaseAction {

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        mapView.navigatorDrive?.stopNavigation()
        return null
    }

}
