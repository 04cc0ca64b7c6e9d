/*
 * Base for route navigators: keeps the listeners that receive route results, errors, off-route and
 * update events, typed by route and attached nav-data types, which subclasses notify.
 */
package navigation

import android.content.Context

import com.evterix.didamap.entity.LatLng

/**
 * 导航抽象类，主要实现导航轨迹规划
 */
abstract class RouteNavigator<RouteData:Any, AttachedEntity:Any> {
    /**
     * 导航轨迹获取成功，失败的操作回调
     */
    var callbacks: MutableList<MarkerClickListener<RouteData,AttachedEntity>> = mutableListOf()
        /**
         * The public setter lets callers replace the whole list, skipping addCallback's duplicate
         * check.
         */
        set

    /**
     * Duplicates are ignored, so each listener gets one call per event.
     */
    fun addCallback(callBack:MarkerClickListener<RouteData,AttachedEntity>){
        if (!callbacks.contains(callBack)){
            callbacks.add(callBack)
        }
    }
    fun removeCallback(callBack:MarkerClickListener<RouteData,AttachedEntity>){
        if (callbacks.contains(callBack)){
            callbacks.remove(callBack)
        }
    }

    /**
     * 开始导航
     * @param routeId 需要导航的路线Id
     * @return [Boolean] true 成功开启导航
     */
    abstract fun startNavigation(routeId:String):Boolean
    /**
     * 规划从我当前位置到目的地end 的路线
     */
    abstract fun planRouteToDestination(context:Context,end:LatLng)
    /**
     * 规划 从起点start 到 终点 end 的路线
     */
    abstract fun planRouteBetween(context:Context,start:LatLng,end:LatLng)

}
