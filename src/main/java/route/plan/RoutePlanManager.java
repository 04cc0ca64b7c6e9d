/*
 * Entry point for route planning. planRoute checks its inputs, picks a RouteDispatcher
 * implementation from the strategy mode, records a tracking event and delegates. queryRoute checks
 * a RouteRequest and passes it to NavRoutePlanner. Bad input or an unknown mode is reported
 * through callback.failed with ERROR_FAILED rather than thrown, and one shared instance is reached
 * through getInstance.
 */
package route.plan;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.map.listener.RouteResultCallback;
import manager.MapManager;
import app.navigation.NavRoutePlanner;
import app.route3.SdkFallbackRoutePlanner;
import app.route3.SdkRoutePlanner;
import app.route3.WebFallbackRoutePlanner;

/**
 * @Descrption RoutePlanManager 路线规划管理器
 */
public class RoutePlanManager {

  //通用错误
  public static final int ERROR_FAILED = -1;
  /**
   * Only ERROR_FAILED is produced by this class; these other codes share the same callback
   * channel.
   */
  public static final int ERROR_TIMEOUT = -2;
  public static final int ERROR_CANCELLED = -3;

  public static RoutePlanManager getInstance() {
    return SingletonHolder.getInstance();
  }

  /**
   * INSTANCE is created when this holder class is first initialised, on the first getInstance
   * call, and class initialisation makes that creation happen once.
   */
  public static class SingletonHolder {
    public static final RoutePlanManager INSTANCE = new RoutePlanManager();

    public static RoutePlanManager getInstance() {
      return INSTANCE;
    }
  }

  /**
   * With a null callback the call returns silently, since there is nowhere to report the error;
   * mapPoints, cityCode and userId are passed through unchecked. For example, strategyMode 3
   * matches no case and reports "strategy error".
   */
  public void planRoute(Context context, MapPointEntity origin, MapPointEntity destination,
                        List<MapPointEntity> mapPoints, String cityCode, String userId, int maxRoutes, int strategyMode, RouteResultCallback callback) {
    if (origin == null || destination == null || callback == null) {
      if (callback != null) {
        callback.failed(ERROR_FAILED, "params error");
      }
      return;
    }
    RouteDispatcher strategy = null;
    switch (strategyMode) {
      case StrategyType.MODE_DEFAULT:
        strategy = new SdkRoutePlanner();
        break;
      case StrategyType.MODE_FAST:
        strategy = new SdkFallbackRoutePlanner();
        break;
      case StrategyType.MODE_BIG:
        strategy = new WebFallbackRoutePlanner();
        break;
      default:
        break;
    }
    if (strategy != null) {
      // The tracking event is sent only after a planner was chosen, and before delegation.
      logQuery();
      strategy.planRoute(context, origin, destination, mapPoints, cityCode, userId, maxRoutes, callback);
    } else {
      callback.failed(ERROR_FAILED, "strategy error");
    }
  }

  /**
   * Unlike planRoute there is no mode choice: every valid request goes to a new NavRoutePlanner,
   * and no tracking event is sent.
   */
  public void queryRoute(Context context, RouteRequest request, RouteResultCallback callback) {
    if (request == null || request.getOrigin() == null || request.getDestination() == null || callback == null) {
      if (callback != null) {
        callback.failed(ERROR_FAILED, "params error");
      }
      return;
    }
    final NavRoutePlanner strategy = new NavRoutePlanner();
    strategy.planRouteByParams(context, request, callback);
  }

  /**
   * Sends the "plan_route_query" event through MapManager with type set to "manager".
   */
  public final void logQuery() {
    Map<String, Object> map = new HashMap<>();
    map.put("type", "manager");
    MapManager.getInstance().trackEvent("plan_route_query", map);
  }
}
