/*
 * Forwards route planning to one shared distance client held in a singleton. The two planRoute
 * overloads differ only in the fourth argument: a parameter map goes to queryDistanceWithParams,
 * and a weight string goes to queryDistance.
 */
package app.route

import map.callback.RouteCallback
import app.route.distance.ElveRiaDistanceClient
import com.evterix.didamap.entity.LatLng

object RouteManager {

    // 门面持有一个客户端实例
    var client: ElveRiaDistanceClient = ElveRiaDistanceClient()

    /**
     * client is a var, so assigning a new client redirects every later call from both overloads.
     */
    fun planRoute(
        fromPoint: LatLng,
        toPoint: LatLng,
        routeType: Int,
        customParams: Map<String, String>,
        callBack: RouteCallback
    ) {
        client.queryDistanceWithParams(fromPoint, toPoint, routeType, customParams, callBack)
    }


    /**
     * The weight overload goes through queryDistance, the weight being its strategy.
     */
    fun planRoute(
        fromPoint: LatLng, toPoint: LatLng,
        routeType: Int,
        weight: String,
        callBack: RouteCallback
    ) {
        client.queryDistance(fromPoint, toPoint, routeType, weight, callBack)
    }
}
