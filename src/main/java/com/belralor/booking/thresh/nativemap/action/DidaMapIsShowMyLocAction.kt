/*
 * Returns isShowMyLocation from the map view's ddMap, or null when ddMap is null; funcParams,
 * container and callback are not read.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

class DidaMapIsShowMyLocAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        container: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        return mapView.ddMap?.isShowMyLocation()
    }
}
