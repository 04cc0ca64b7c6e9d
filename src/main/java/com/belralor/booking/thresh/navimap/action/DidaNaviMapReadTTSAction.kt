/*
 * Has the map view speak the text passed in the "text" parameter.
 */
package com.belralor.booking.thresh.navimap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.navimap.DiDaNaviMapView
import com.belralor.booking.thresh.navimap.callback.IDidaNaviMapBaseAction

import callback.ResultCallback

/**
 * 播放语音提醒/tips
 */
class DidaNaviMapReadTTSAction : IDidaNaviMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaNaviMapView,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // A missing or non-string text becomes an empty string and is still passed to speak; the
        // callback is not used and null is returned.
        val text = funcParams["text"] as? String ?: ""
        mapView.speak(text)
        return null
    }
}
