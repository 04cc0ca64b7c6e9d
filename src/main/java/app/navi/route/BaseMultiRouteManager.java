/*
 * Shared base for managers that plan, draw and upload a route through a ride's waypoints. It keeps
 * one route cache both in memory and in persistent string storage. Subclasses supply planning,
 * drawing, clearing, upload and reset. This class builds the cache key from the current ride id
 * and waypoint coordinates, saves serialized routes under that key, and loads them back only while
 * the key still matches the current ride. The in-memory map and the stored JSON hold the same
 * three entries: key, value and time.
 */
package app.navi.route;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.MapSdk;
import app.sctx.eta.EtaListener;
import app.ride.order.OrderManager;
import app.ride.order.SctxManager;
import didi.sctx.passenger.SctxOverviewClient;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Instrumented
public abstract class BaseMultiRouteManager {

    public DiDaMapView mapView;
    public EtaListener callback;
    /**
     * Holds only the entries "key", "value" and "time" written by saveRouteCache. loadRouteCache
     * may replace the whole map with the one read back from storage.
     */
    public ConcurrentHashMap<String, String> routeCache = new ConcurrentHashMap<>();
    public volatile Gson gson = new Gson();
    public SctxOverviewClient uploader = new SctxOverviewClient();
    /**
     * Epoch milliseconds of the last plan attempt, read by subclasses to throttle repeated
     * planning.
     */
    public long lastPlanTime = 0;
    public volatile boolean planning = false;

    public BaseMultiRouteManager(DiDaMapView mapView) {
        this.mapView = mapView;
    }

    public void setCallback(EtaListener callback) {
        this.callback = callback;
    }

    public abstract void planRoute(List<DiDaWayPointInfo> points);

    public abstract void clearRoutes();

    public abstract <T> void drawRoute(DiDaMapView mapView, T t);

    public abstract void uploadRoutes();

    public abstract void reset();

    public void log(String msg) {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "BaseMultiRouteManager, log,current msg:" + msg);
    }

    /**
     * Nothing is stored when either the value or the key is empty. Otherwise the map is cleared
     * first so entries from an older route never mix with the new ones, and the save time is
     * stored as decimal epoch milliseconds.
     */
    public void saveRouteCache(String value) {
        String key = buildRouteKey();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        log("start to save path cache.");
        routeCache.clear();
        routeCache.put("key", key);
        routeCache.put("value", value);
        routeCache.put("time", String.valueOf(System.currentTimeMillis()));
        // The whole map is persisted as one JSON string, so key, value and time are later restored
        // together.
        MapSdk.getInstance().getPersist().saveString("sp_multi_order_route_key", gson.toJson(routeCache));
    }

    /**
     * Example: a ride id "R1" with waypoints P and Q gives "R1" followed by P's LatLng string,
     * then Q's, in waypoint order. The result is null when there is no ride state, no ride info or
     * no waypoint.
     */
    public String buildRouteKey() {
        OrderManager orderManager = SctxManager.getInstance().getRideState();
        if (orderManager == null) {
            return null;
        }
        SimpleRideInfo info = orderManager.getRideInfo();
        if (info == null || orderManager.getLastOrderPoints().isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(orderManager.getRideInfo().rideId);
        for (DiDaWayPointInfo pointInfo : orderManager.getLastOrderPoints()) {
            sb.append(pointInfo.getMapPoint().getLatLng());
        }
        return sb.toString();
    }

    /**
     * Tries memory first, then storage. Each tier returns only a non-empty list, parsed with the
     * given type, whose key matches the current ride.
     */
    public <T> List<T> loadRouteCache(Type type) {
        if (routeCache != null && !routeCache.isEmpty()) {
            long time = Long.parseLong(routeCache.get("time"));
            // 内存缓存超过一小时即失效
            if (System.currentTimeMillis() - time > 3600_000) {
                log("cache can not usd,time expired");
                return null;
            }
            // With no current ride key the method returns null here, again without consulting
            // storage.
            String current = buildRouteKey();
            if (TextUtils.isEmpty(current)) {
                return null;
            }
            String key = routeCache.get("key");
            if (!isCacheValid(key)) {
                log("current cache is not valid");
                return null;
            }
            String data = routeCache.get("value");
            if (!TextUtils.isEmpty(data)) {
                List<T> list = gson.fromJson(data, type);
                if (list != null && !list.isEmpty()) {
                    return list;
                }
            }
        }
        // Reached when memory is empty or its value parsed to an empty list. Unlike the memory
        // tier, this tier applies no one-hour age check.
        if (MapSdk.getInstance() != null && MapSdk.getInstance().getPersist() != null) {
            String string = MapSdk.getInstance().getPersist().getString("sp_multi_order_route_key");
            if (!TextUtils.isEmpty(string)) {
                // Replaces the in-memory map with the stored one. Later calls then read it from
                // memory, where the age check applies to its saved time.
                routeCache = gson.fromJson(string, new TypeToken<ConcurrentHashMap<String, String>>() {
                }.getType());
                if (routeCache == null) {
                    return null;
                }
                if (!isCacheValid(routeCache.get("key"))) {
                    log("current cache is not valid");
                    return null;
                }
                String data = routeCache.get("value");
                if (!TextUtils.isEmpty(data)) {
                    List<T> list = gson.fromJson(data, type);
                    if (list != null && !list.isEmpty()) {
                        return list;
                    }
                }
            }
        }
        return null;
    }

    public void clearCache() {
        routeCache.clear();
        // Storage is overwritten with an empty string, which loadRouteCache treats as having no
        // cache.
        MapSdk.getInstance().getPersist().saveString("sp_multi_order_route_key", "");
        log("clear cache.");
    }

    /**
     * A key is valid when it equals buildRouteKey(): the current ride id followed by the current
     * waypoints' LatLng strings joined in the same order. Any missing ride data or an empty key
     * gives false.
     */
    public boolean isCacheValid(String key) {
        OrderManager orderManager = SctxManager.getInstance().getRideState();
        if (orderManager == null) {
            return false;
        }
        if (orderManager.getRideInfo() == null) {
            return false;
        }
        if (orderManager.getLastOrderPoints().isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return key.equals(buildRouteKey());
    }

}
