/*
 * Reports whether the map's traffic layer is enabled. It returns false when ddMap is null, and it
 * ignores the parameters and the callback.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

// 路线交通图的显示
class IsDidaTrafficEnableAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        return mapView.ddMap?.isTrafficEnabled ?: false
    }
}
