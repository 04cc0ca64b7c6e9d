/*
 * Compares a driver route with a passenger's waypoints through RouteDiffService. Both arrive as
 * JSON strings and are parsed with GsonUtil. The comparison result comes back only through the
 * callback, as the JSON of the RouteRep under routeRep with code 0, while invoke returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.routeplan.diffservice.RouteDiffService
import com.evterix.didamap.map.routeplan.diffservice.model.DriverRouteModel
import com.evterix.didamap.map.routeplan.diffservice.model.RouteRep
import com.belralor.booking.app.DiDaApplicationLike
import com.tortelix.imservice.util.GsonUtil
import com.google.gson.reflect.TypeToken
import callback.ResultCallback

class DidaMapRouteComparisonBridge : INativeBridge {

    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        // A missing or non-Int cacheTime or selectRouteType is passed on as 0.
        val driverCacheTime = params["cacheTime"] as? Int ?: 0
        val selectRouteType = params["selectRouteType"] as? Int ?: 0
        val driverRoutePointStr: String =
            params["driverRoutePoint"].let {
                it as String? ?: "" }
        val driverRoutePoint = driverRoutePointStr.let {
            GsonUtil.fromJson(it, DriverRouteModel::class.java)
        }

        val passengerPointsStr = params["passengerRouteWayPoints"].let {
            it as String? ?: ""
        }

        val passengerRouteWayPoints = passengerPointsStr.let {
            GsonUtil.fromJsonWithType<List<LatLng>>(it, object : TypeToken<List<LatLng>>() {}.type)
        } as? MutableList<LatLng>
        RouteDiffService.getInstance().compareRoute(
            DiDaApplicationLike.context,
            driverRoutePoint,
            passengerRouteWayPoints,
            driverCacheTime,
            selectRouteType,
            object : RouteDiffService.RouteDiffCallback() {
                override fun onCompleted(routeRep: RouteRep) {
                    super.onCompleted(routeRep)
                    val result = mutableMapOf<String, Any>()
                    result["routeRep"] = GsonUtil.objectToJson(routeRep)
                    callback?.onResult(0, "", result)
                }
            }
        )
        return null
    }
}
