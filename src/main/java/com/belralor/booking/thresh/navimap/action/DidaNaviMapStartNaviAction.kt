/*
 * Starts navigation on the map view from bridge parameters: the destination and waypoints arrive
 * as strings parsed by BridgeParamsParseUtils, and three tracking values are copied into an
 * options map passed along with them.
 */
package com.belralor.booking.thresh.navimap.action

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.navimap.DiDaNaviMapView
import com.belralor.booking.thresh.navimap.callback.IDidaNaviMapBaseAction
import com.belralor.booking.util.BridgeParamsParseUtils

import callback.ResultCallback

/**
 * 开始导航
 */
class DidaNaviMapStartNaviAction : IDidaNaviMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaNaviMapView,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // If getMapPointEntity yields null for the endMapPoint string, navigation is not started
        // and the call still returns null, so the caller gets no error.
        val endPoint: MapPointEntity? = BridgeParamsParseUtils.getMapPointEntity(funcParams["endMapPoint"] as? String ?: "")
        val wayPointList = BridgeParamsParseUtils.getMapPointEntityList(funcParams["wayPointList"] as? String ?: "")
        val txRouteId = funcParams["txRouteId"] as? String ?: ""

        // All three option keys are always present; a missing or non-string value is stored as an
        // empty string.
        val options: MutableMap<String, Any> = mutableMapOf()
        options["routeId"] = (funcParams["routeId"] as? String ?: "")
        options["cid"] = (funcParams["cid"] as? String ?: "")
        options["from_page"] = (funcParams["from_page"] as? String ?: "")

        endPoint?.let { mapView.startNavi(it, wayPointList, txRouteId, options) }
        return null
    }
}
