/*
 * Clears overlays through the helper held by DriverHelperProvider's instance, not through the
 * given map view; every parameter is ignored and null is returned.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.driver.utils.DriverHelperProvider
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

class DidaMapReleasePassengerSCTXAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        container: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        DriverHelperProvider.getInstance().helper.clearOverlays()
        return null
    }
}
