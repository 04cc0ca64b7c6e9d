/*
 * Reads mapMode and showLightNaviBlackCard as Ints, each defaulting to 0 when missing or not an
 * Int, and passes both to the map view's switchMapMode. The method returns null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

/**
 * 功能：切换地图模式
 **/

class DidaSwitchMapModeAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val mapMode = funcParams["mapMode"] as? Int ?: 0
        val showLightNaviBlackCard = funcParams["showLightNaviBlackCard"] as? Int
        mapView.switchMapMode(
            mapMode, showLightNaviBlackCard ?:  0)
        return null
    }
}
