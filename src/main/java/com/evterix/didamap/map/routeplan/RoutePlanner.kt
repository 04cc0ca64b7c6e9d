/*
 * Turns route requests into calls on one shared ElveRiaClient, passing the way points as a list in
 * order.
 */
package com.evterix.didamap.map.routeplan

import app.elveria.ElveRiaClient
import app.map.listener.RouteResultCallback
import com.evterix.didamap.entity.ReqWayPoint

object RoutePlanner {
    var requester: ElveRiaClient = ElveRiaClient()

    /**
     * The list holds exactly two points, with fromPoint at index 0 and toPoint at index 1.
     */
    fun requestRoute(fromPoint: ReqWayPoint, toPoint: ReqWayPoint, scene: String, timeStamp: Long, callBack: RouteResultCallback) {
        val points: MutableList<ReqWayPoint> = ArrayList()
        points.add(fromPoint)
        points.add(toPoint)
        requester.requestRoute(points, scene, timeStamp, callBack)
    }

    fun requestRouteByPoints(wayPoints: MutableList<ReqWayPoint>, scene: String, timeStamp: Long, callBack: RouteResultCallback) {
        requester.requestRoute(wayPoints, scene, timeStamp, callBack)
    }
}
