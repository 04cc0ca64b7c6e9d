/*
 * Shows or hides the user's location marker on ddMap according to isShowLocation, and always
 * returns null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.R
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.belralor.booking.util.MapUtils
import callback.ResultCallback
import app.location.LocationProvider

class DidaMapUserLocationAction : IDidaMapBaseAction {


    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // Only an Int equal to 1 shows the marker. An absent value, any other Int, or a Long or
        // Double such as 1.0 goes to the hide branch.
        val isShowLocation = funcParams["isShowLocation"] as? Int
        if (1 == isShowLocation ?: 0) {
            // The icon and the last known location are set first, then the style from MapUtils is
            // applied.
            mapView.ddMap?.setLocationDirection(
                R.drawable.public_map_my_place_point,
                LocationProvider.getInstance().getLastLocation()
            )
            mapView.ddMap?.applyMyLocationStyle(
                MapUtils.createMyLocationStyle()
            )
        } else {
            mapView.ddMap?.hideMyLocation()
        }
        return null
    }
}
