/*
 * Base class for route planners: it keeps the listener list that subclasses notify and declares
 * the request and navigation entry points they implement.
 */
package map.navigation.route

import android.content.Context
import com.evterix.didamap.entity.LatLng

abstract class RoutePlanner<RouteData, AttachedEntity> {
    /**
     * Public and mutable; subclasses iterate it directly when dispatching events.
     */
    var callBacks = mutableListOf<RouteCallback<RouteData, AttachedEntity>>()

    fun removeCallBack(callBack: RouteCallback<RouteData, AttachedEntity>) {
        // Removing a callback that is not in the list does nothing.
        if (callBacks.contains(callBack)) {
            callBacks.remove(callBack)
        }
    }

    fun addCallBack(callBack: RouteCallback<RouteData, AttachedEntity>) {
        // Adding is idempotent by equals, so a listener is notified once per event.
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack)
        }
    }

    abstract fun requestRoute(context: Context, end: LatLng)
    abstract fun requestRouteBetween(context: Context, start: LatLng, end: LatLng)

    /// 开启导航
    abstract fun startNavigation(routeId:String): Boolean
}
