/*
 * Plans a route with the web-service planner first and falls back to the SDK planner. The fallback
 * happens when the web planner cannot be created, reports failure, or returns no routes. Both
 * planners are made lazily by PlanRouteServiceFactory and kept in fields for later calls. The
 * caller gets the web routes, the SDK planner's result unchanged, or failure code -3 when no SDK
 * planner can be created.
 */
package app.route3;

import android.content.Context;

import com.evterix.didamap.entity.RouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.routeplan.next.PlanRouteServiceFactory;

import java.util.ArrayList;
import java.util.List;

import app.map.listener.RouteResultCallback;
import route.plan.RouteDispatcher;
import route.plan.RouteStrategy;

/**
 * 算路服务：优先-->webService算路服务，失败/重试--》SDK算路服务
 */
public class WebFallbackRoutePlanner implements RouteDispatcher {

    public RouteStrategy sdkPlanner;
    public RouteStrategy webPlanner;

    @Override
    public void planRoute(final Context context, final MapPointEntity start, final MapPointEntity end, final List<MapPointEntity> pois,
                          final String startName, final String destName, final int routeSearchType, final RouteResultCallback callback) {
        // Creation is retried on every call while the factory returns null.
        if (webPlanner == null) {
            webPlanner = PlanRouteServiceFactory.create(PlanRouteServiceFactory.PlanRouteServiceType.WebService);
        }
        // If there is no web planner, the SDK planner is tried directly.
        if (webPlanner == null) {
            fallbackToSdk(context, start, end, pois, startName, destName, routeSearchType, callback);
            return;
        }

        webPlanner.planRoute(context, start, end, pois, startName, destName, routeSearchType, new RouteResultCallback() {
            @Override
            public void success(ArrayList<RouteEntity> routes) {
                // An empty or null route list from the web service counts as failure; for example,
                // a success with zero routes starts an SDK request.
                if (routes != null && routes.size() > 0) {
                    callback.success(routes);
                    return;
                }
                fallbackToSdk(context, start, end, pois, startName, destName, routeSearchType, callback);
            }

            @Override
            public void failed(int code, String error) {
                // The web error code and message are dropped, so only the SDK planner's outcome
                // reaches the caller.
                fallbackToSdk(context, start, end, pois, startName, destName, routeSearchType, callback);
            }
        });
    }

    public final void fallbackToSdk(final Context context, final MapPointEntity start, final MapPointEntity end, final List<MapPointEntity> pois,
                               final String startName, final String destName, final int routeSearchType, final RouteResultCallback callback) {
        if (sdkPlanner == null) {
            sdkPlanner = PlanRouteServiceFactory.create(PlanRouteServiceFactory.PlanRouteServiceType.SDK);
        }
        if (sdkPlanner == null) {
            // -3 marks a missing implementation, the same code SdkRoutePlanner uses.
            callback.failed(-3, "no sdk impl");
            return;
        }

        sdkPlanner.planRoute(context, start, end, pois, startName, destName, routeSearchType, new RouteResultCallback() {
            @Override
            public void success(ArrayList<RouteEntity> routes) {
                // SDK results pass through as they are, even when empty or null; there is no
                // further fallback.
                callback.success(routes);
            }

            @Override
            public void failed(int code, String error) {
                callback.failed(code, error);
            }
        });
    }
}
