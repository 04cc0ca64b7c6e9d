/*
 * Calls clear on the map view's ddMap, skipping it when ddMap is null, and returns null without
 * reading the params or callback.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

/**
 * 清除地图上所有元素
 */
class DidaClearMapAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        container: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        mapView.ddMap?.clear()
        return null
    }

}
