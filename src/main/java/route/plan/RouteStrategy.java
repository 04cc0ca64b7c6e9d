/*
 * Contract for planning routes from origin to destination through mapPoints, limited by maxRoutes,
 * with results delivered via the callback; its signature matches RouteDispatcher's.
 */
package route.plan;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;

import app.map.listener.RouteResultCallback;

/**
 * @Descrption RouteStrategy
 */
public interface RouteStrategy {

  void planRoute(Context context, MapPointEntity origin, MapPointEntity destination,
      List<MapPointEntity> mapPoints, String cityCode, String userId, int maxRoutes, RouteResultCallback callback);
}
