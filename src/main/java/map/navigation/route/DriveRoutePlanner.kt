/*
 * Drives the navigation SDK's car navigator on behalf of RoutePlanner listeners. requestRoute
 * obtains the NavigatorDrive, turns on multi-route display and registers navigatorObserver. It
 * then asks for a driving route from the device's current location to the target.
 * routePlanCallback and navigatorObserver pass results, errors, reroutes and live navigation data
 * to every registered callBack. startNavigation depends on requestRoute having run first:
 * navigatorDrive is lateinit, and reading it earlier throws UninitializedPropertyAccessException.
 */
package map.navigation.route

import android.content.Context
import app.core.location.LocationService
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

/**
 * 筹备，主动获取路线，添加Observer
 */
class DriveRoutePlanner : RoutePlanner<NavDriveRoute, NavDriveDataInfo>() {
    /**
     * Assigned again on every requestRoute call.
     */
    lateinit var navigatorDrive: NavigatorDrive

    private val routePlanCallback = object : DriveRoutePlanRequestCallback {
        //路线规划结果回调
        override fun onResultCallback(plan: NavRoutePlan<NavDriveRoute>?, error: NavError?) {
            // An error takes precedence over any plan; a null plan with no error notifies no one.
            if (error != null) {
                callBacks.forEach {
                    it.onRequestFailed(error.errorCode, error.message)
                }
                return
            }
            if (plan != null) {
                val result = plan.routeDatas
                callBacks.forEach {
                    it.onRoutesReceived(result)
                }
            }
        }
    }
    private val navigatorObserver = object : SimpleNavigatorDriveObserver() {
        // Only announces the reroute; the new routes arrive later through onRerouteDidSucceed.
        override fun onStartRerouting(startIndex: Int) {
            super.onStartRerouting(startIndex)
            callBacks.forEach { it.onRerouteStarted() }
        }

        // Navigation is stopped as soon as arrival is imminent, so the session ends before the
        // destination itself is reached.
        override fun onWillArriveDestination() {
            super.onWillArriveDestination()
            if (navigatorDrive != null) {
                navigatorDrive.stopNavigation()
            }
        }

        override fun onNavDataInfoUpdate(info: NavDriveDataInfo?) {
            super.onNavDataInfoUpdate(info)
            callBacks.forEach { it.onNavDataInfoUpdate(info) }
        }

        //重新规划成功
        override fun onRerouteDidSucceed(startIndex: Int, plan: NavDriveRoutePlan?) {
            super.onRerouteDidSucceed(startIndex, plan)
            // Rerouted plans go through the same onRoutesReceived as the first search, with null
            // when plan is null.
            val result = plan?.routeDatas
            callBacks.forEach {
                it.onRoutesReceived(result)
            }
        }
    }

    override fun requestRoute(context: Context, end: LatLng) {
        navigatorDrive =
            NavigatorZygote.with(context)
                .navigator(NavigatorDrive::class.java)
        val config = MultiRouteConfig.builder()
            .setMultiRouteEnable(true)
            .setShowMultiRouteOnNavStart(true)
            .build()
        navigatorDrive.setMultiRouteConfig(config)
        navigatorDrive.registerObserver(navigatorObserver)
        // Without a location fix the navigator is still configured and observed, but no search
        // starts and no callback fires.
        if (LocationService.getInstance().location == null) {
            return
        }
        val start =
            NavSearchPoint(
                LocationService.getInstance().location.latLng.tx.latitude,
                LocationService.getInstance().location.latLng.tx.longitude)
        val endLatLng = NavSearchPoint(end.tx.latitude, end.tx.longitude)
        val request =
            RoutePlanRequester.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving).start(start).end(endLatLng).build()
        navigatorDrive.searchRoute(request, routePlanCallback)
    }

    override fun requestRouteBetween(context: Context, start: LatLng, end: LatLng) {

    }

    /**
     * Returns true without checking the routeId or any result from the SDK.
     */
    override fun startNavigation(routeId: String): Boolean {
        navigatorDrive.startNavigation(routeId)
        return true
    }
}
