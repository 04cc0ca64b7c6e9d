/*
 * Plans driving routes through the Tencent navigation SDK and passes planning, rerouting and
 * progress events to the listeners kept in the base class. planRouteToDestination must run before
 * startNavigation, because it assigns navigatorDrive, applies the multi-route config and registers
 * the observer. Calling startNavigation first would throw on the unset lateinit field. The first
 * plan's result comes back asynchronously through routePlanCallback and reroute results through
 * the observer, and both end in onRouteResult.
 */
package navigation

import android.content.Context

import com.evterix.didamap.entity.LatLng
import com.tencent.navix.api.NavigatorZygote
import com.tencent.navix.api.config.MultiRouteConfig
import com.tencent.navix.api.model.NavDriveDataInfo
import com.tencent.navix.api.model.NavDriveRoute
import com.tencent.navix.api.model.NavDriveRoutePlan
import com.tencent.navix.api.model.NavError
import com.tencent.navix.api.model.NavRoutePlan
import com.tencent.navix.api.model.NavRouteReqParam
import com.tencent.navix.api.model.NavSearchPoint
import com.tencent.navix.api.navigator.NavigatorDrive
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback
import com.tencent.navix.api.plan.RoutePlanRequester

import app.core.location.LocationService

class DriveRouteNavigator:RouteNavigator<NavDriveRoute, NavDriveDataInfo>() {
    lateinit var navigatorDrive: NavigatorDrive
    /**
     * An error wins: if error is non-null, listeners get onRouteError even when a plan is also
     * present, and if both are null nothing is sent.
     */
    private val routePlanCallback: DriveRoutePlanRequestCallback = object : DriveRoutePlanRequestCallback {
        override fun onResultCallback(navRoutePlan: NavRoutePlan<NavDriveRoute>?, error: NavError?) {
            if (error != null) {
                // 路线规划失败
                callbacks.forEach { it.onRouteError(error.errorCode.asValue(), error.message) }
            } else if (navRoutePlan != null) {
                // 路线规划成功
                val routes = navRoutePlan.routeDatas
                // 通知扩展模块，更新路线信息
                callbacks.forEach { it.onRouteResult(routes) }
            }
        }
    }
    private val navigatorObserver = object : SimpleNavigatorDriveObserver() {
        /**
         * 偏航，开始重新规划路线
         */
        override fun onStartRerouting(reason: Int) {
            super.onStartRerouting(reason)
            callbacks.forEach { it.onOffRoute() }
        }

        /**
         * 即将到达目的地
         */
        override fun onWillArriveDestination() {
            // Near arrival, guidance is stopped here and listeners are not told.
            super.onWillArriveDestination()
            // 停止导航
            navigatorDrive?.stopNavigation()
        }


        /**
         * 导航属性信息更新
         */
        override fun onNavDataInfoUpdate(attachedLocation: NavDriveDataInfo?) {
            super.onNavDataInfoUpdate(attachedLocation)
            // Listeners get only a signal, and the NavDriveDataInfo is not forwarded.
            callbacks.forEach { it.onRouteUpdated() }
        }

        /**
         * 重规划(偏航规划)路线成功
         */
        override fun onRerouteDidSucceed(reason: Int, navRoutePlan: NavDriveRoutePlan?) {
            super.onRerouteDidSucceed(reason, navRoutePlan)
            // A null plan still reaches listeners as onRouteResult(null).
            val naviRoutes = navRoutePlan?.routeDatas
            callbacks.forEach { it.onRouteResult(naviRoutes) }
        }

    }


    override fun startNavigation(routeId: String):Boolean {
        // Returns true without checking the outcome, and needs navigatorDrive already set by
        // planRouteToDestination.
        navigatorDrive.startNavigation(routeId)
        return true
    }
    override fun planRouteToDestination(context:Context,end: LatLng) {
        // A new navigator is fetched and the observer registered again on every call.
        navigatorDrive = NavigatorZygote.with(context).navigator(NavigatorDrive::class.java)

        val config = MultiRouteConfig.builder()
                // 是否多路径
                .setMultiRouteEnable(true)
                // 导航开始时是否显示多路线
                .setShowMultiRouteOnNavStart(true)
                .build()
        navigatorDrive.setMultiRouteConfig(config)
        navigatorDrive.registerObserver(navigatorObserver)

        // 没有当前位置时不规划路线
        if (LocationService.getInstance().location == null) {
            // Config and observer stay registered even when no route is requested.
            return
        }
        // Both points use the tx coordinates of their LatLng.
        val start = NavSearchPoint(LocationService.getInstance().location.latLng.tx.latitude,LocationService.getInstance().location.latLng.tx.longitude)
        val endPoint = NavSearchPoint(end.tx.latitude,end.tx.longitude)
        RoutePlanRequester.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
            .start(start).end(endPoint).build().run {
            navigatorDrive.searchRoute(this,
                routePlanCallback)
        }
    }

    /**
     * No-op, so no listener callback ever fires for this request.
     */
    override fun planRouteBetween(context: Context, start: LatLng, end: LatLng) {
        // 两点之间的路线规划暂未实现
    }

}
