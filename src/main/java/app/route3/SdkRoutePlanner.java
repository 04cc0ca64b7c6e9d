/*
 * Plans a route with the SDK planner only. The planner is created lazily by
 * PlanRouteServiceFactory and kept in a field. Its success or failure goes straight to the
 * caller's callback, with no fallback, and failure code -3 is reported when no planner can be
 * created.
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

public class SdkRoutePlanner implements RouteDispatcher {

    public RouteStrategy sdkPlanner;

    @Override
    public void planRoute(final Context context, final MapPointEntity start, final MapPointEntity end, final List<MapPointEntity> pois,
                          final String startName, final String destName, final int routeSearchType, final RouteResultCallback callback) {
        if (sdkPlanner == null) {
            // Creation is retried on every call while the factory returns null.
            sdkPlanner = PlanRouteServiceFactory.create(PlanRouteServiceFactory.PlanRouteServiceType.SDK);
        }
        if (sdkPlanner == null) {
            callback.failed(-3, "no sdk impl");
            return;
        }

        sdkPlanner.planRoute(context, start, end, pois, startName, destName, routeSearchType, new RouteResultCallback() {
            @Override
            public void success(ArrayList<RouteEntity> routes) {
                // Empty or null route lists are passed on as success, unlike the fallback
                // planners, which treat them as failure.
                callback.success(routes);
            }

            @Override
            public void failed(int code, String error) {
                callback.failed(code, error);
            }
        });
    }
}
