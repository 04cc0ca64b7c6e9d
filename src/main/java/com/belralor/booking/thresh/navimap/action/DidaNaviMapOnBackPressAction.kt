/*
 * Forwards a back-press request to the navigation map view; the container, parameters and callback
 * are ignored and null is always returned, so the caller learns nothing about how the view handled
 * it.
 */
package com.belralor.booking.thresh.navimap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.navimap.DiDaNaviMapView
import com.belralor.booking.thresh.navimap.callback.IDidaNaviMapBaseAction

import callback.ResultCallback

/**
 * 导航地图响应OnBackPress
 */
class DidaNaviMapOnBackPressAction : IDidaNaviMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaNaviMapView,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        mapView.onBackPress()
        return null
    }
}
