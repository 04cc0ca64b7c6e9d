package map.navigation.route

import com.tencent.navix.api.model.NavError

/**
 * Listener of a route planner: planned or replanned routes, a failed request, the start of a
 * reroute and the navigation data that comes with the routes while driving.
 */
interface RouteCallback<RouteData, AttachedEntity> {
    fun onRoutesReceived(routes: List<RouteData>?)

    fun onRequestFailed(code: NavError.ErrorCode?, message: String?)

    fun onRerouteStarted()

    fun onNavDataInfoUpdate(info: AttachedEntity?)
}
