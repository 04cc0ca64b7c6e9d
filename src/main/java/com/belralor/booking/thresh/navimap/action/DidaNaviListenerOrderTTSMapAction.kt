/*
 * Handles a bridge call that switches the map view's order-listening voice broadcast on or off,
 * using the "open" parameter.
 */
package com.belralor.booking.thresh.navimap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.navimap.DiDaNaviMapView
import com.belralor.booking.thresh.navimap.callback.IDidaNaviMapBaseAction

import callback.ResultCallback

/**
 * 控制听单语音播报开关
 */
class DidaNaviListenerOrderTTSMapAction : IDidaNaviMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaNaviMapView,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // Only the exact string "1" turns the broadcast on; a missing, non-string or any other
        // value turns it off, and null is returned without using the callback.
        val open = funcParams["open"] as? String ?: ""
        mapView.setOpenListerOrderTTS(open == "1")
        return null
    }
}
