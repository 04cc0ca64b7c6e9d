/*
 * Connects one driver order to a location-sharing SDK manager and keeps that manager in step with
 * the latest ride snapshot. applySnapshot stores a snapshot and reports passenger stage changes.
 * ensureSdk then creates, rebuilds or releases the manager and the location listener, and
 * syncOrder pushes the order status. planRoute asks the SDK for a route and uploads the first
 * result, and resolveTargetEta reads distance and time to the first stop from the route in use.
 * Public entry points assert the main thread, and every SDK or location callback is posted back
 * through mainHandler. Posted work is dropped once generation or planVersion has moved on, so
 * results from a released manager or a superseded search are ignored.
 */
package com.evterix.didamap.sctx.tencent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import app.location.listener.LocationUpdateListener;
import app.sctx2.CoordinateConverter;
import app.sctx2.LogFormat;
import app.sctx2.MainThreadGuard;
import app.sctx2.ResultCallback;
import app.sctx2.SctxConfig;
import app.sctx2.SctxEventLog;
import app.sctx2.SctxStateTracker;

import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.sctx.tencent.TencentSctxSnapshot.Stop;
import com.tencent.map.lsdriver.TSLDExtendManager;
import com.tencent.map.lsdriver.lsd.listener.DriDataListener;
import com.tencent.map.lsdriver.lsd.listener.SimpleDriDataListener;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.bean.TLSBPosition;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.bean.TLSConfigPreference;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.protocol.RouteManager;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import location.LocationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class TencentDriverAdapter {
    /**
     * Step name posted with code -1 when planRoute finds no usable last known location to start
     * the route from.
     */
    private static final String LOCATION_UNAVAILABLE = "driver_route_no_real_location";
    private static final String DRIVER_ROUTE = "driver_route";
    private static final String DRIVER_POSITION = "driver_position";

    public final Context appContext;
    public final SctxConfig config;
    public final ResultCallback resultCallback;
    /**
     * Posts SDK callbacks, location updates and step results onto the main thread, where every
     * field of this adapter is read and written.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered with LocationProvider only while the snapshot is pooled-active;
     * locationRegistered records whether it is currently added, so it is never added or removed
     * twice.
     */
    public final LocationUpdateListener locationListener = this::onLocationChanged;

    /**
     * Null whenever the current snapshot needs no route, and after releaseSdk; uploadPosition,
     * syncOrder and planning all require it.
     */
    public TSLDExtendManager sdkManager;
    /**
     * Navigator actually bound to sdkManager, or null when no navigator was bound; ensureSdk
     * rebuilds the manager when the navigator it wants differs from this one.
     */
    public NavigatorDrive activeNavigator;
    /**
     * Navigator most recently handed to setNavigator; ensureSdk binds it only while the snapshot
     * has an active shared passenger.
     */
    public NavigatorDrive pendingNavigator;
    public TencentSctxSnapshot snapshot;
    /**
     * Incremented on every SDK creation and release; callbacks capture the value at submission and
     * are discarded when it no longer matches.
     */
    public volatile long generation;
    /**
     * True while a route search is outstanding; planRoute skips new requests until the result or
     * failure handler clears it.
     */
    public boolean planning;
    /**
     * Incremented per search request and by clearPlanState and releaseSdk, so a search result that
     * arrives after any of these is ignored.
     */
    public long planVersion;
    public boolean closed;
    public boolean locationRegistered;
    public String sdkGenerationId;

    /**
     * Last callback passed to planRoute, kept even when the request is skipped so that
     * onPositionUpdate can retry planning on the next location; cleared only once that callback
     * receives a result.
     */
    public DriveRoutePlanRequestCallback pendingPlanCallback;
    /**
     * Snapshot whose stops were last routed successfully; planRoute skips a new search while the
     * stops are unchanged and the navigator is navigating.
     */
    public TencentSctxSnapshot lastSearchedSnapshot;
    /**
     * Route id of the search that produced cachedEta; reported by fallbackEta as the source of a
     * retained estimate.
     */
    public String etaSourceRouteId;
    public TencentSctxSnapshot.Stop etaTargetStop;
    /**
     * Last waypoint ETA matched for etaTargetStop; resolveTargetEta falls back to it when the
     * route no longer lists that stop.
     */
    public RouteTarget cachedEta;

     /**
      * Position and remaining cost of the current target along the route in use: pointIndex
      * indexes the route's point list of size pointCount, destination marks the route's last
      * point, and estimated marks a cached value whose pointIndex is -1.
      */
     public static final class RouteTarget {
        public final int pointIndex;
        public final int pointCount;
        public final int distance;
        public final int minutes;
        public final boolean destination;
        public final boolean estimated;

        /**
         * Target that is neither the destination nor estimated; used for a freshly matched
         * waypoint.
         */
        public RouteTarget(int pointIndex, int pointCount, int distance, int minutes) {
            this(pointIndex, pointCount, distance, minutes, false);
        }

        public RouteTarget(int pointIndex, int pointCount, int distance, int minutes,
                           boolean destination) {
            this(pointIndex, pointCount, distance, minutes, destination, false);
        }

        public RouteTarget(int pointIndex, int pointCount, int distance, int minutes,
                           boolean destination, boolean estimated) {
            this.pointIndex = pointIndex;
            this.pointCount = pointCount;
            this.distance = distance;
            this.minutes = minutes;
            this.destination = destination;
            this.estimated = estimated;
        }
    }

    /**
     * Must run on the main thread. A null callback is allowed because step results check for it,
     * but a null context or config throws. Only the application context is kept, so the adapter
     * does not hold an activity.
     */
    public TencentDriverAdapter(Context context, SctxConfig config, ResultCallback callback) {
        MainThreadGuard.assertMainThread();
        if (context == null || config == null) throw new IllegalArgumentException("Missing configuration");
        this.appContext = context.getApplicationContext();
        this.config = config;
        this.resultCallback = callback;
        TLSConfigPreference.initGlobal(appContext);
    }

    /**
     * Returns false when the snapshot equals the current one, in which case the SDK and order
     * status are still re-synced. Returns true once a changed snapshot is applied. A sharing
     * snapshot, a null one, or one for a different driver order throws, so each adapter serves
     * exactly one driver order.
     */
    public boolean applySnapshot(TencentSctxSnapshot next) {
        checkNotClosed();
        if (next == null || next.sharing) {
            throw new IllegalArgumentException("司机必须使用完整接送快照");
        }
        TencentSctxSnapshot old = snapshot;
        if (old != null) {
            if (!old.orderId.equals(next.orderId)) {
                throw new IllegalArgumentException("Create a new driver adapter for a different driver order");
            }
            if (old.isSameAs(next)) {
                ensureSdk();
                if (sdkManager != null) syncOrder();
                return false;
            }
        }
        // Any change discards the plan state and ETA cache, but the cache is restored when the
        // first stop is still the same stop. For example, going from [pickup A, dropoff A] to
        // [pickup A, pickup B, dropoff A] keeps the ETA toward pickup A for fallbackEta.
        if (old != null) {
            RouteTarget retainedEta = cachedEta;
            TencentSctxSnapshot.Stop retainedTarget = etaTargetStop;
            String retainedRoute = etaSourceRouteId;
            boolean sameCurrentTarget = retainedEta != null
                    && retainedTarget != null
                    && !next.stops.isEmpty()
                    && isSameStop(retainedTarget, next.stops.get(0));
            clearPlanState();
            if (sameCurrentTarget) {
                cachedEta = retainedEta;
                etaTargetStop = retainedTarget;
                etaSourceRouteId = retainedRoute;
            }
        }
        // Report passenger stage transitions against the previous snapshot before it is replaced.
        if (sdkManager != null && old != null) {
            // Passengers missing from the old snapshot are skipped, so a newly added passenger
            // triggers no arrival call. Entering TRIP from any other stage reports arrival at the
            // start point. Reaching FINISHED from an active stage reports arrival at the end
            // point.
            for (TencentSctxSnapshot.Passenger2 incoming : next.passengers) {
                TencentSctxSnapshot.Passenger2 previous = null;
                for (TencentSctxSnapshot.Passenger2 s : old.passengers) {
                    if (s.orderId.equals(incoming.orderId)) { previous = s; break; }
                }
                if (previous != null) {
                    if (incoming.stage == TencentSctxSnapshot.Stage.TRIP
                            && previous.stage != TencentSctxSnapshot.Stage.TRIP) {
                        sdkManager.arrivedPassengerStartPoint(incoming.orderId);
                    }
                    if (incoming.stage == TencentSctxSnapshot.Stage.FINISHED
                            && previous.isActive()) {
                        sdkManager.arrivedPassengerEndPoint(incoming.orderId);
                    }
                }
            }
        }
        // The new snapshot is stored before ensureSdk because ensureSdk decides from it whether a
        // manager, a navigator and the location listener are needed.
        snapshot = next;
        ensureSdk();
        if (sdkManager != null) {
            syncOrder();
            SctxStateTracker.syncSession(sctxParams(currentRouteIdOrNull(),
                    firstPassengerOrderId()));
        }
        return true;
    }

    /**
     * Passing the navigator already pending does nothing; otherwise ensureSdk may tear down and
     * recreate the SDK manager so the new navigator is bound.
     */
    public void setNavigator(NavigatorDrive navigator) {
        checkNotClosed();
        if (pendingNavigator == navigator) return;
        pendingNavigator = navigator;
        ensureSdk();
    }

    public boolean uploadLocation(DDLocation location) {
        checkNotClosed();
        // Locations without coordinates, with source code 999 or with isMockGps set to 1 are
        // rejected and recorded as invalid_location; accepted ones are converted and go through
        // the same checks as uploadPosition.
        if (location == null || location.getLatLng() == null
                || location.getFrom() == 999 || location.isMockGps == 1) {
            SctxStateTracker.recordSubmitReject(sctxParams(currentRouteIdOrNull(),
                    firstPassengerOrderIdOrEmpty()), "invalid_location");
            return false;
        }
        return uploadPosition(toPosition(location));
    }

    /**
     * Succeeds only if the SDK knows the route id. Selecting the route already in use skips
     * useRouteId and still reports success; a failing useRouteId returns false without reporting.
     */
    public boolean selectRoute(String routeId) {
        checkNotClosed();
        if (sdkManager == null || routeId == null || routeId.isEmpty()) return false;
        RouteManager manager = sdkManager.getRouteManager();
        if (manager == null) return false;
        if (manager.getRouteById(routeId) == null) return false;
        if (!routeId.equals(manager.getRouteId()) && !manager.useRouteId(routeId)) return false;
        new StringBuilder().append("driver_selected_route_local route= ").append(LogFormat.formatId(routeId));
        TencentSctxTracker.RideSession tracker = currentTracker();
        if (tracker != null) tracker.reportResult("driver_route_selected", "success", null, null, routeId, null);
        return true;
    }

    /**
     * Answers only for the route currently in use and only when the first stop has an order id.
     * The id is the order id prefixed with 1_ for a pickup and 3_ otherwise, so pickup order A7
     * yields 1_A7.
     */
    public String getRouteTargetId(String routeId) {
        checkNotClosed();
        if (sdkManager == null || snapshot == null || snapshot.stops.isEmpty()) return null;
        TLSBRoute active = sdkManager.getRouteManager().getUsingRoute();
        if (active == null || routeId == null || !routeId.equals(active.getRouteId())) return null;
        TencentSctxSnapshot.Stop target = snapshot.stops.get(0);
        if (target.orderId == null || target.orderId.isEmpty()) return null;
        return (target.pickup ? "1_" : "3_") + target.orderId;
    }

    /**
     * Returns distance and minutes to the first stop of the snapshot along the route in use.
     * Returns null, after reporting the reason, when the SDK, snapshot, stops or a usable route of
     * at least two points is missing, or when no waypoint matches and nothing is cached.
     */
    public RouteTarget resolveTargetEta(String routeId) {
        checkNotClosed();
        if (sdkManager == null || snapshot == null || snapshot.stops.isEmpty()) {
            new StringBuilder().append("legacy_target_null reason=sdk_or_snapshot_missing routeId=")
                    .append(routeId).append(" sdk=").append(sdkManager != null).append(" snapshot=")
                    .append(snapshot != null).append(" stops=")
                    .append(snapshot == null ? -1 : snapshot.stops.size());
            reportTargetDetail("sdk_or_snapshot_missing", routeId, null);
            return null;
        }
        TLSBRoute route = sdkManager.getRouteManager().getUsingRoute();
        if (route == null || routeId == null || !routeId.equals(route.getRouteId())
                || route.getPoints() == null || route.getPoints().size() < 2) {
            new StringBuilder().append("legacy_target_null reason=route_not_usable dataRoute=").append(routeId)
                    .append(" sdkRoute=").append(route == null ? null : route.getRouteId())
                    .append(" points=")
                    .append(route != null && route.getPoints() != null ? route.getPoints().size() : -1);
            reportTargetDetail("route_not_usable", routeId, route);
            return null;
        }
        TencentSctxSnapshot.Stop target = snapshot.stops.get(0);
        // With a single stop the target is the route's end. A 120-point route yields pointIndex
        // 119, pointCount 120 and the route's own remaining distance and time, flagged as the
        // destination.
        if (snapshot.stops.size() == 1) {
            new StringBuilder().append("legacy_target_destination routeId=").append(routeId)
                    .append(" pointIndex=").append(route.getPoints().size() - 1).append(" distance=")
                    .append(route.getRemainingDistance()).append(" minutes=")
                    .append(route.getRemainingTime());
            return new RouteTarget(route.getPoints().size() - 1, route.getPoints().size(), route.getRemainingDistance(), route.getRemainingTime(), true, false);
        }
        // The cache counts only when it was taken for exactly this stop and holds non-negative
        // values. The route it came from is not compared, so an estimate from an earlier route id
        // can still be served.
        boolean cacheMatched = cachedEta != null && etaTargetStop != null
                && isSameStop(etaTargetStop, target)
                && cachedEta.distance >= 0
                && cachedEta.minutes >= 0;
        new StringBuilder().append("legacy_target_probe routeId=").append(routeId).append(" sdkRoute=")
                .append(route.getRouteId()).append(" stops=").append(snapshot.stops.size())
                .append(" targetOrder=").append(target.orderId).append(" targetPickup=").append(target.pickup)
                .append(" points=").append(route.getPoints().size()).append(" ways=")
                .append(route.getWayPoints() == null ? -1 : route.getWayPoints().size())
                .append(" cacheValid=").append(cacheMatched);
        if (route.getWayPoints() == null) {
            new StringBuilder().append("legacy_target_null reason=waypoints_missing routeId=").append(routeId)
                    .append(" cacheValid=").append(cacheMatched);
            // A report is sent here only when the cache cannot answer; a retained estimate is
            // reported by fallbackEta instead.
            if (!cacheMatched) {
                reportTargetDetail("waypoints_missing", routeId, route);
            }
            return cacheMatched ? fallbackEta(routeId, route.getPoints().size(), cachedEta) : null;
        }
        for (TLSBWayPoint point : route.getWayPoints()) {
            // A waypoint matches only when both the passenger order id and the pickup or drop-off
            // kind equal the first stop.
            if (point == null || !target.orderId.equals(point.getPassengerOrderId())) continue;
            // Way point type 1 marks a pickup.
            boolean pickup = point.getWayPointType() == 1;
            if (target.pickup != pickup) continue;
            int pointIndex = point.getPointIndex();
            int pointCount = route.getPoints().size();
            // Index 0, indexes past the point list and negative remaining values are rejected, so
            // a matched waypoint must sit strictly inside the route with known cost; accepted
            // values replace the cache.
            if (pointIndex > 0 && pointIndex < pointCount && point.getRemainingDistance() >= 0 && point.getRemainingTime() >= 0) {
                RouteTarget routeTarget = new RouteTarget(pointIndex, pointCount, point.getRemainingDistance(), point.getRemainingTime());
                etaSourceRouteId = routeId;
                etaTargetStop = target;
                cachedEta = routeTarget;
                new StringBuilder().append("legacy_target_matched routeId=").append(routeId)
                        .append(" pointIndex=").append(routeTarget.pointIndex).append(" pointCount=")
                        .append(routeTarget.pointCount).append(" distance=").append(routeTarget.distance)
                        .append(" minutes=").append(routeTarget.minutes);
                return routeTarget;
            }
        }
        // No usable waypoint matched this stop, so a cached ETA for the same stop is returned
        // instead when one exists.
        if (cacheMatched) {
            new StringBuilder().append("legacy_eta_retained route=").append(routeId).append(" targetIndex=")
                    .append(cachedEta.pointIndex).append(" distance=").append(cachedEta.distance)
                    .append(" minutes=").append(cachedEta.minutes);
            return fallbackEta(routeId, route.getPoints().size(), cachedEta);
        }
        StringBuilder wayPoints = new StringBuilder();
        for (TLSBWayPoint point : route.getWayPoints()) {
            if (point == null) wayPoints.append("null;");
            else wayPoints.append("order=").append(point.getPassengerOrderId())
                    .append(",type=").append(point.getWayPointType())
                    .append(",index=").append(point.getPointIndex())
                    .append(",dist=").append(point.getRemainingDistance())
                    .append(",min=").append(point.getRemainingTime())
                    .append(';');
        }
        new StringBuilder().append("legacy_target_null reason=waypoint_not_matched routeId=").append(routeId)
                .append(" targetOrder=").append(target.orderId).append(" targetPickup=").append(target.pickup)
                .append(" ways=[").append((Object) wayPoints).append("]");
        reportTargetDetail("waypoint_not_matched", routeId, route);
        return null;
    }

    /**
     * Precondition: etaTargetStop is non-null, which every caller guarantees by checking
     * cacheMatched first. The result copies the cached distance and minutes with pointIndex -1 and
     * estimated set, and the report converts minutes to seconds for the eta field.
     */
    public final RouteTarget fallbackEta(String routeId, int pointCount, RouteTarget routeTarget) {
        TencentSctxTracker.RideSession tracker = currentTracker();
        if (tracker != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("target_ride_id", etaTargetStop.orderId);
            params.put("target_pickup", etaTargetStop.pickup);
            params.put("distance", routeTarget.distance);
            params.put("eta", PassengerRouteView.minutesToSeconds(routeTarget.minutes));
            params.put("eta_source_route_id", etaSourceRouteId);
            tracker.reportResult("legacy_eta_retained", "success", null, "business_target_missing_in_route", routeId, params);
        }
        return new RouteTarget(-1, pointCount, routeTarget.distance, routeTarget.minutes
                , false, true);
    }

    /**
     * Reports why no target ETA is available. Missing route data is sent as an empty id or -1
     * counts. Waypoints are listed as order:type:index:distance:time entries, and listing stops
     * once the text reaches 1000 characters, keeping the entry that crossed that limit.
     */
    public final void reportTargetDetail(String reason, String routeId, TLSBRoute route) {
        TencentSctxTracker.RideSession tracker = currentTracker();
        if (tracker == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("selected_route_id", route == null ? "" : route.getRouteId());
        params.put("sdk_point_count", route == null || route.getPoints() == null ? -1 : route.getPoints().size());
        params.put("waypoint_count", route == null || route.getWayPoints() == null ? -1 : route.getWayPoints().size());
        if (snapshot != null && !snapshot.stops.isEmpty()) {
            TencentSctxSnapshot.Stop target = snapshot.stops.get(0);
            params.put("target_ride_id", target.orderId);
            params.put("target_pickup", target.pickup);
        }
        StringBuilder nodes = new StringBuilder();
        if (route != null && route.getWayPoints() != null) {
            for (TLSBWayPoint point : route.getWayPoints()) {
                if (point == null) continue;
                nodes.append(point.getPassengerOrderId()).append(':').append(point.getWayPointType())
                        .append(':').append(point.getPointIndex()).append(':')
                        .append(point.getRemainingDistance()).append(':').append(point.getRemainingTime()).append(';');
                if (nodes.length() >= 1000) break;
            }
        }
        params.put("nodes", nodes.toString());
        tracker.reportResult("legacy_sdk_target_detail", "unavailable", null, reason, routeId, params);
    }

    /**
     * The callback is stored before any check, so a skipped request is retried by the next
     * position update. A search runs only with an SDK, a bound navigator, non-empty stops and no
     * search in flight. Without a valid last location, LOCATION_UNAVAILABLE is posted as a step
     * result with code -1.
     */
    public void planRoute(DriveRoutePlanRequestCallback callback) {
        checkNotClosed();
        pendingPlanCallback = callback;
        if (sdkManager == null || activeNavigator == null || snapshot == null
                || snapshot.stops.isEmpty() || planning) {
            new StringBuilder().append("driver_plan_skip reason=not_ready sdk=")
                    .append(sdkManager != null).append(" navigator=").append(activeNavigator != null)
                    .append(" snapshot=").append(snapshot != null).append(" stops=")
                    .append(snapshot != null ? snapshot.stops.size() : -1).append(" planning=").append(planning);
            return;
        }
        if (lastSearchedSnapshot != null && lastSearchedSnapshot.hasSameStops(snapshot)
                && activeNavigator.isNavigating()) {
            new StringBuilder().append("driver_plan_skip reason=already_navigating stops=")
                    .append(snapshot.stops.size());
            return;
        }
        DDLocation location = LocationProvider.getInstance().getLastLocation();
        if (location == null || location.getLatLng() == null || location.isMockGps == 1
                || location.getFrom() == 999) {
            postStepSuccess(generation, LOCATION_UNAVAILABLE, -1); return;
        }
        TLSBPosition position = toPosition(location);

        Stop target = snapshot.stops.get(0);
        // CURRENT_SEGMENT routes only to the first stop. Any other mode routes to the last stop,
        // and only ALL_REMAINING_STOPS adds the stops before it as waypoints. For example, [pickup
        // A, pickup B, dropoff A] gives waypoints pickup A and pickup B, ending at dropoff A.
        List<Stop> nodes = snapshot.routeMode == TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT
                ? Collections.singletonList(target) : snapshot.stops;
        List<TLSDWayPointInfo> wayPoints = new ArrayList<>();
        if (snapshot.routeMode == TencentSctxSnapshot.RouteMode.ALL_REMAINING_STOPS) {
            for (Stop stop : nodes.subList(0, nodes.size() - 1)) {
                if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    new StringBuilder().append("driver_plan_node index=").append(wayPoints.size())
                            .append(" passengerOrder=").append(stop.orderId).append(" pickup=").append(stop.pickup);
                }
                // Waypoint type 1 is sent for pickups and 2 for every other stop, matching the
                // type resolveTargetEta reads back from the route.
                wayPoints.add(TLSDWayPointInfo.newBuilder().order(stop.orderId)
                        .latLng(new LatLng(stop.latitude, stop.longitude))
                        .type(stop.pickup ? 1 : 2).build());
            }
        }
        new StringBuilder().append("driver_plan mode=").append(snapshot.routeMode).append(" nodes=")
                .append(nodes.size()).append(" waypoints=").append(wayPoints.size()).append(" targetPickup=")
                .append(target.pickup).append(" destinationPickup=").append(nodes.get(nodes.size() - 1).pickup);
        TencentSctxTracker.RideSession planTracker = currentTracker();
        if (planTracker != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("node_count", nodes.size());
            Stop requestTo = nodes.get(nodes.size() - 1);
            params.put("request_from", position.getLatitude() + "," + position.getLongitude());
            params.put("request_to", requestTo.latitude + "," + requestTo.longitude);
            params.put("request_to_order", requestTo.orderId);
            params.put("request_waypoint_count", wayPoints.size());
            StringBuilder nodeSummary = new StringBuilder();
            // Summary entries look like 0:A:pickup; the loop stops adding entries once the text
            // reaches 900 characters.
            for (int i = 0; i < nodes.size() && nodeSummary.length() < 900; i++) {
                Stop node = nodes.get(i);
                if (i > 0) nodeSummary.append(',');
                nodeSummary.append(i).append(':').append(node.orderId).append(node.pickup ? ":pickup" : ":dropoff");
            }
            params.put("nodes", nodeSummary.toString());
            params.put("navigator_bound", activeNavigator != null);
            params.put("navigation_enabled", true);
            planTracker.reportResult("driver_plan", "requested", null, null, null, params);
        }
        // Generation, version and snapshot are captured before the asynchronous search, so the
        // result handler can tell whether the manager was replaced, the request superseded, or the
        // stops changed meanwhile.
        long currentGeneration = generation;
        final long currentVersion = ++planVersion;
        final TencentSctxSnapshot snapshotAtRequest = snapshot;
        planning = true;
        // Navigation is stopped before searching, so position uploads, which are refused while
        // navigating, can resume during the search.
        activeNavigator.stopNavigation();
        DriDataListener.ISearchCallBack searchCallback = new DriDataListener.ISearchCallBack() {
            @Override
            public void onResultCallback(NavRoutePlan plan, NavError error) {
                mainHandler.post(
                        () -> handleSearchResult(currentGeneration, currentVersion, snapshotAtRequest, callback, plan, error));
            }

            @Override
            public void onInternalError(int code, String message) {
                mainHandler.post(() -> handleSearchFailure(currentGeneration, currentVersion, code, message));
            }

            private void handleSearchResult(
                    long resultGeneration,
                    long resultVersion,
                    TencentSctxSnapshot requestSnapshot,
                    DriveRoutePlanRequestCallback userCallback,
                    NavRoutePlan plan,
                    NavError error) {
                // Stale results are dropped without clearing planning, because a newer request or
                // a release already reset it.
                if (closed || resultGeneration != generation || resultVersion != planVersion) return;
                planning = false;
                // planning is cleared first so the re-plan is not skipped; if the stops changed
                // while searching, the result is discarded and a new search starts with the same
                // callback.
                if (!requestSnapshot.hasSameStops(snapshot)) {
                    planRoute(userCallback); return;
                }
                List<?> routeDatas = plan == null ? null : plan.getRouteDatas();
                // On failure the caller's callback is not invoked and pendingPlanCallback stays
                // set, so the next location update retries. The reason distinguishes an SDK error
                // from a null plan, null routes or an empty route list.
                if (error != null || routeDatas == null || routeDatas.isEmpty()) {
                    Integer errorCode = error == null || error.getErrorCode() == null
                            ? null : error.getErrorCode().asValue();
                    String errorMessage = error == null ? null : error.getMessage();
                    String reason = error != null ? "nav_error"
                            : plan == null ? "null_plan"
                            : routeDatas == null ? "null_routes" : "empty_routes";
                    int routeCount = routeDatas == null ? -1 : routeDatas.size();
                    new StringBuilder().append("driver_route_search_failed reason=").append(reason)
                            .append(" code=").append(errorCode).append(" message=").append(errorMessage)
                            .append(" plan_present=").append(plan != null).append(" route_count=").append(routeCount);
                    TencentSctxTracker.RideSession errorTracker = currentTracker();
                    if (errorTracker != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("step", DRIVER_ROUTE + "_search");
                        params.put("message", errorMessage);
                        params.put("plan_present", plan != null);
                        params.put("route_count", routeCount);
                        errorTracker.reportResult("sdk_error_detail",
                                "fail", errorCode, reason, null, params);
                    }
                    postStepSuccess(resultGeneration, DRIVER_ROUTE + "_search", -1);
                    return;
                }
                // The first returned route is made current; if the SDK refuses, a _select step is
                // posted with code -1 and nothing is uploaded.
                if (!sdkManager.getRouteManager().useRouteIndex(0)) {
                    postStepSuccess(resultGeneration, DRIVER_ROUTE + "_select", -1); return;
                }
                TLSBRoute selected = sdkManager.getRouteManager().getUsingRoute();
                TencentSctxTracker.RideSession routeTracker = currentTracker();
                if (routeTracker != null && selected != null
                        && selected.getPoints() != null && !selected.getPoints().isEmpty()) {
                    TLSLatlng routeEnd = selected.getPoints().get(selected.getPoints().size() - 1);
                    // Compares the end point of the selected route with the requested destination,
                    // chosen by the same routing mode the request used, so a route that stops
                    // short of the target can be spotted in reports.
                    TencentSctxSnapshot.Stop requestTo = requestSnapshot.routeMode
                            == TencentSctxSnapshot.RouteMode.CURRENT_SEGMENT
                            ? requestSnapshot.stops.get(0)
                            : requestSnapshot.stops.get(requestSnapshot.stops.size() - 1);
                    Map<String, Object> params = new HashMap<>();
                    params.put("request_to", requestTo.latitude + "," + requestTo.longitude);
                    params.put("request_to_order", requestTo.orderId);
                    params.put("route_end", routeEnd.getLatitude() + "," + routeEnd.getLongitude());
                    params.put("route_remaining_distance", selected.getRemainingDistance());
                    routeTracker.reportResult("driver_route_boundary",
                            "received", null, null, selected.getRouteId(), params);
                    new StringBuilder().append("driver_route_boundary route=")
                            .append(selected.getRouteId()).append(" ").append(params);
                }
                new StringBuilder().append("sctx_identity role=driver phase=route_upload instance=")
                        .append(System.identityHashCode(sdkManager))
                        .append(config.describeAccounts()).append(" driverOrder=")
                        .append(LogFormat.formatId(snapshot.orderId)).append(" localOrder=")
                        .append(LogFormat.formatId(sdkManager.getOrderManager().getUsingOrder().getOrderId()))
                        .append(" routeOrder=")
                        .append(LogFormat.formatId(selected == null ? null : selected.getOrderId()))
                        .append(" route=")
                        .append(LogFormat.formatId(sdkManager.getRouteManager().getRouteId()));
                logIdentity("route_upload");
                // The route is uploaded before the step result is posted, and lastSearchedSnapshot
                // is recorded so that a repeated request for the same stops is skipped while
                // navigating.
                sdkManager.uploadRoutes();
                postStepSuccess(resultGeneration, DRIVER_ROUTE + "_search", 0); lastSearchedSnapshot = requestSnapshot;
                // pendingPlanCallback is cleared only if no newer callback replaced it during the
                // search.
                if (pendingPlanCallback == userCallback) pendingPlanCallback = null;
                userCallback.onResultCallback(plan, error);
            }

            private void handleSearchFailure(
                    long resultGeneration, long resultVersion, int code, String message) {
                // Internal SDK errors are posted as failures of the _search step;
                // pendingPlanCallback stays set for a retry on the next location.
                if (closed || resultGeneration != generation || resultVersion != planVersion) return;
                planning = false;
                postStepFailure(resultGeneration, DRIVER_ROUTE + "_search", code, message);
            }
        };
        NavSearchPoint from = new NavSearchPoint(position.getLatitude(), position.getLongitude());
        Stop actualDestination = nodes.get(nodes.size() - 1);
        NavSearchPoint to = new NavSearchPoint(actualDestination.latitude, actualDestination.longitude);
        // The route starts at the driver's converted last known location and ends at the last
        // routing node.
        sdkManager.searchCarRoutes(snapshot.orderId, from, to, wayPoints, DriveRoutePlanOptions.Companion.newBuilder().build(), searchCallback);
    }

    /**
     * Bumping planVersion makes any outstanding search result stale; the ETA cache is cleared
     * along with the plan state.
     */
    public void clearPlanState() {
        checkNotClosed();
        ++planVersion; planning = false; pendingPlanCallback = null; lastSearchedSnapshot = null;
        etaSourceRouteId = null; etaTargetStop = null; cachedEta = null;
    }

    /**
     * Idempotent. closed is set before resetting so that callbacks already posted are dropped and
     * later public calls throw through checkNotClosed.
     */
    public void close() {
        MainThreadGuard.assertMainThread();
        if (closed) return;
        closed = true;
        resetSession();
    }

    /**
     * Event parameters are gathered before resetSession, because the reset clears the snapshot and
     * sdkGenerationId that sctxParams reads. The adapter stays open afterwards and accepts a
     * snapshot for any driver order.
     */
    public void finishSession(String sctxId) {
        MainThreadGuard.assertMainThread();
        if (closed) return;
        Map<String, Object> end = sctxParams(currentRouteIdOrNull(), firstPassengerOrderId());
        end.put("sctxid", sctxId);
        resetSession();
        end.put("result", "success");
        SctxEventLog.report("driver_session_finished", end);
        new StringBuilder().append("driver_session_finished sctxid=").append(sctxId).append(" driverOrderId=")
                .append(end.get("driver_order_id")).append(" sdkGeneration=").append(end.get("sdk_generation"));
    }

    /**
     * Reconciles the SDK manager and location listener with the current snapshot. The manager
     * exists only while the snapshot needs a route. A navigator is bound only while a shared
     * passenger is active, and a navigator change forces release and recreation. The listener is
     * registered only while the snapshot is pooled-active.
     */
    public final void ensureSdk() {
        boolean needSdk = snapshot != null && snapshot.needsRoute();
        NavigatorDrive targetNavigator = needSdk && snapshot.hasActiveSharedPassenger()
                ? pendingNavigator : null;
        if (!needSdk || sdkManager != null && targetNavigator != activeNavigator) releaseSdk();
        if (needSdk && sdkManager == null) {
            // A new generation invalidates callbacks from every earlier manager; the listener
            // below captures this value to tag its own results.
            long nextGeneration = ++generation;
            TSLDExtendManager next = TSLDExtendManager.newInstance();
            try {
                new StringBuilder().append("sctx_identity role=driver phase=init instance=")
                        .append(System.identityHashCode(next)).append(config.describeAccounts())
                        .append(" driverOrder=").append(LogFormat.formatId(snapshot.orderId));
                new StringBuilder().append(" sdk 初始化设置的 driver id 11111111: ")
                        .append(config.toTlsPreference().getAccountId());
                TLSConfigPreference preference = config.toTlsPreference();
                if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    new StringBuilder().append("sctx_identity_raw role=driver phase=init sdkAccountId=")
                            .append(preference.getAccountId()).append(" driverOrderId").append(snapshot.orderId);
                }
                TencentSctxTracker.RideSession tracker = currentTracker();
                if (tracker != null) {
                    tracker.configureSdk(config, snapshot.orderId, null);
                    tracker.reset();
                }
                // Each manager gets a session id of a random UUID followed by its generation, for
                // example one ending in -3 for generation 3.
                sdkGenerationId = UUID.randomUUID().toString() + "-" + nextGeneration;
                SctxStateTracker.startSession(sctxParams(null, firstPassengerOrderId()),
                        sdkGenerationId);
                next.init(appContext, preference);
                TencentSctxTracker.RideSession configuredTracker = currentTracker();
                if (configuredTracker != null) {
                    configuredTracker.reportSourceSelected("sdk_init", true, null);
                }
                if (targetNavigator != null) next.setNaviManager(targetNavigator);
                next.setPushTimeInterval(config.updateInterval);
                next.addTLSDriverListener(new SimpleDriDataListener() {
                    @Override
                    public void onPushPositionSuc() {
                        // Position results are posted with the captured generation, so results
                        // from a manager that has since been released are dropped in
                        // onStepSucceeded or onStepFailed.
                        postStepSuccess(nextGeneration, DRIVER_POSITION, 0);
                    }
                    @Override
                    public void onPushPositionFail(int code, String message) {
                        postStepFailure(nextGeneration, DRIVER_POSITION, code, message);
                    }
                    @Override
                    public void onPushRouteSuc() {
                        mainHandler.post(() -> handleRouteSuccess(nextGeneration, next));
                    }
                    @Override
                    public void onPushRouteFail(int code, String message) {
                        mainHandler.post(() -> handleRouteFailure(nextGeneration, code, message));
                    }

                    private void handleRouteSuccess(long resultGeneration, TSLDExtendManager source) {
                        // A route success counts only if this very manager is still current, in
                        // addition to the generation check.
                        if (!closed && resultGeneration == generation && sdkManager == source) {
                            postStepSuccess(resultGeneration, DRIVER_ROUTE, 0);
                        }
                    }

                    private void handleRouteFailure(long resultGeneration, int code, String message) {
                        if (!closed && resultGeneration == generation) {
                            logIdentity("route_failed_code_" + code);
                            postStepFailure(resultGeneration, DRIVER_ROUTE, code, message);
                        }
                    }
                });
                // sdkManager is assigned before syncOrder and start because syncOrder reads it; if
                // start then throws, the catch block releases it through releaseSdk.
                sdkManager = next;
                activeNavigator = targetNavigator;
                syncOrder();
                next.start();
                TencentSctxTracker.RideSession started = currentTracker();
                if (started != null) started.setLifecycle("active");
            } catch (RuntimeException e) {
                TencentSctxTracker.RideSession failed = currentTracker();
                if (failed != null) {
                    Map<String, Object> failure = new HashMap<>();
                    failure.put("message", e.getMessage());
                    failed.reportResult("sdk_init_exception", "fail", null,
                            e.getClass().getSimpleName(), null, failure);
                    failed.setEngine(null);
                    failed.reportSourceSelected("sdk_init", false, "driver_init_failed");
                }
                SctxStateTracker.endSession(sctxParams(currentRouteIdOrNull(),
                        firstPassengerOrderId()));
                if (sdkManager == next) releaseSdk();
                else next.destroy();
                throw e;
            }
        }
        // The listener is added or removed only on a change, and locationRegistered then mirrors
        // the decision.
        boolean needsLocation = needSdk && snapshot.isPooledActive();
        if (needsLocation && !locationRegistered) {
            LocationProvider.getInstance().addListener(locationListener);
        }
        if (!needsLocation && locationRegistered) {
            LocationProvider.getInstance().removeListener(locationListener);
        }
        locationRegistered = needsLocation;
    }

    /**
     * generation is bumped first so anything already posted for the old manager is ignored. The
     * session is ended while the route id is still readable, plan and ETA state are cleared, and
     * the manager is stopped and then destroyed even if stopping throws. Calling it without a
     * manager still bumps generation and ends the session.
     */
    public final void releaseSdk() {
        ++generation;
        SctxStateTracker.endSession(sctxParams(currentRouteIdOrNull(), firstPassengerOrderId()));
        sdkGenerationId = null;
        planning = false; ++planVersion; pendingPlanCallback = null;
        lastSearchedSnapshot = null; etaSourceRouteId = null; etaTargetStop = null;
        cachedEta = null;
        TSLDExtendManager previous = sdkManager;
        sdkManager = null;
        activeNavigator = null;
        TencentSctxTracker.RideSession previousTracker = currentTracker();
        if (previousTracker != null) previousTracker.setLifecycle("stopped");
        if (previous != null) {
            try { previous.stop(); } finally { previous.destroy(); }
        }
    }

    /**
     * All pending main-thread posts are removed, including undelivered step and search results.
     * The snapshot and pending navigator are cleared even if releasing the SDK throws.
     */
    public final void resetSession() {
        if (locationRegistered) LocationProvider.getInstance().removeListener(locationListener);
        locationRegistered = false;
        mainHandler.removeCallbacksAndMessages(null);
        try {
            releaseSdk();
        } finally {
            snapshot = null;
            pendingNavigator = null;
        }
    }

    /**
     * Refuses without a manager or position, when the snapshot is not pooled-active, while the
     * navigator is navigating, or for invalid coordinates, recording the reason each time. A
     * non-null sdkManager implies a non-null snapshot, since the manager is created only from a
     * snapshot and released before the snapshot is cleared.
     */
    public final boolean uploadPosition(TLSBPosition position) {
        checkNotClosed();
        if (sdkManager == null || !snapshot.isPooledActive() || position == null) {
            SctxStateTracker.recordSubmitReject(sctxParams(currentRouteIdOrNull(),
                    firstPassengerOrderIdOrEmpty()), sdkManager == null || position == null
                    ? "sdk_not_ready" : "location_not_required");
            return false;
        }
        if (activeNavigator != null && activeNavigator.isNavigating()) {
            SctxStateTracker.recordSubmitReject(sctxParams(currentRouteIdOrNull(),
                    firstPassengerOrderIdOrEmpty()), "navigation_active");
            return false;
        }
        if (!TencentSctxSnapshot.isValidCoordinate(position.getLatitude(), position.getLongitude())) {
            SctxStateTracker.recordSubmitReject(sctxParams(currentRouteIdOrNull(),
                    firstPassengerOrderIdOrEmpty()), "invalid_coordinate");
            return false;
        }
        // A clone is uploaded, so the caller's position object is not handed to the SDK.
        sdkManager.uploadPosition(position.clone());
        SctxStateTracker.recordSubmit(sctxParams(currentRouteIdOrNull(), firstPassengerOrderIdOrEmpty()),
                position.getTime());
        return true;
    }

    /**
     * Requires a non-null snapshot and sdkManager. Writes to the SDK only when the order id or the
     * derived status differs; for example, a first stop that is a pickup gives status 2.
     */
    public final void syncOrder() {
        // SDK order status: 1 without stops, 2 while the next stop is a pickup, 3 otherwise.
        int sdkStatus = snapshot.stops.isEmpty() ? 1
                : snapshot.stops.get(0).pickup ? 2
                : 3;
        if (snapshot.orderId.equals(sdkManager.getOrderManager().getUsingOrder().getOrderId())
                && sdkManager.getOrderManager().getOrderStatus() == sdkStatus) return;
        sdkManager.getOrderManager().editCurrent().setOrderId(snapshot.orderId)
            .setOrderType(1).setOrderStatus(sdkStatus)
                .setDrvierStatus(2);
    }

    /**
     * Applies the same filter as uploadLocation but silently. It captures the generation before
     * posting, so an update that arrives after the manager was released or replaced is dropped on
     * the main thread.
     */
    private void onLocationChanged(DDLocation location) {
        if (location == null || location.getLatLng() == null
                || location.getFrom() == 999 || location.isMockGps == 1) return;
        final TLSBPosition position;
        try {
            position = toPosition(location);
        } catch (IllegalArgumentException e) {
            SctxStateTracker.recordSubmitReject(sctxParams(null, firstPassengerOrderIdOrEmpty()),
                    "invalid_coordinate");
            return;
        }
        long submittedGeneration = generation;
        mainHandler.post(() -> onPositionUpdate(submittedGeneration, position));
    }

    /**
     * After uploading, a plan request that was skipped or failed earlier is retried with its
     * stored callback.
     */
    private void onPositionUpdate(long submittedGeneration, TLSBPosition position) {
        if (closed || submittedGeneration != generation) return;
        uploadPosition(position);
        if (pendingPlanCallback != null && snapshot != null && !snapshot.stops.isEmpty()) {
            planRoute(pendingPlanCallback);
        }
    }

    /**
     * Converts the location's coordinate into the SDK coordinate system and copies time, accuracy,
     * direction as a float bearing, and speed.
     */
    public static TLSBPosition toPosition(DDLocation location) {
        TLSLatlng p = CoordinateConverter.convertToTls(location.getLatLng());
        TLSBPosition position = new TLSBPosition();
        position.setLatitude(p.getLatitude());
        position.setLongitude(p.getLongitude());
        position.setTime(location.getTimeStamp());
        position.setAccuracy(location.getAccuracy());
        position.setBearing((float) location.getDirection());
        position.setVelocity(location.getSpeed());
        return position;
    }

    /**
     * Stops are equal only with the same order id, the same pickup flag and exactly equal
     * coordinates; a stop moved by any amount counts as a different target.
     */
    public static boolean isSameStop(Stop first, Stop second) {
        return first.orderId.equals(second.orderId) && first.pickup == second.pickup
                && first.latitude == second.latitude && first.longitude == second.longitude;
    }

    /**
     * Always posts, even from the main thread, so the result is delivered after the current work
     * and dropped if the generation changed meanwhile. Code 0 means success, and any other code is
     * reported to the tracker as unavailable.
     */
    public final void postStepSuccess(long submittedGeneration, String step, int code) {
        mainHandler.post(() -> onStepSucceeded(submittedGeneration, step, code));
    }

    /**
     * Route and position steps are tracked through recordStep. Other steps, such as route search
     * and selection, are reported directly, and every step reaches the callback's onResult.
     */
    private void onStepSucceeded(long submittedGeneration, String step, int code) {
        if (closed || submittedGeneration != generation) return;
        recordStep(step, true, code, null);
        if (!DRIVER_ROUTE.equals(step) && !DRIVER_POSITION.equals(step)) {
            TencentSctxTracker.RideSession tracker = currentTracker();
            if (tracker != null) {
                tracker.reportResult(step, code == 0 ? "success" : "unavailable", null, null, null, null);
            }
        }
        if (resultCallback != null) resultCallback.onResult(step, code);
    }

    public final void postStepFailure(long submittedGeneration, String step, int code, String message) {
        mainHandler.post(() -> onStepFailed(submittedGeneration, step, code, message));
    }

    /**
     * Failures follow the same split as successes but carry a classified error and the message,
     * and reach the callback's onStatus instead.
     */
    private void onStepFailed(long submittedGeneration, String step, int code, String message) {
        if (closed || submittedGeneration != generation) return;
        recordStep(step, false, code, message);
        if (!DRIVER_ROUTE.equals(step) && !DRIVER_POSITION.equals(step)) {
            TencentSctxTracker.RideSession tracker = currentTracker();
            if (tracker != null) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("message", message);
                tracker.reportResult(step, "fail", code, TencentSctxTracker.classifyError(step, code, message), null, extras);
            }
        }
        if (resultCallback != null) resultCallback.onStatus(step, code, message);
    }

    public final void checkNotClosed() {
        MainThreadGuard.assertMainThread();
        if (closed) throw new IllegalStateException("Driver adapter is closed ");
    }

    /**
     * Id of the route the SDK is currently using, or null without a manager or route.
     */
    public final String currentRouteId() {
        TLSBRoute route = sdkManager == null ? null : sdkManager.getRouteManager().getUsingRoute();
        return route == null ? null : route.getRouteId();
    }

    public void logIdentity(String phase) {
        TLSBOrder local = sdkManager == null ? null : sdkManager.getOrderManager().getUsingOrder();
        TLSBRoute route = sdkManager == null ? null : sdkManager.getRouteManager().getUsingRoute();
        if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            new StringBuilder().append("sctx_identity_raw role=driver phase=").append(phase)
                    .append(" sdkAccountId=").append(config.getAccountId())
                    .append(" driverOrderId=").append(snapshot == null ? "<not_applied>" : snapshot.orderId)
                    .append(" localOrderId=").append(local == null ? "<none>" : local.getOrderId())
                    .append(" routeOrderId=").append(route == null ? "<none>" : route.getOrderId())
                    .append(" routeId=").append(route == null ? "<none>" : route.getRouteId());
        }
        new StringBuilder().append("sctx_identity role=driver phase=").append(phase)
                .append(" instance=").append(sdkManager == null ? "none"
                        : (Object) Integer.valueOf(System.identityHashCode(sdkManager)))
                .append(config.describeAccounts())
                .append(" driverOrder=").append(LogFormat.formatId(snapshot == null ? null : snapshot.orderId))
                .append(" localOrder=").append(LogFormat.formatId(local == null ? null : local.getOrderId()))
                .append(" routeOrder= ").append(LogFormat.formatId(route == null ? null : route.getOrderId()))
                .append(" route=").append(LogFormat.formatId(route == null ? null : route.getRouteId()));
    }

    /**
     * Exceptions from the SDK are swallowed here, so parameter building for reports never fails on
     * route lookup.
     */
    public final String currentRouteIdOrNull() {
        try {
            return sdkManager == null ? null : currentRouteId();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Uses the first stop of the snapshot as the target passenger; returns null when there is no
     * snapshot or no stop.
     */
    public final String firstPassengerOrderId() {
        return snapshot == null || snapshot.stops.isEmpty()
                ? null : snapshot.stops.get(0).orderId;
    }

    public final String firstPassengerOrderIdOrEmpty() {
        String orderId = firstPassengerOrderId();
        return orderId == null ? "" : orderId;
    }

    /**
     * Tracker parameters are added first and then overwritten by this adapter's keys. Passenger
     * and target order ids carry the same value, and missing values become empty strings. Any
     * exception yields an empty map, so reporting never interrupts the caller.
     */
    public final Map<String, Object> sctxParams(String routeId, String passengerOrderId) {
        try {
            Map<String, Object> values = new HashMap<>();
            TencentSctxTracker.RideSession tracker = currentTracker();
            if (tracker != null) values.putAll(tracker.buildEventParams());
            values.put("sdk_generation", sdkGenerationId);
            values.put("driver_order_id", snapshot == null ? "" : snapshot.orderId);
            values.put("passenger_order_id", passengerOrderId == null ? "" : passengerOrderId);
            values.put("target_order_id", passengerOrderId == null ? "" : passengerOrderId);
            values.put("route_id", routeId == null ? "" : routeId);
            values.put("route_mode", snapshot == null || snapshot.routeMode == null
                    ? "" : snapshot.routeMode.name().toLowerCase(Locale.ROOT));
            values.put("fallback_active", 0);
            return values;
        } catch (Exception ignored) {
            return new HashMap<>();
        }
    }

    /**
     * Only route and position steps are recorded. A failure also sends a detailed error report,
     * and every runtime exception is swallowed so tracking cannot break step delivery.
     */
    public final void recordStep(String step, boolean success, int code, String message) {
        try {
        TencentSctxTracker.RideSession tracker = currentTracker();
        if (tracker == null) return;
        if (!DRIVER_ROUTE.equals(step) && !DRIVER_POSITION.equals(step)) return;
        tracker.setSelectedRoute(currentRouteId());
        if (!success) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("message", message);
            extras.put("step", step);
            tracker.reportResult("sdk_error_detail", "fail", code, TencentSctxTracker.classifyError(step, code, message), null, extras);
        }
        tracker.reportOperation(step, success ? "success" : "fail",
                success ? null : code,
                success ? null : TencentSctxTracker.classifyError(step, code, message), null);
        SctxStateTracker.recordDriverResult(sctxParams(currentRouteIdOrNull(),
                firstPassengerOrderIdOrEmpty()), step, success);
        } catch (RuntimeException ignored) {
            // Tracking failures are ignored.
        }
    }

    /**
     * Trackers are looked up by the driver role and the snapshot's order id; without a snapshot
     * there is none and every report is skipped.
     */
    public final TencentSctxTracker.RideSession currentTracker() {
        return snapshot == null ? null : TencentSctxTracker.findSession("driver", snapshot.orderId);
    }
}
