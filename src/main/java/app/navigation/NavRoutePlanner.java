/*
 * Plans driving routes through the navigation SDK and turns its answers into RouteEntity lists for
 * a RouteResultCallback. Both entry points convert endpoints and via points with toSearchPoint,
 * map an integer code to avoid and prefer flags, log a query event, and send the request through a
 * navigator that is fetched and stored again on each call. The SDK answer goes to a notify method
 * that reports -3 for an SDK error and -2 for no usable route. Otherwise it converts the routes
 * with convertRoutes, calls success and logs a success event. planRouteByParams also asks for
 * alternative routes and attaches recorded GPS points through applyGpsLocations.
 */
package app.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.TYPE;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavGpsLocation;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;
import com.tencent.navix.api.plan.RoutePlanRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.MapManager;
import app.map.listener.RouteResultCallback;

import route.plan.GeoPoint;
import route.plan.RouteRequest;
import route.plan.RouteStrategy;

/**
 * The only instance state is navigator, replaced by each plan call; each request's points and
 * callback travel in its own lambda instead.
 */
public class NavRoutePlanner implements RouteStrategy {

    /**
     * Cap on the GPS points applyGpsLocations passes as pre-locations; null or unconvertible
     * points are skipped and do not count toward it.
     */
    public static final int MAX_PRE_LOCATIONS = 50;
    public NavigatorDrive navigator;

    /**
     * Start and end are passed on even when toSearchPoint returns null for them, while
     * unconvertible way points are dropped. imeiNo becomes the initial route id only when
     * non-empty, and itemCode becomes the license number, with an empty string otherwise.
     */
    @Override
    public void planRoute(Context context, MapPointEntity startPoint, MapPointEntity endPoint, List<MapPointEntity> wayPoints, String imeiNo, String itemCode, int searchScope, RouteResultCallback callback) {
        NavSearchPoint start = toSearchPoint(startPoint);
        NavSearchPoint end = toSearchPoint(endPoint);
        List<NavSearchPoint> searchPoints = new ArrayList<>();
        if (wayPoints != null) {
            for (MapPointEntity point : wayPoints) {
                NavSearchPoint searchPoint = toSearchPoint(point);
                if (searchPoint != null) {
                    searchPoints.add(searchPoint);
                }
            }
        }

        DriveRoutePlanOptions.Builder optionsBuilder = DriveRoutePlanOptions.Companion.newBuilder();
        if (!TextUtils.isEmpty(itemCode)) {
            optionsBuilder.licenseNumber(itemCode);
        } else {
            optionsBuilder.licenseNumber("");
        }
        if (!TextUtils.isEmpty(imeiNo)) {
            optionsBuilder.initialRouteID(imeiNo);
        }
        // Codes 10, 19 and any unlisted value give the same profile: no avoidance, highway
        // preferred. Codes 14 and 17 also match each other. Example: 13 turns on all three avoid
        // flags and drops the highway preference. Code 20 is the only one that both avoids
        // congestion and prefers highways.
        switch (searchScope) {
            case 10: {
                //编号10 高速优先、其他默认
                optionsBuilder.avoidCongestion(false);
                optionsBuilder.avoidHighway(false);
                optionsBuilder.avoidToll(false);
                optionsBuilder.preferHighway(true);
                break;
            }
            case 12: {
                //编号12 躲避拥堵
                optionsBuilder.avoidCongestion(true);
                optionsBuilder.avoidHighway(false);
                optionsBuilder.avoidToll(false);
                optionsBuilder.preferHighway(false);
                break;
            }
            case 13: {
                //编号13 不走收费、不走高速（过桥费）、避免拥堵、其他默认
                optionsBuilder.avoidCongestion(true);
                optionsBuilder.avoidHighway(true);
                optionsBuilder.avoidToll(true);
                optionsBuilder.preferHighway(false);
                break;
            }
            case 14: {
                //编号14 不走收费、避免拥堵、其他默认
                optionsBuilder.avoidCongestion(true);
                optionsBuilder.avoidHighway(false);
                optionsBuilder.avoidToll(true);
                optionsBuilder.preferHighway(false);
                break;
            }
            case 15: {
                //编号15 躲避拥堵、不走高速、其他默认
                optionsBuilder.avoidCongestion(true);
                optionsBuilder.avoidHighway(true);
                optionsBuilder.avoidToll(false);
                optionsBuilder.preferHighway(false);
                break;
            }
            case 16: {
                //编号16 不走收费、不走高速（过桥费）、其他默认
                optionsBuilder.avoidCongestion(false);
                optionsBuilder.avoidHighway(true);
                optionsBuilder.avoidToll(true);
                optionsBuilder.preferHighway(false);
                break;
            }
            case 17: {
                //编号17 不走收费、避免拥堵、其他默认
                optionsBuilder.avoidCongestion(true);
                optionsBuilder.avoidHighway(false);
                optionsBuilder.avoidToll(true);
                optionsBuilder.preferHighway(false);
                break;
            }
            case 18: {
                //编号18 不走收费、避免拥堵、不走高速
                optionsBuilder.avoidCongestion(true);
                optionsBuilder.avoidHighway(true);
                optionsBuilder.avoidToll(true);
                optionsBuilder.preferHighway(false);
                break;
            }
            case 19: {
                //编号19 高速优先、其他默认
                optionsBuilder.avoidCongestion(false);
                optionsBuilder.avoidHighway(false);
                optionsBuilder.avoidToll(false);
                optionsBuilder.preferHighway(true);
                break;
            }
            case 20: {
                //编号20 避免拥堵、高速优先
                optionsBuilder.avoidCongestion(true);
                optionsBuilder.avoidHighway(false);
                optionsBuilder.avoidToll(false);
                optionsBuilder.preferHighway(true);
                break;
            }
            default: {
                //默认高速优先
                optionsBuilder.avoidCongestion(false);
                optionsBuilder.avoidHighway(false);
                optionsBuilder.avoidToll(false);
                optionsBuilder.preferHighway(true);
                break;
            }
        }

        // Logged before the request is built and sent, so one query event is recorded per call
        // whether or not a route comes back.
        reportRoutePlanQuery();

        RoutePlanRequester request = RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                .start(start)
                .end(end)
                .options(optionsBuilder.build())
                .wayPoints(searchPoints)
                .build();

        // Fetched again for every request and kept in the public field. The result arrives later
        // through the lambda, which carries the original points and callback to notifyRouteResult.
        navigator = NavigatorZygote.with(context).navigator(NavigatorDrive.class);
        // 发起算路请求
        navigator.searchRoute(request, (routePlan, naviError) -> {
            notifyRouteResult(callback, startPoint, endPoint, routePlan, naviError);
        });
    }

    /**
     * Returns null when the point is null, has no converted coordinates, or either converted
     * coordinate is exactly 0.0. For example, a point whose converted latitude is 0.0 is rejected
     * whatever its longitude.
     */
    public final NavSearchPoint toSearchPoint(MapPointEntity point) {
        if (point == null) {
            return null;
        }
        // The point's newGetDDLatLng value is converted with getTXLatLng, the form handed to the
        // SDK. A null at either step leaves both values at 0.0 and ends in the null return below.
        LatLng latLng = point.newGetDDLatLng();
        double lat = 0.0;
        double lng = 0.0;
        if (latLng != null) {
            LatLng txLatLng = latLng.getTXLatLng();
            if (txLatLng != null) {
                lat = txLatLng.lat;
                lng = txLatLng.lng;
            }
        }
        if (lat == 0.0 || lng == 0.0) {
            return null;
        }
        return new NavSearchPoint(lat, lng);
    }

    /**
     * Checks run in order. An SDK error wins with code -3. A missing or empty route list gives -2,
     * and so does the case where convertRoutes drops every route for having no points. Only the
     * success path logs the success event.
     */
    private void notifyRouteResult(RouteResultCallback callback,
                                    MapPointEntity startPoint,
                                    MapPointEntity endPoint,
                                    NavRoutePlan<NavDriveRoute> routePlan,
                                   NavError naviError) {
        if (naviError != null) {
            callback.failed(-3, "sdk naviError:" + naviError.getMessage());
            return;
        }
        if (routePlan == null || routePlan.getRoutes() == null || routePlan.getRoutes().size() <= 0) {
            callback.failed(-2, "sdk no path");
            return;
        }
        ArrayList<RouteEntity> routeEntities = convertRoutes(routePlan, startPoint, endPoint);
        if (routeEntities.size() <= 0) {
            callback.failed(-2, "sdk no path");
            return;
        }
        if (callback != null) {
            callback.success(routeEntities);
        }
        reportRouteSuccess();
    }

    /**
     * Same decision order and codes as notifyRouteResult, but start and end come from the
     * request's origin and destination.
     */
    private void notifyRouteResultWithParams(RouteResultCallback callback,
                                             RouteRequest request,
                                             NavRoutePlan<NavDriveRoute> routePlan,
                                             NavError naviError) {
        if (naviError != null) {
            callback.failed(-3, "sdk naviError:" + naviError.getMessage());
            return;
        }
        if (routePlan == null || routePlan.getRoutes() == null || routePlan.getRoutes().size() <= 0) {
            callback.failed(-2, "sdk no path");
            return;
        }
        ArrayList<RouteEntity> routeEntities = convertRoutes(routePlan, request.getOrigin(), request.getDestination());
        if (routeEntities.size() <= 0) {
            callback.failed(-2, "sdk no path");
            return;
        }
        if (callback != null) {
            callback.success(routeEntities);
        }
        reportRouteSuccess();
    }

    /**
     * Produces one RouteEntity per SDK route that has at least one point, so the result can be
     * shorter than the SDK list or empty. Route points are read as TYPE.TENCENT and converted with
     * getBDLatLng, while start and end use each entity's newGetDDLatLng value.
     */
    public final ArrayList<RouteEntity> convertRoutes(NavRoutePlan<NavDriveRoute> driveRoutePlan,
                                                 MapPointEntity startPoint,
                                                 MapPointEntity endPoint) {
        ArrayList<RouteEntity> result = new ArrayList<>();
        for (NavDriveRoute route : driveRoutePlan.getRoutes()) {
            List<LatLng> routePoints = new ArrayList<>();
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points = route.getRoutePoints();
            if (points != null) {
                for (com.tencent.tencentmap.mapsdk.maps.model.LatLng point : points) {
                    LatLng bdLatLng = new LatLng(point.latitude, point.longitude, TYPE.TENCENT).getBDLatLng();
                    routePoints.add(bdLatLng);
                }
            }
            // Skipping here also guarantees that points is non-null below, where its size bounds
            // the traffic loop.
            if (routePoints.size() == 0) {
                continue;
            }
            // Builds one traffic status per covered point index. Each item starts at the later of
            // its own from and the previous item's to, so overlaps are not counted twice, and the
            // loop runs past to when it reaches the last point index. Example with 5 points, one
            // item from 0 to 2 with status A and one from 1 to 4 with status B: indices 0 and 1
            // get A. Item B starts at 2 and, since 4 is the last index, covers 2, 3 and 4, giving
            // A, A, B, B, B.
            ArrayList<Integer> trafficIndex = new ArrayList<>();
            List<NavRouteTrafficItem> trafficItems = route.getTrafficItems();
            if (trafficItems != null && trafficItems.size() > 0) {
                int lastTo = 0;
                int from = 0;
                int size = points.size();
                for (int i = 0, len = trafficItems.size(); i < len; i++) {
                    from = trafficItems.get(i).getFrom();
                    if (from < lastTo) {
                        from = lastTo;
                    }
                    int to = trafficItems.get(i).getTo();
                    lastTo = to;
                    for (int j = from; j < to || j == size - 1; j++) {
                        int status = trafficItems.get(i).getTrafficStatus().asValue();
                        trafficIndex.add(status);
                    }
                }
            }
            // The SDK time is multiplied by 60, so 25 is stored as 1500. The sixth field is always
            // 0 and the last three are empty strings.
            RouteEntity routeEntity = new RouteEntity(
                    route.getRouteId(),
                    route.getDistance(),
                    route.getTime() * 60,
                    route.getTag(),
                    route.getFee(),
                    Double.valueOf(0),
                    startPoint.newGetDDLatLng(),
                    endPoint.newGetDDLatLng(),
                    route.getTrafficLightCount(),
                    routePoints,
                    trafficIndex,
                    "", "", "");

            result.add(routeEntity);
        }
        return result;
    }

    /**
     * Variant driven by a RouteRequest: the user id becomes the license number, the city code the
     * initial route id, and the priority the navi scene. getMaxRoutes selects the same option
     * profiles as searchScope does in planRoute. It also requests alternative routes and attaches
     * recorded GPS points. A null request or callback ends early, with -1 reported only when the
     * callback exists. Any exception thrown while building or sending is reported as -3.
     */
    public void planRouteByParams(Context context, RouteRequest request, RouteResultCallback callback) {
        try {
            if (request == null || callback == null) {
                if (callback != null) {
                    callback.failed(-1, "params error");
                }
                return;
            }

            NavSearchPoint start = toSearchPoint(request.getOrigin());
            NavSearchPoint end = toSearchPoint(request.getDestination());
            List<NavSearchPoint> searchPoints = new ArrayList<>();
            if (request.getViaPoints() != null) {
                for (MapPointEntity point : request.getViaPoints()) {
                    NavSearchPoint searchPoint = toSearchPoint(point);
                    if (searchPoint != null) {
                        searchPoints.add(searchPoint);
                    }
                }
            }

            DriveRoutePlanOptions.Builder optionsBuilder = DriveRoutePlanOptions.Companion.newBuilder();
            if (!TextUtils.isEmpty(request.getUserId())) {
                optionsBuilder.licenseNumber(request.getUserId());
            } else {
                optionsBuilder.licenseNumber("");
            }
            if (!TextUtils.isEmpty(request.getCityCode())) {
                optionsBuilder.initialRouteID(request.getCityCode());
            }
            optionsBuilder.naviScene(request.getPriority());
            // 是否返回备选路线
            optionsBuilder.multiRoute(true);
            // 添加 waypoints 作为 prelocations
            applyGpsLocations(optionsBuilder, request.getWaypoints());
            // Same code-to-flag table as the switch in planRoute, so a value outside 10 and 12 to
            // 20 falls to the highway-preferred default.
            switch (request.getMaxRoutes()) {
                case 10: {
                    optionsBuilder.avoidCongestion(false);
                    optionsBuilder.avoidHighway(false);
                    optionsBuilder.avoidToll(false);
                    optionsBuilder.preferHighway(true);
                    break;
                }
                case 12: {
                    optionsBuilder.avoidCongestion(true);
                    optionsBuilder.avoidHighway(false);
                    optionsBuilder.avoidToll(false);
                    optionsBuilder.preferHighway(false);
                    break;
                }
                case 13: {
                    optionsBuilder.avoidCongestion(true);
                    optionsBuilder.avoidHighway(true);
                    optionsBuilder.avoidToll(true);
                    optionsBuilder.preferHighway(false);
                    break;
                }
                case 14: {
                    optionsBuilder.avoidCongestion(true);
                    optionsBuilder.avoidHighway(false);
                    optionsBuilder.avoidToll(true);
                    optionsBuilder.preferHighway(false);
                    break;
                }
                case 15: {
                    optionsBuilder.avoidCongestion(true);
                    optionsBuilder.avoidHighway(true);
                    optionsBuilder.avoidToll(false);
                    optionsBuilder.preferHighway(false);
                    break;
                }
                case 16: {
                    optionsBuilder.avoidCongestion(false);
                    optionsBuilder.avoidHighway(true);
                    optionsBuilder.avoidToll(true);
                    optionsBuilder.preferHighway(false);
                    break;
                }
                case 17: {
                    optionsBuilder.avoidCongestion(true);
                    optionsBuilder.avoidHighway(false);
                    optionsBuilder.avoidToll(true);
                    optionsBuilder.preferHighway(false);
                    break;
                }
                case 18: {
                    optionsBuilder.avoidCongestion(true);
                    optionsBuilder.avoidHighway(true);
                    optionsBuilder.avoidToll(true);
                    optionsBuilder.preferHighway(false);
                    break;
                }
                case 19: {
                    optionsBuilder.avoidCongestion(false);
                    optionsBuilder.avoidHighway(false);
                    optionsBuilder.avoidToll(false);
                    optionsBuilder.preferHighway(true);
                    break;
                }
                case 20: {
                    optionsBuilder.avoidCongestion(true);
                    optionsBuilder.avoidHighway(false);
                    optionsBuilder.avoidToll(false);
                    optionsBuilder.preferHighway(true);
                    break;
                }
                default: {
                    optionsBuilder.avoidCongestion(false);
                    optionsBuilder.avoidHighway(false);
                    optionsBuilder.avoidToll(false);
                    optionsBuilder.preferHighway(true);
                    break;
                }
            }

            reportRoutePlanQuery();

            RoutePlanRequester sdkRequest = RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                    .start(start)
                    .end(end)
                    .options(optionsBuilder.build())
                    .wayPoints(searchPoints)
                    .build();

            // As in planRoute, the result comes back through the lambda, here to
            // notifyRouteResultWithParams, which reads origin and destination from the request.
            navigator = NavigatorZygote.with(context).navigator(NavigatorDrive.class);
            navigator.searchRoute(sdkRequest, (routePlan, naviError) -> {
                notifyRouteResultWithParams(callback, request, routePlan, naviError);
            });

        } catch (Exception e) {
            if (callback != null) {
                callback.failed(-3, "sdk planRouteByParams error:" + e.getMessage());
            }
        }
    }

    /**
     * Converts waypoints, read as TYPE.BAIDU, to getTXLatLng coordinates with their timestamps,
     * stopping at MAX_PRE_LOCATIONS. It sets them on the builder only when at least one survives.
     * Example: 60 points with 2 nulls yield the first 50 valid ones. Any exception drops the whole
     * list, because preLocations is called only after the loop, so the builder keeps no
     * pre-locations.
     */
    public final void applyGpsLocations(DriveRoutePlanOptions.Builder optionsBuilder, List<GeoPoint> waypoints) {
        if (waypoints == null || waypoints.isEmpty()) {
            return;
        }
        try {
            List<NavGpsLocation> locations = new ArrayList<>();
            for (GeoPoint point : waypoints) {
                if (point == null) {
                    continue;
                }
                LatLng ddLatLng = new LatLng(point.getLat(), point.getLng(), TYPE.BAIDU);
                LatLng txLatLng = ddLatLng.getTXLatLng();
                if (txLatLng == null) {
                    continue;
                }
                NavGpsLocation gpsLocation = new NavGpsLocation();
                gpsLocation.setLatitude(txLatLng.lat);
                gpsLocation.setLongitude(txLatLng.lng);
                gpsLocation.setTime(point.getTimestamp());
                locations.add(gpsLocation);
                if (locations.size() >= MAX_PRE_LOCATIONS) {
                    break;
                }
            }
            if (!locations.isEmpty()) {
                optionsBuilder.preLocations(locations);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Both report methods send an event through MapManager with type set to sdk. The query event
     * is logged before each request, and the success event only after success is delivered.
     */
    public final void reportRoutePlanQuery() {
        Map<String, Object> data = new HashMap<>();
        data.put("type", "sdk");
        MapManager.getInstance().reportEvent("plan_route_query", data);
    }

    public final void reportRouteSuccess() {
        Map<String, Object> data = new HashMap<>();
        data.put("type", "sdk");
        MapManager.getInstance().reportEvent("plan_route_success", data);
    }
}
