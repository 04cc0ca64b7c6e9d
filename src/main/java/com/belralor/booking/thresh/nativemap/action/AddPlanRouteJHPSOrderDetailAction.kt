/*
 * Updates the route overlay on an order detail map from parameters given as a map. It reads four
 * edge paddings plus status and updateOrCreate flags, parses the end point and the track points
 * from JSON strings, and hands everything to RouteOverlayManager.updateRoute. The update is
 * skipped when the map proxy is null.
 */
package com.belralor.booking.thresh.nativemap.action

import app.map.route.RouteOverlayManager
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.map.entity.JuHeMapTracePoints
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback

class AddPlanRouteJHPSOrderDetailAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapViewProxy: DiDaMapViewProxy?,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any? {

        funcParams?.let { params ->
            val edgeBottom = params["edgeBottom"] as? Int ?: 0
            val edgeTop = params["edgeTop"] as? Int ?: 0
            val edgeLeft = params["edgeLeft"] as? Int ?: 0
            val edgeRight = params["edgeRight"] as? Int ?: 0
            val status = params["status"] as? Int ?: 0
            val updateOrCreate = params["updateOrCreate"] as? Int ?: 0

            val endPointStr = params["endPoint"] as? String ?: ""
            val pointData = params["pointData"] as? String ?: ""
            // A missing or non-string value is parsed as an empty string.
            val endPoint = GsonUtil.fromJson(endPointStr ,MapPointEntity::class.java)
            val trackPointList = GsonUtil.fromJson(pointData ,JuHeMapTracePoints::class.java)

            // updateOrCreate equal to 0 and status equal to 1 become the two boolean flags, and
            // the paddings are passed in left, top, right, bottom order rather than the order they
            // were read.
            mapViewProxy?.let {
                RouteOverlayManager.updateRoute(
                    it,
                    endPoint,
                    trackPointList,
                    updateOrCreate == 0,
                    status == 1,
                    edgeLeft,
                    edgeTop,
                    edgeRight,
                    edgeBottom
                )
            }

        }
        return null
    }
}
