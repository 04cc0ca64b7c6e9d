/*
 * Declares a store that collects a route id, way segments, string-keyed points, ints, flags and a
 * timestamp, exposes plan paths keyed by int, and can be reset.
 */
package app.ride.order;

import android.util.SparseArray;

import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.RoutePlanPath;
import com.evterix.didamap.sctx.entity.WayInfo;

public interface RouteStore {

    void setRouteId(String routeId);

    void addWayInfo(WayInfo wayInfo);

    void putPoint(String key, IMapPoint point);

    void putInt(String key, int value);

    void putFlag(String key, boolean value);

    void setTimestamp(long timestamp);

    SparseArray<RoutePlanPath> getRoutePaths();

    void reset();
}
