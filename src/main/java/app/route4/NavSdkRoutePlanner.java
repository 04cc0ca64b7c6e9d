/*
 * Plans driving routes through the navigation SDK's drive navigator and reports the outcome to a
 * RouteCallback. Both overridden request methods lead into planRouteWithWaypoints, which builds a
 * RoutePlanRequester from getTX() coordinates, obtains a NavigatorDrive from NavigatorZygote and
 * starts searchRoute; planRoute does the same without waypoints. The SDK calls back into one of
 * two static handlers. Each handler forwards the routes or a failure to the callback and
 * increments the success or failure counter in GlobalMapDataTracker. The navigator field is
 * replaced on every request, so it holds the instance from the most recent call.
 */
package app.route4;

import android.content.Context;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import com.evterix.didamap.util.GlobalMapDataTracker;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;

import java.util.ArrayList;
import java.util.List;

import manager.DidaMapManager;

public class NavSdkRoutePlanner extends BaseRouteSearchManager {
    /**
     * Assigned by each planning call and stays null until the first request reaches that point.
     */
    public NavigatorDrive navigator;

    /**
     * Only the near-arrival event is overridden, and it only defers to the base observer.
     */
    public final SimpleNavigatorDriveObserver observer = new SimpleNavigatorDriveObserver() {
        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();
        }
    };


    /**
     * An error takes precedence over a plan, so with both present only failed() runs. With both
     * null nothing is reported and no counter changes. Counters are updated even when callback is
     * null.
     */
    public static void handleWaypointPlanResult(final RouteCallback callback, NavRoutePlan plan, NavError error) {
        // 处理结果
        if (error != null) {
            if (callback != null) callback.failed();
            GlobalMapDataTracker.Companion.getInstance().incrementTxFail();
        } else if (plan != null) {
            if (callback != null) {
                List<NavDriveRoute> routes = plan.getRoutes();
                // The SDK's list is cast, not copied, so the callback receives that same list
                // object.
                callback.success((ArrayList<NavDriveRoute>) routes);
            }
            GlobalMapDataTracker.Companion.getInstance().incrementTx();
        }
    }


    /**
     * Same branching as handleWaypointPlanResult; planRoute's direct search reports through this
     * one.
     */
    public static void handleDirectPlanResult(final RouteCallback callback, NavRoutePlan plan, NavError error) {
        // 处理结果
        if (error != null) {
            if (callback != null) callback.failed();
            GlobalMapDataTracker.Companion.getInstance().incrementTxFail();
        } else if (plan != null) {
            if (callback != null) {
                List<NavDriveRoute> routes = plan.getRoutes();
                callback.success((ArrayList<NavDriveRoute>) routes);
            }
            GlobalMapDataTracker.Companion.getInstance().incrementTx();
        }
    }

    @Override
    public void requestRoute(Context context, LatLng from, LatLng to, RouteCallback callback) {
        // Null waypoints turn this into a plain start-to-end search through the waypoint method.
        planRouteWithWaypoints(context, from, to, null, callback);
    }

    @Override
    public void requestRouteWithWaypoints(Context context, LatLng from, LatLng to, List<LatLng> waypoints, RouteCallback callback) {
        planRouteWithWaypoints(context, from, to, waypoints, callback);
    }


    /**
     * Any exception is printed and then reported to the callback as a failure.
     */
    public void planRoute(Context context, LatLng start, LatLng end, final RouteCallback callback) {

        // The try covers the navigator lookup and request building too, so a null start or end
        // ends in failed() here. The tracker counters are not touched on this path.
        try {
            NavigatorZygote zygote = NavigatorZygote.with(context);
            navigator = zygote.navigator(NavigatorDrive.class);
            // 创建算路请求对象，并设置起终点信息
            RoutePlanRequester req = RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving) //配置出行方式
                    .start(new NavSearchPoint(start.getTX().latitude, start.getTX().longitude)) //配置起点信息
                    .end(new NavSearchPoint(end.getTX().latitude, end.getTX().longitude)) //配置终点信息
                    .build();

            // The lambda runs when the SDK delivers the result, and only there are the success or
            // failure counters updated.
            navigator.searchRoute(req, (DriveRoutePlanRequestCallback) (result, error) -> handleDirectPlanResult(callback, result, error));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.failed();
        }

    }


    /**
     * With null waypoints the request is plain start to end. An empty list still takes the
     * waypoint branch with no points. Exceptions are printed and reported to the callback as a failure.
     */
    public void planRouteWithWaypoints(Context context, LatLng from, LatLng to, List<LatLng> waypoints, final RouteCallback callback) {
        try {
            // Logged before anything can throw, so the line appears even for requests that fail.
            DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "腾讯独立路径规划.");

            RoutePlanRequester requestHandle;
            List<NavSearchPoint> wayPoints = new ArrayList<>();
            // Waypoints keep their list order and, like the two ends, use getTX() coordinates.
            if (waypoints != null) {
                for (LatLng waypoint : waypoints) {
                    wayPoints.add(new NavSearchPoint(waypoint.getTX().latitude, waypoint.getTX().longitude));
                }
                // 构建路线
                requestHandle =   RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving) //配置出行方式
                        .start(new NavSearchPoint(from.getTX().latitude, from.getTX().longitude)) //配置起点信息
                        .end(new NavSearchPoint(to.getTX().latitude, to.getTX().longitude)) //配置终点信息
                        .wayPoints(wayPoints) //配置途经点信息
                        .build();
            } else {
                requestHandle =   RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving) //配置出行方式
                        .start(new NavSearchPoint(from.getTX().latitude, from.getTX().longitude)) //配置起点信息
                        .end(new NavSearchPoint(to.getTX().latitude, to.getTX().longitude)) //配置终点信息
                        .build();
            }

            // 在当前导航实例下，发起算路请求
            NavigatorZygote zygote = NavigatorZygote.with(context);
            // The navigator is fetched after the request is built, so a bad coordinate fails
            // before the field is replaced.
            navigator = zygote.navigator(NavigatorDrive.class);
            navigator.searchRoute(requestHandle, (DriveRoutePlanRequestCallback) (result, error) -> handleWaypointPlanResult(callback, result, error));

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.failed();
        }

    }


}
