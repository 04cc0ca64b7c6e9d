/*
 * Single-method contract whose implementations RoutePlanManager picks by strategy mode and hands
 * route requests to; results and errors come back through the callback.
 */
package route.plan;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;

import app.map.listener.RouteResultCallback;

/**
 * @Descrption RouteDispatcher
 */
public interface RouteDispatcher {

    void planRoute(Context context, MapPointEntity origin, MapPointEntity destination,
                   List<MapPointEntity> mapPoints, String cityCode, String userId, int maxRoutes, RouteResultCallback callback);
}
