/*
 * Plans a driving route through a ride's waypoints one leg at a time and draws each leg on the
 * Tencent map as a traffic-colored polyline. planRoute first tries to redraw a matching cached
 * route. Otherwise it queues every waypoint after the first, and requestRoute asks the planner for
 * each start-to-next leg in a chain. Each success keeps the first route returned and starts the
 * next leg from the point just reached. When the queue empties, the collected routes are converted
 * to entities, posted to the overview service, persisted, and drawn from the cache. Drawn
 * polylines are tracked so clearRoutes can remove them all.
 */
package app.navi.route;

import android.graphics.Color;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.nav.entity.tencent.TencentRouteEntity;
import com.evterix.didamap.nav.entity.tencent.TencentTrafficItem;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import app.route4.NavSdkRoutePlanner;
import app.ride.order.OrderManager;
import app.ride.order.SctxManager;
import common.util.PathEncoder;
import com.evterix.didamap.util.ColorUtils2;
import didi.sctx.passenger.PassengerSession;
import didi.sctx.passenger.SctxOverviewClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import okhttp3.Call;
import okhttp3.Response;

@Instrumented
public class TencentRouteManager extends BaseMultiRouteManager {

    /**
     * First-in first-out queue of leg destinations. planRoute fills it with the second through
     * last waypoints, and requestRoute takes one per leg.
     */
    public volatile Queue<LatLng> pendingWaypoints = new LinkedList<>();
    /**
     * Every polyline added to the map, kept so that clearRoutes can remove them.
     */
    public volatile List<Polyline> polylines = new ArrayList<>();

    /**
     * One planned route per leg, in leg order; uploadRoutes converts these into routeEntities.
     */
    public List<NavDriveRoute> driveRoutes = new ArrayList<>();
    /**
     * Serializable form of driveRoutes, which is what gets uploaded, saved to the cache and drawn.
     */
    public List<TencentRouteEntity> routeEntities = new ArrayList<>();

    public BaseRouteSearchManager planner;

    /**
     * Origin of the leg currently being requested; it moves forward to each destination that is
     * reached.
     */
    public LatLng startPoint;

    public TencentRouteManager(DiDaMapView mapView) {
        super(mapView);
    }

    /**
     * Order matters. Drawn lines are removed first. A valid cache is redrawn and the method
     * returns. Only then are the throttle, the state reset (which includes the cache) and a new
     * request applied. Exceptions are logged.
     */
    @Override
    public synchronized void planRoute(List<DiDaWayPointInfo> points) {
        try {
            if (mapView == null) {
                return;
            }
            clearRoutes();
            if (tryRestoreCache()) {
                return;
            }
            // Within 5000 ms of the last attempt a new request is skipped, even though the drawn
            // lines were already removed above.
            if (System.currentTimeMillis() - lastPlanTime < 5000) return;
            // Cache, entities and routes are emptied before planning, so a new result never mixes
            // with the previous one.
            clearRouteState();
            log("tx start plan route.");
            lastPlanTime = System.currentTimeMillis();
            // lastPlanTime is set before this check, so a call that stops here still restarts the
            // 5-second window.
            if (planning) return;
            planning = true;
            if (planner == null) {
                // The planner is created on first use and reused by later calls.
                planner = new NavSdkRoutePlanner();
            }
            if (points == null || points.isEmpty()) {
                return;
            }
            if (points.isEmpty() || points.size() <= 1) {
                return;
            }
            // Example: waypoints A, B, C give start A and queue [B, C], so the legs A→B and then
            // B→C are requested.
            startPoint = points.get(0).getMapPoint().getLatLng();
            for (int i = 1; i < points.size(); i++) {
                IMapPoint mapPoint = points.get(i).getMapPoint();
                pendingWaypoints.offer(mapPoint.getLatLng());
            }
            if (startPoint != null && pendingWaypoints.size() > 0) {
                requestRoute(startPoint);
            }
        } catch (Exception e) {
            log("tx plan route exception:" + e.toString());
        }
    }

    @Override
    public void clearRoutes() {
        if (polylines != null) {
            for (Polyline polyline : polylines) {
                polyline.remove();
            }
            polylines.clear();
        }
    }

    /**
     * Clears data only; polylines already on the map are removed separately by clearRoutes.
     */
    private void clearRouteState() {
        clearCache();
        if (!routeEntities.isEmpty()) {
            routeEntities.clear();
        }
        if (!driveRoutes.isEmpty()) {
            driveRoutes.clear();
        }
    }

    @Override
    public <T> void drawRoute(DiDaMapView mapView, T t) {
        if (mapView == null) {
            return;
        }
        if (t instanceof TencentRouteEntity) {
            // The wrapper's real view is cast to a Tencent MapView, so any other view type throws
            // ClassCastException here.
            MapView realMapView = (MapView) mapView.getRealMapView();
            drawEntity((TencentRouteEntity) t, realMapView.getMap());
        }
    }

    /**
     * Draws one entity as a single polyline with per-point traffic colors built from its traffic
     * segments. Any exception drops this polyline and is logged.
     */
    private void drawEntity(TencentRouteEntity entity, TencentMap tencentMap) {
        if (entity == null) {
            return;
        }
        try {
            ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngs = new ArrayList<>();
            ArrayList<TencentTrafficItem> trafficItems = entity.getTrafficItems();
            List<LatLng> routePoints = entity.getRoutePoints();
            for (LatLng latLng : routePoints) {
                latLngs.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latLng.lat, latLng.lng));
            }
            int pointsNum = routePoints.size();
            int trafficNum = trafficItems.size();

            // Each array has one slot per route point; index counts how many slots have been
            // written.
            int[] colors = new int[pointsNum];
            int[] indexes = new int[pointsNum];
            int[] borderColors = new int[pointsNum];

            int n = 0;  // 前一个状态段的结束下标
            int next = 0; // 下一个路段段状态结尾的下标
            int i = 0;
            int index = 0;

            // Walks the traffic segments in order and paints each point from a segment's start up
            // to its end index, exclusive. Example: 5 points with segments [0,2] green and [2,4]
            // red give slots 0 and 1 green and slots 2, 3 and 4 red. Slot 4 is painted only
            // because of the last-point condition in the inner loop.
            while (i < trafficNum) {
                int st = trafficItems.get(i).getFromIndex();
                // A segment starting beyond the previous end moves n forward to its start. A
                // segment starting earlier leaves n unchanged, so no point is painted twice.
                if (st >= n) {
                    n = st;
                }

                next = trafficItems.get(i).getToIndex();
                int color = getTrafficColor(trafficItems.get(i).getTraffic());
                int border = getTrafficBorderColor(trafficItems.get(i).getTraffic());

                // The second condition also paints the final point, which no exclusive end index
                // covers.
                for (; n < next || n == pointsNum - 1; n++) {
                    colors[index] = color;
                    indexes[index] = index;

                    borderColors[index] = border;
                    index++;
                }
                i++;
                n = next;
            }
            PolylineOptions options = new PolylineOptions()
                    .addAll(latLngs)
                    .width(35f)
                    .arrow(true)
                    .colors(colors, indexes)
                    .borderColors(borderColors)
                    .borderWidth(5f)
                    .eraseColor(0xFF4E8CFF)
                    .zIndex(15);
            Polyline polyline = tencentMap.addPolyline(options);
            polylines.add(polyline);
        } catch (Exception e) {
            log("tx draw route exception:" + e.toString());
        }
    }

    private int getTrafficColor(int status) {
        return ColorUtils2.getRouteColor(status, true);
    }

    private int getTrafficBorderColor(int status) {
        return ColorUtils2.getTrafficColor(status, true);
    }

    /**
     * 绘制路线方法
     *
     * @param tencentMap
     */
    @Deprecated
    private void drawDriveRoute(NavDriveRoute driveRoute, TencentMap tencentMap, boolean isFirst) {
        // Same coloring walk as drawEntity, applied to a raw NavDriveRoute. The first route is
        // drawn above the others (z-index 15 versus 10) with its own colors.
        if (tencentMap == null) {
            return;
        }
        List<NavRouteTrafficItem> trafficItems = driveRoute.getTrafficItems();
        java.util.List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points = driveRoute.getRoutePoints();

        int pointsNum = points.size();
        int trafficNum = trafficItems.size();

        int[] colors = new int[pointsNum];
        int[] indexes = new int[pointsNum];
        int[] borderColors = new int[pointsNum];

        int n = 0;  // 前一个状态段的结束下标
        int next = 0; // 下一个路段段状态结尾的下标
        int i = 0;
        int index = 0;

        while (i < trafficNum) {
            int st = trafficItems.get(i).getFrom();
            if (st >= n) {
                n = st;
            }

            next = trafficItems.get(i).getTo();
            int color = ColorUtils2.getRouteColor(trafficItems.get(i).getTrafficStatus().asValue(), isFirst);
            int border = ColorUtils2.getTrafficColor(trafficItems.get(i).getTrafficStatus().asValue(), isFirst);

            for (; n < next || n == pointsNum - 1; n++) {
                colors[index] = color;
                indexes[index] = index;

                borderColors[index] = border;
                index++;
            }
            i++;
            n = next;
        }
        PolylineOptions options = new PolylineOptions()
                .addAll(driveRoute.getRoutePoints())
                .width(35f)
                .arrow(true)
                .colors(colors, indexes)
                .borderColors(borderColors)
                .borderWidth(5f)
                .eraseColor(Color.parseColor("#dcdcdc"))
                .zIndex(isFirst ? 15 : 10);

        // Only the first route moves the camera, fitting it to all of that route's points with
        // fixed padding values.
        if (isFirst) {
            tencentMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect
                    (LatLngBounds.builder().include(driveRoute.getRoutePoints()).build(), 200, 200, 300, 1000));
        }
        Polyline polyline = tencentMap.addPolyline(options);
        polylines.add(polyline);
    }

    /**
     * Requests one leg from start to the next queued point. The callback starts the following leg,
     * so legs are requested strictly one after another.
     */
    private void requestRoute(LatLng start) {
        if (start != null && !pendingWaypoints.isEmpty()) {
            LatLng nextPoint = pendingWaypoints.poll();
            if (nextPoint != null) {
                planner.planRoute(mapView.getContext(), start, nextPoint, new BaseRouteSearchManager.RouteCallback<NavDriveRoute>() {
                    @Override
                    public void success(ArrayList<NavDriveRoute> list) {
                        if (list != null && !list.isEmpty()) {
                            // Only the planner's first alternative for each leg is kept.
                            driveRoutes.add(list.get(0));
                            if (pendingWaypoints.isEmpty()) {
                                // The order matters: uploadRoutes builds routeEntities,
                                // persistRoutes saves them under the ride key, and tryRestoreCache
                                // then draws them from that fresh cache.
                                uploadRoutes();
                                persistRoutes();
                                tryRestoreCache();
                            } else {
                                // The destination just reached becomes the origin of the next leg.
                                startPoint = nextPoint;
                                requestRoute(startPoint);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }

    /**
     * Returns true only when a cached route list for the current ride was found and drawn.
     */
    private boolean tryRestoreCache() {
        List<TencentRouteEntity> cache = loadRouteCache(new TypeToken<List<TencentRouteEntity>>() {
        }.getType());
        if (cache != null) {
            OrderManager orderManager = SctxManager.getInstance().getRideState();
            if (orderManager == null) {
                return false;
            }
            SimpleRideInfo info = orderManager.getRideInfo();
            if (info == null || orderManager.getLastOrderPoints().isEmpty()) {
                return false;
            }
            // getDistance() is compared with the cache size to pick the first leg drawn. Example:
            // 3 cached legs and a value of 2 give start = 3 - 2 + 1 = 2, so only the last leg is
            // drawn. A value of 4 gives start 0 and draws all three legs, and 5 returns false.
            int distance = PassengerSession.getInstance().getDistance();
            if (distance <= cache.size() + 1) {
                int start = cache.size() - distance + 1;
                clearRoutes();
                for (int i = start; i < cache.size(); i++) {
                    drawRoute(mapView, cache.get(i));
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private void redrawRoutes() {
        if (routeEntities.isEmpty()) {
            return;
        }
        clearRoutes();
        for (TencentRouteEntity entity : routeEntities) {
            drawRoute(mapView, entity);
        }
    }

    /**
     * Saves routeEntities as JSON under the current ride key. Nothing is saved when there is no
     * key or no entity.
     */
    private void persistRoutes() {
        if (TextUtils.isEmpty(buildRouteKey()) || routeEntities.isEmpty()) {
            return;
        }
        if (gson == null) {
            gson = new Gson();
        }
        String value = gson.toJson(routeEntities);
        saveRouteCache(value);
    }

    @Override
    public void reset() {
        clearRoutes();
        clearRouteState();
    }

    @Override
    public void uploadRoutes() {
        if (driveRoutes.isEmpty()) {
            return;
        }
        try {
            OrderManager manager = SctxManager.getInstance().getRideState();
            if (manager == null) {
                return;
            }
            SimpleRideInfo rideInfo = manager.getRideInfo();
            if (rideInfo == null) {
                return;
            }
            // Rebuilt from driveRoutes on every call, so the entities always match the legs
            // collected so far.
            routeEntities.clear();
            for (NavDriveRoute driveRoute : driveRoutes) {
                TencentRouteEntity entity = new TencentRouteEntity();
                entity.setDistance(driveRoute.getDistance());
                entity.setTime(driveRoute.getTime() * 60);
                entity.setFee(driveRoute.getFee());
                entity.setLimitInfo(driveRoute.limitStatus);
                entity.setRecommendMsg(driveRoute.getTag());
                entity.setRouteID(driveRoute.getRouteId());
                List<LatLng> latLngs = new ArrayList<>();
                for (com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng : driveRoute.getRoutePoints()) {
                    // Points are copied into the app's LatLng type and tagged with the Tencent
                    // coordinate type.
                    latLngs.add(new LatLng(latLng.getLatitude(), latLng.getLongitude(), TYPE.TENCENT));
                }
                entity.setRoutePoints(latLngs);
                entity.setTrafficLightNumbers(driveRoute.getTrafficLightCount());
                ArrayList<TencentTrafficItem> items = new ArrayList<>();
                for (NavRouteTrafficItem item : driveRoute.getTrafficItems()) {
                    TencentTrafficItem entityItem = new TencentTrafficItem();
                    entityItem.setTraffic(item.getTrafficStatus().asValue());
                    entityItem.setDistance(item.getDistance());
                    entityItem.setFromIndex(item.getFrom());
                    entityItem.setToIndex(item.getTo());
                    entityItem.setTime(item.getPassTime());
                    items.add(entityItem);
                }
                entity.setTrafficItems(items);
                routeEntities.add(entity);
            }

            // The entity list is serialized to JSON and encoded with PathEncoder before being
            // posted with the ride id under type 4.
            String pathInfo = gson.toJson(routeEntities);
            pathInfo = PathEncoder.encode(pathInfo);
            Map<String, String> params = new HashMap<>();
            params.put("sctx_id", rideInfo.rideId);
            params.put("path_info", pathInfo);
            params.put("sctx_type", String.valueOf(4));
            uploader.postForm(params, new SctxOverviewClient.ResponseListener() {
                @Override
                public void failed(Call call, IOException e) {
                    log("upload tx multi path error:" + e.toString());
                }

                @Override
                public void success(Call call, Response response) throws IOException {
                    // On success the listener receives the ride id, the ride status and type 4; a
                    // failure only writes a log entry.
                    if (callback != null) {
                        if (rideInfo != null) {
                            callback.uploadRouteInfo(rideInfo.rideId, rideInfo.status, 4, null);
                        }
                    }
                    log("upload tx multi path success!");
                }
            });
        } catch (Exception e) {
            log("upload tx multi path exception:" + e.toString());
        }
    }
}
