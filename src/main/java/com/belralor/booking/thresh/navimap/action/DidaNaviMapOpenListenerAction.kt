/*
 * Sets the map view's order-listening switch from the "open" parameter, then refreshes the
 * order-listening map.
 */
package com.belralor.booking.thresh.navimap.action

import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.navimap.DiDaNaviMapView
import com.belralor.booking.thresh.navimap.callback.IDidaNaviMapBaseAction

import callback.ResultCallback

/**
 * 设置听单开关并刷新听单地图
 */
class DidaNaviMapOpenListenerAction : IDidaNaviMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaNaviMapView,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        //听单开关状态 1=开，其他=关
        val open = funcParams["open"] as? String ?: ""
        // The switch is stored before updateListenerOrderMap runs, so the refresh happens after
        // the new state is set; only "1" means open, and any other or missing value means closed.
        mapView.setListenerOrderOpen(open == "1")
        mapView.updateListenerOrderMap()
        return null
    }
}
