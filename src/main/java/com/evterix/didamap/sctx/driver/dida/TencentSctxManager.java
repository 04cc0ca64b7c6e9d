/*
 * Runs navigation for a driver's current ride: order status changes become route searches on the
 * navigator, the returned routes are drawn as traffic-coloured polylines, a car marker follows
 * navigator location updates, and tracking events are sent about routes, congestion and leaving
 * the route. Two modes share the same fields. In the default mode, updateOrderStatus picks start
 * and end points and calls searchRoute with planCallback. In takeover mode, set by setTakeover, a
 * driver adapter plans routes and must accept each route selection before it is adopted.
 * navObserver keeps selectedRouteId, lastLocation and lastNavData current and starts a thread that
 * erases the travelled part of the selected line. pendingRoutes holds session keys, so a repeated
 * request with the same key reuses the routes already on screen; the resumed flag, set by resume
 * and cleared by pause, gates marker and line drawing.
 */
package com.evterix.didamap.sctx.driver.dida;

import app.sctx.order.DriverSdk;
import app.sctx.order.MapConfig;
import app.sctx.order.SCOrderManager;
import order.SctxDriver;
import app.sctx.upload.SctxState;
import app.sctx2.RouteConverter;
import app.route4.NavSdkRoutePlanner;
import app.view.NaviListener;
import manager.DidaMapManager;
import location.LocationProvider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.entity.RoutePlanPath;
import com.evterix.didamap.entity.SimpleMapPointEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.monitor.INavRecord;
import com.evterix.didamap.location.monitor.LocationMonitor;
import com.evterix.didamap.location.monitor.NavTrajectoryCoverage;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.poi.entity.DriverNavOffCacheEntity;
import com.evterix.didamap.map.poi.entity.JamInfoData;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.util.ColorUtils2;
import common.util.TaskExecutor;
import com.evterix.didamap.util.GeoUtils;
import com.evterix.didamap.util.JsonUtils;
import com.google.gson.Gson;
import com.tencent.map.fusionlocation.TencentLocationAdapter;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.MultiRouteConfig;
import com.tencent.navix.api.config.SimulatorConfig;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavDriveRouteData;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavRouteSegment;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.evterix.didamap.util.OverlayUtils;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.vector.utils.animation.MarkerTranslateAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TencentSctxManager implements SctxDriver, TencentMap.OnPolylineClickListener, BaseRouteSearchManager.RouteSearchCallback<NavDriveRoute> {
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
    /**
     * Storage key for the serialized off-route counters in navOffCache; pause writes it and resume
     * reads it back when no cache is held in memory.
     */
    public static final String NAV_OFF_CACHE_KEY = "SP_DRIVER_CACHE_NAV_OFF_DATA";
    /**
     * Storage key for the serialized jamInfo; pause and reportRoadStatus write it, and
     * planCallback reads it when jamInfo is still null.
     */
    public static final String NAV_INFO_CACHE_KEY = "SP_DRIVER_CACHE_NAV_INFO_DATA";
    public Context context;
    public DriverSdk appManager;
    public MapView mapView = null;
    public InfoReporter reporter;
    /**
     * Volatile because the erase thread reads the marker's position while callbacks replace or
     * remove the marker on other threads.
     */
    public volatile Marker carMarker;
    public NavLocationInfo lastLocation;
    public NaviListener orderCallback;
    public boolean orderRefreshed;
    /**
     * Stays -1 until the first updateOrderStatus; the values 1, 2 and 3 choose which point is
     * navigated to and which scene is reported.
     */
    public int orderStatus = -1;
    public MapConfig mapConfig;
    public MarkerTranslateAnimator carAnimator;
    /**
     * Time of the last info window display; starting at -1 lets the first animateCarMarker call
     * show the window at once.
     */
    public long lastMarkerShowTime = -1L;
    /**
     * Drawn polylines keyed by route id. A concurrent map, because the erase thread iterates the
     * keys while callback threads clear and refill it.
     */
    public ConcurrentHashMap<String, Polyline> routeLines = new ConcurrentHashMap<>();
    public BaseRouteSearchManager routePlanner;
    /**
     * Single preview line drawn by drawRouteLine from the route planner result; it is separate
     * from routeLines and is removed on its own.
     */
    public Polyline routeLine;
    public NavDriveDataInfo lastNavData;
    /**
     * An empty string means no route is selected yet; in takeover mode, clicks, selection and
     * navigator updates are ignored while it is empty.
     */
    public String selectedRouteId = "";
    /**
     * True when a driver adapter plans and selects routes; switching it through setTakeover resets
     * the route state.
     */
    public boolean takeoverEnabled;
    public com.evterix.didamap.sctx.tencent.TencentDriverAdapter tencentDriver;
    public NavigatorDrive navigator;
    public Rect padding;
    /**
     * The three traffic arrays have one entry per route point and are rebuilt by every draw, so
     * they describe the last line drawn; startRouteErase only checks that they exist.
     */
    public int[] trafficColors;
    public int[] trafficBorderColors;
    public int[] trafficIndexes;
    /**
     * Loop flag of eraseRunnable; clearing it ends the loop after at most one 150 ms sleep.
     */
    public volatile boolean eraseRunning = false;
    public Thread eraseThread;
    /**
     * Set by resume and cleared by pause; the car marker, line redraws and the erase thread only
     * run while it is true.
     */
    public volatile boolean resumed = false;
    /**
     * Session keys whose routes are on screen, each mapped to 1. shouldRecalculateRoute skips a
     * new search only when the current key is present. Reroute events, order status changes and
     * resets clear it.
     */
    public volatile HashMap<String, Integer> pendingRoutes = new HashMap<>();
    public NavSearchPoint startPoint;
    public NavSearchPoint endPoint;
    public String poiId = "";
    /**
     * Off-route counters for the current route session; reportOffRoute sends and replaces it, and
     * onStartRerouting increments its counters.
     */
    public DriverNavOffCacheEntity navOffCache = null;
    public INavRecord navRecord = new NavTrajectoryCoverage();
    public SCOrderManager currentOrder;
    public int navPreference;
    public String carNumber;
    /**
     * Last plan options builder given to applyPlanPreference; rerouteIfFarFromEnd builds from it
     * again, so the second search keeps the same preferences.
     */
    public DriveRoutePlanOptions.Builder planOptions = null;
    public NavSearchPoint searchStart;
    public NavSearchPoint searchEnd;
    /**
     * Congestion data for the current ride, matched by its rideOnly value: the first ETA in
     * seconds and the last remaining distance kept by reportRoadStatus.
     */
    public JamInfoData jamInfo = null;
    /**
     * True only while wrappedPlanCallback forwards a result; it is how planCallback tells adapter
     * plans apart from navigator searches in takeover mode.
     */
    public boolean planInProgress;
    /**
     * Key of the latest request, built by shouldRecalculateRoute; planCallback and
     * onRerouteDidSucceed add it to pendingRoutes once routes are drawn.
     */
    public volatile String sessionKey;
    public Gson gson = new Gson();
    /**
     * Static, so every instance shares it; cacheRoutePaths rebuilds it on a worker thread, keyed
     * by route index from 0.
     */
    public static SparseArray<RoutePlanPath> routePaths = new SparseArray<>();
    /**
     * Copy of the latest routes in takeover mode, used as a fallback whenever the navigator's own
     * route list lacks the selected id.
     */
    public List<NavDriveRoute> sdkRoutes = new ArrayList<>();
    /**
     * Given to the driver adapter in takeover mode. It raises planInProgress around the call so
     * that planCallback processes the result; the finally block lowers the flag even if
     * planCallback throws.
     */
    public final DriveRoutePlanRequestCallback wrappedPlanCallback = new DriveRoutePlanRequestCallback() {
        @Override
        public void onResultCallback(NavRoutePlan<NavDriveRoute> navRoutePlan, NavError navError) {
            TencentSctxManager.this.planInProgress = true;

            try {
                TencentSctxManager.this.planCallback.onResultCallback(navRoutePlan, navError);
            } finally {
                TencentSctxManager.this.planInProgress = false;
            }

        }
    };
    /**
     * Handles route plan results. In default mode it first checks that the route ends near the
     * destination, then draws all routes with the first one selected, reports them, records the
     * session key and updates jamInfo. In both modes it then starts navigation on the first route.
     */
    public DriveRoutePlanRequestCallback planCallback = new DriveRoutePlanRequestCallback() {
        @Override
        public void onResultCallback(final NavRoutePlan<NavDriveRoute> navRoutePlan, NavError navError) {
            // In takeover mode, results that reach this callback directly are dropped; only
            // results forwarded through wrappedPlanCallback, which set planInProgress, are
            // handled.
            if (!TencentSctxManager.this.takeoverEnabled || TencentSctxManager.this.planInProgress) {
                if (navRoutePlan != null) {
                    try {
                        // Old session keys are dropped before the new routes replace the drawn
                        // ones.
                        TencentSctxManager.this.pendingRoutes.clear();
                        final List<NavDriveRoute> routes = navRoutePlan.getRouteDatas();
                        // When rerouteIfFarFromEnd starts a second search, this result is
                        // discarded and the whole callback returns, so navigation waits for that
                        // search's result.
                        if (!TencentSctxManager.this.takeoverEnabled && !TencentSctxManager.this.rerouteIfFarFromEnd(routes)) {
                            return;
                        }

                        // Runs on a worker thread; it only reads the route list, which is why the
                        // same list can be drawn here at the same time.
                        TencentSctxManager.this.cacheRoutePaths(routes);
                        if (TencentSctxManager.this.takeoverEnabled) {
                            TencentSctxManager.this.sdkRoutes = new ArrayList<>(routes);
                        }

                        // Removes every drawn line first, so routes from an older plan never stay
                        // on the map next to the new ones.
                        TencentSctxManager.this.clearRouteLines();
                        // A marker left by a paused screen was removed, so one is created at the
                        // first point of the first route when the map is active again.
                        if (TencentSctxManager.this.resumed && (TencentSctxManager.this.carMarker == null || OverlayUtils.isRemoved(TencentSctxManager.this.carMarker))) {
                            TencentMap map = TencentSctxManager.this.mapView.getMap();
                            LatLng position = routes.get(0).getRoutePoints().get(0);
                            TencentSctxManager.this.carMarker = map.addMarker(new MarkerOptions(position).icon(BitmapDescriptorFactory.fromResource(TencentSctxManager.this.mapConfig.getCarIcon())).zIndex(20.0F).anchor(0.5F, 0.5F));
                        }

                        // Index 0 is drawn as selected and reported with route type "1".
                        TencentSctxManager.this.addRoutes(routes, 0, "1", true);
                        TencentSctxManager.this.moveCameraToRoute(routes.get(0));
                        // The selection must be updated before reportOffRoute, which stores this
                        // id in the new off-route cache.
                        TencentSctxManager.this.selectedRouteId = routes.get(0).getRouteId();
                        // Sends the off-route counters of the previous route, then starts new
                        // counters for this route (isFinish false).
                        TencentSctxManager.this.reportOffRoute(TencentSctxManager.this.selectedRouteId, false);
                        // Marks the current request as served, so an identical request later
                        // reuses these routes instead of searching again.
                        TencentSctxManager.this.pendingRoutes.put(TencentSctxManager.this.sessionKey, 1);
                        int size = routes.get(0).getRoutePoints().size();
                        // The last point of the first route is compared with the requested end
                        // point; reportRouteCalculating sends both and the distance between them.
                        LatLng point = routes.get(0).getRoutePoints().get(size - 1);
                        com.evterix.didamap.entity.LatLng plainEndPoint = new com.evterix.didamap.entity.LatLng(point.latitude, point.longitude, TYPE.TENCENT);
                        com.evterix.didamap.entity.LatLng plainOrGpsEndPoint = TencentSctxManager.this.endPoint != null ? new com.evterix.didamap.entity.LatLng(TencentSctxManager.this.endPoint.getLatitude(), TencentSctxManager.this.endPoint.getLongitude(), TYPE.TENCENT) : null;
                        // The code is -1 when no error came with the plan; route time is
                        // multiplied by 60 here and in the other reports that turn it into a
                        // duration.
                        TencentSctxManager.this.reportRouteCalculating(navError != null ? navError.getErrorCode().asValue() : -1, 1, TencentSctxManager.this.selectedRouteId, routes.get(0).getDistance(), routes.get(0).time * 60, "", plainEndPoint, plainOrGpsEndPoint);
                        // orderRefreshed comes from the third argument of updateOrderStatus; the
                        // full route list is only reported for statuses 1 and 3, and off the
                        // calling thread.
                        if (TencentSctxManager.this.orderRefreshed && (TencentSctxManager.this.orderStatus == 1 || TencentSctxManager.this.orderStatus == 3)) {
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    TencentSctxManager.this.reportNavRoutes(routes);
                                }
                            });
                        }

                        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onRouteSearchSuccess .");
                        // Jam info is only tracked in default mode and while the ride's
                        // businessStatus is below 50, the same limit reportRoadStatus checks.
                        if (!TencentSctxManager.this.takeoverEnabled && DriverSdk.getInstance().getOrderManager().getCurrentRide().businessStatus < 50) {
                            if (TencentSctxManager.this.jamInfo == null) {
                                String jamString = DidaMapManager.getInstance().getStorage().getString(TencentSctxManager.NAV_INFO_CACHE_KEY);
                                if (!TextUtils.isEmpty(jamString)) {
                                    JamInfoData jamInfoData = JsonUtils.instance.getGson().fromJson(jamString, JamInfoData.class);
                                    if (jamInfoData != null) {
                                        TencentSctxManager.this.jamInfo = jamInfoData;
                                    }
                                }
                            }

                            if (TencentSctxManager.this.jamInfo == null) {
                                TencentSctxManager.this.jamInfo = new JamInfoData();
                            }

                            // firstEta is kept for the whole ride. It is replaced only when the
                            // stored rideOnly differs from the current ride, or when no positive
                            // ETA was recorded yet. Example: a route of 12 minutes on a new ride
                            // gives firstEta 720.
                            if (!TencentSctxManager.this.jamInfo.rideOnly.equals(SctxState.getInstance().getRideOnly()) || TencentSctxManager.this.jamInfo.firstEta <= 0) {
                                List<NavDriveRoute> routeList2 = navRoutePlan.getRouteDatas();
                                if (routeList2 != null && routeList2.size() > 0) {
                                    NavDriveRoute firstNavDriveRoute = routeList2.get(0);
                                    TencentSctxManager.this.jamInfo.firstEta = firstNavDriveRoute.getTime() * 60;
                                    TencentSctxManager.this.jamInfo.rideOnly = SctxState.getInstance().getRideOnly();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onRouteSearchSuccess ,error:" + e.toString());
                    }

                    // This runs outside the try block, so navigation still starts when drawing or
                    // reporting threw an exception.
                    List<NavDriveRoute> routes = navRoutePlan.getRouteDatas();
                    if (routes != null && routes.size() > 0) {
                        // In takeover mode navigation starts only while a driver adapter is
                        // attached; finishOrder detaches it first.
                        if (!TencentSctxManager.this.isNavigationReady()) {
                            return;
                        }

                        boolean simulation = DidaMapManager.getInstance().isSimulateNavEnabled();
                        if (simulation) {
                            TencentSctxManager.this.navigator.simulator().setConfig(SimulatorConfig.builder(SimulatorConfig.Type.SIMULATE_LOCATIONS_ALONG_ROUTE).setSimulateSpeed(DidaMapManager.getInstance().getSimulateSpeed(55)).build());
                        }

                        // Called in both cases, so turning simulation off in settings also
                        // switches off a simulator that an earlier plan turned on.
                        TencentSctxManager.this.navigator.simulator().setEnable(simulation);
                        if (TencentSctxManager.this.takeoverEnabled) {
                            new StringBuilder().append("driver_navigation_mode simulator= ").append(simulation).append(" speed=")
                                    .append(simulation ? DidaMapManager.getInstance().getSimulateSpeed(55) : 0);
                        }

                        // Navigation always starts on the first route of the plan, matching the
                        // route drawn as selected above.
                        TencentSctxManager.this.selectedRouteId = navRoutePlan.getRouteDatas().get(0).getRouteId();
                        TencentSctxManager.this.navigator.startNavigation(TencentSctxManager.this.selectedRouteId);
                    }

                }
            }
        }
    };
    public String locationAddress = "";
    // Keeps erasing the travelled part of the main route line up to the car marker.
    public Runnable eraseRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass finds the drawn line whose id matches the route of the last location,
            // checks that the navigator still knows that route, and erases the line up to the car
            // marker's current position.
            while (TencentSctxManager.this.eraseRunning) {
                try {
                    List<NavDriveRoute> routes = new ArrayList<>();
                    if (TencentSctxManager.this.navigator != null && TencentSctxManager.this.navigator.getNavRouteDataInfo() != null) {
                        routes = TencentSctxManager.this.navigator.getNavRouteDataInfo().getRouteList();
                    }

                    if (TencentSctxManager.this.carMarker != null && TencentSctxManager.this.carMarker.getPosition() != null) {
                        for (String routeId : TencentSctxManager.this.routeLines.keySet()) {
                            if (routeId.equals(TencentSctxManager.this.lastLocation.getMainRouteLocation().routeId)) {
                                for (NavDriveRoute navDriveRoute : routes) {
                                    if (navDriveRoute.getRouteId().equals(routeId) && TencentSctxManager.this.carMarker != null) {
                                        int idx = TencentSctxManager.this.lastLocation.getMainRouteLocation().pointIdx;
                                        // Point indexes 0 and 1 both erase from the start of the
                                        // line.
                                        if (idx <= 1) {
                                            idx = 0;
                                        }

                                        TencentSctxManager.this.routeLines.get(routeId).eraseTo(idx, TencentSctxManager.this.carMarker.getPosition());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Fixed 150 ms period; the car marker animation moves between passes, so each
                    // erase catches up with it.
                    Thread.sleep(150L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Receives the navigator's callbacks; both update handlers return early when isNavigationReady
     * is false, so takeover mode without an adapter ignores all updates.
     */
    public final SimpleNavigatorDriveObserver navObserver = new SimpleNavigatorDriveObserver() {
        @Override
        public void onNavLocationInfoUpdate(NavLocationInfo locationInfo) {
            super.onNavLocationInfoUpdate(locationInfo);
            if (!TencentSctxManager.this.isNavigationReady()) {
                return;
            }

            // The navigator may switch routes by itself; in takeover mode the switch is adopted
            // only after the adapter accepts it.
            if (TencentSctxManager.this.takeoverEnabled && locationInfo != null) {
                TencentSctxManager.this.syncRouteFromNavigator(locationInfo.routeId);
            }

            // After the sync, updates for any route other than the selected one are dropped, so
            // the marker and reports follow only the adopted route.
            if (TencentSctxManager.this.takeoverEnabled && (locationInfo == null || TencentSctxManager.this.selectedRouteId.isEmpty() || !TencentSctxManager.this.selectedRouteId.equals(locationInfo.routeId))) {
                return;
            }

            try {
                if (locationInfo != null && locationInfo.getMainRouteLocation().routeId != null && !locationInfo.getMainRouteLocation().routeId.isEmpty()) {
                    if (TencentSctxManager.this.reporter != null) {
                        TencentSctxManager.this.reporter.setNavLocationInfo(locationInfo);
                    }

                    List<NavDriveRoute> navDataInfo = new ArrayList<>();
                    if (TencentSctxManager.this.navigator != null && TencentSctxManager.this.navigator.getNavRouteDataInfo() != null) {
                        navDataInfo = TencentSctxManager.this.navigator.getNavRouteDataInfo().getRouteList();
                    }

                    // When the navigator moved to another of its routes, that route becomes
                    // selected and all lines are redrawn; the marker is not moved on this update
                    // and catches up on the next.
                    if (!locationInfo.getMainRouteLocation().routeId.equals(TencentSctxManager.this.selectedRouteId)) {
                        for (NavDriveRoute navDriveRoute : navDataInfo) {
                            if (navDriveRoute.getRouteId().equals(locationInfo.getMainRouteLocation().routeId)) {
                                TencentSctxManager.this.selectedRouteId = locationInfo.getMainRouteLocation().routeId;
                                TencentSctxManager.this.selectRoute(TencentSctxManager.this.selectedRouteId);
                                return;
                            }
                        }
                    }

                    // Started again on each update, since pause and missing preconditions leave
                    // the erase loop stopped.
                    if (!TencentSctxManager.this.eraseRunning) {
                        TencentSctxManager.this.startRouteErase();
                    }

                    // lastLocation still holds the previous update here, so the marker animates
                    // from the previous fix to this one over the time between their timestamps.
                    if (TencentSctxManager.this.lastLocation != null && TencentSctxManager.this.lastLocation.getMainRouteLocation().routeId.equals(locationInfo.getMainRouteLocation().routeId)) {
                        LatLng[] locations = new LatLng[]{new LatLng(TencentSctxManager.this.lastLocation.getMainRouteLocation().getOrigLocation().latLng.latitude, TencentSctxManager.this.lastLocation.getMainRouteLocation().getOrigLocation().getLatLng().longitude), new LatLng(locationInfo.getMainRouteLocation().getOrigLocation().latLng.latitude, locationInfo.getMainRouteLocation().getOrigLocation().getLatLng().longitude)};
                        // Example: fixes 1 apart in timestamp give duration 1, which
                        // animateCarMarker multiplies by 1000 for the animator.
                        TencentSctxManager.this.animateCarMarker(locations, locationInfo.getMainRouteLocation().getOrigLocation().timestamp - TencentSctxManager.this.lastLocation.getMainRouteLocation().getOrigLocation().timestamp, locationInfo.getMainRouteLocation().getOrigLocation().getDirection());
                    } else {
                        LatLng carPos = new LatLng(locationInfo.getMainRouteLocation().getOrigLocation().latLng.latitude, locationInfo.getMainRouteLocation().getOrigLocation().getLatLng().longitude);
                        // Without a previous fix on the same route, the marker jumps to the new
                        // position, and only while the map is active.
                        if (TencentSctxManager.this.resumed) {
                            if (TencentSctxManager.this.carMarker != null && !OverlayUtils.isRemoved(TencentSctxManager.this.carMarker)) {
                                TencentSctxManager.this.carMarker.setPosition(carPos);
                                TencentSctxManager.this.carMarker.setRotation(locationInfo.getMainRouteLocation().getOrigLocation().getDirection());
                            } else {
                                TencentSctxManager.this.carMarker = TencentSctxManager.this.mapView.getMap().addMarker(new MarkerOptions(carPos).icon(BitmapDescriptorFactory.fromResource(TencentSctxManager.this.mapConfig.getCarIcon())).zIndex(20.0F).position(carPos).anchor(0.5F, 0.5F).rotation(locationInfo.getMainRouteLocation().getOrigLocation().getDirection()));
                            }
                        }
                    }

                    if (DriverSdk.getInstance().getDriverPositionListener() != null) {
                        DriverSdk.getInstance().getDriverPositionListener().onDriverPositionChanged(new com.evterix.didamap.entity.LatLng(locationInfo.getMainRouteLocation().getOrigLocation().getLatLng().latitude, locationInfo.getMainRouteLocation().getOrigLocation().getLatLng().longitude));
                    }

                    // Stored after the marker work, because animateCarMarker needs the previous
                    // fix and the erase thread reads this one.
                    TencentSctxManager.this.lastLocation = locationInfo;
                    TencentSctxManager.this.reportLocation(TencentSctxManager.this.lastLocation);
                }
            } catch (Exception e) {
                DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onUpdateAttachedLocation  error: " + e.toString());
            }

        }

        // Pushes remaining distance and time to the order callback, keeps the erase thread
        // running, records coverage and sends the congestion report.
        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo navDriveDataInfo) {
            super.onNavDataInfoUpdate(navDriveDataInfo);
            if (!TencentSctxManager.this.isNavigationReady()) {
                return;
            }

            if (TencentSctxManager.this.takeoverEnabled && navDriveDataInfo != null) {
                TencentSctxManager.this.syncRouteFromNavigator(navDriveDataInfo.getMainRouteId());
            }

            if (TencentSctxManager.this.takeoverEnabled && (navDriveDataInfo == null || TencentSctxManager.this.selectedRouteId.isEmpty() || !TencentSctxManager.this.selectedRouteId.equals(navDriveDataInfo.getMainRouteId()))) {
                return;
            }

            try {
                if (navDriveDataInfo != null && navDriveDataInfo.getMainRouteData().routeId != null && !navDriveDataInfo.getMainRouteData().routeId.isEmpty()) {
                    if (TencentSctxManager.this.reporter != null) {
                        TencentSctxManager.this.reporter.onNavDataUpdate(navDriveDataInfo, TencentSctxManager.this.orderStatus);
                    }

                    if (TencentSctxManager.this.orderCallback != null) {
                        int[] remaining;
                        // Without a reporter, remaining distance is sent as it is and remaining
                        // time multiplied by 60; with one, the reporter computes both, and a null
                        // result sends nothing.
                        if (TencentSctxManager.this.reporter == null) {
                            remaining = new int[]{navDriveDataInfo.mainRouteData.getRemainingDist(), navDriveDataInfo.getMainRouteData().getRemainingTime() * 60};
                        } else {
                            remaining = TencentSctxManager.this.reporter.getRemainingRoute(navDriveDataInfo);
                        }

                        if (remaining != null) {
                            // Index 0 carries the distance and index 1 the time, followed by the
                            // main route id.
                            TencentSctxManager.this.orderCallback.onNaviError(remaining[0], remaining[1], navDriveDataInfo.mainRouteId);
                        }
                    }

                    if (!TencentSctxManager.this.eraseRunning) {
                        TencentSctxManager.this.startRouteErase();
                    }

                    if (TencentSctxManager.this.lastLocation != null) {
                        // Coverage needs both the route data and the last matched location, so it
                        // is skipped until the first location update.
                        TencentSctxManager.this.navRecord.onNavLocationInfoUpdate(navDriveDataInfo, TencentSctxManager.this.lastLocation);
                    }

                    TencentSctxManager.this.lastNavData = navDriveDataInfo;
                    // Argument 0 means the driver is still on the route; onStartRerouting passes
                    // 1.
                    TencentSctxManager.this.reportRoadStatus(0);
                }
            } catch (Exception e) {
                DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onUpdateAttachedLocation  error: " + e.toString());
            }

        }

        @Override
        public void onAddAlternativeRoutes(List<NavDriveRoute> list) {
            super.onAddAlternativeRoutes(list);
        }

        @Override
        public void onDeleteAlternativeRoutes(List<String> list) {
            super.onDeleteAlternativeRoutes(list);
        }

        @Override
        public void onStartRerouting(int mode) {
            super.onStartRerouting(mode);
            // Only mode 1 is counted as leaving the route; other modes only call the superclass
            // method.
            if (mode == 1) {
                try {
                    TencentSctxManager.this.pendingRoutes.clear();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 4);
                    map.put("status", TencentSctxManager.this.getOrderInfo().getCurrentRide().businessStatus);
                    map.put("ride_only", SctxState.getInstance().getRideOnly());
                    map.put("sctxid", SctxState.getInstance().getSctxId());
                    map.put("isStation", TencentSctxManager.this.getOrderInfo().getCurrentRide().isStation);
                    // The event name depends on the business type: 0 uses one key and every other
                    // value the second key.
                    String key = DriverSdk.getInstance().getBusinessType() == 0 ? "sjd_czc_sctx_off_route" : "ckd_service_sfc_driver_sctx_off_route";
                    DidaMapManager.getInstance().trackEvent(key, map);
                    // Without an off-route cache the counters are not touched, and the road status
                    // report below is skipped as well.
                    if (TencentSctxManager.this.navOffCache == null) {
                        return;
                    }

                    ++TencentSctxManager.this.navOffCache.offRouteCount;
                    // Each event counts in the total and in exactly one of the background and
                    // foreground counters.
                    if (LocationProvider.getInstance().isBackground()) {
                        TencentSctxManager.this.navOffCache.backgroundoffRouteCount++;
                    } else {
                        TencentSctxManager.this.navOffCache.foregroundoffRouteCount++;
                    }

                    TencentSctxManager.this.reportRoadStatus(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();

            try {
                if (TencentSctxManager.this.orderCallback != null && TencentSctxManager.this.getOrderInfo() != null) {
                    // Ride status 1 sends "start" and status 3 sends "end"; other statuses send
                    // nothing, and any exception is ignored.
                    if (TencentSctxManager.this.getOrderInfo().getCurrentRide().status == 1) {
                        TencentSctxManager.this.orderCallback.onNaviData("start");
                    } else if (TencentSctxManager.this.getOrderInfo().getCurrentRide().status == 3) {
                        TencentSctxManager.this.orderCallback.onNaviData("end");
                    }
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onRerouteDidSucceed(int reroutingMode, NavDriveRoutePlan navDriveRoutePlan) {
            super.onRerouteDidSucceed(reroutingMode, navDriveRoutePlan);
            // Default mode always handles the new plan; takeover mode needs an attached adapter
            // and an existing selection.
            if (!TencentSctxManager.this.takeoverEnabled || TencentSctxManager.this.isNavigationReady() && !TencentSctxManager.this.selectedRouteId.isEmpty()) {
                try {
                    List<NavDriveRoute> routes = navDriveRoutePlan.getRouteDatas();
                    TencentSctxManager.this.pendingRoutes.clear();
                    TencentSctxManager.this.cacheRoutePaths(routes);
                    if (TencentSctxManager.this.takeoverEnabled) {
                        TencentSctxManager.this.sdkRoutes = new ArrayList<>(routes);
                    }

                    TencentSctxManager.this.clearRouteLines();
                    if (TencentSctxManager.this.carMarker == null && TencentSctxManager.this.resumed) {
                        TencentSctxManager.this.carMarker = TencentSctxManager.this.mapView.getMap().addMarker(new MarkerOptions(routes.get(0).getRoutePoints().get(0)).icon(BitmapDescriptorFactory.fromResource(TencentSctxManager.this.mapConfig.getCarIcon())).zIndex(20.0F).anchor(0.5F, 0.5F));
                    }

                    // Navigator reroutes in mode 1 report route type "1" and all other modes "2".
                    TencentSctxManager.this.addRoutes(routes, 0, reroutingMode == 1 ? "1" : "2", true);
                    TencentSctxManager.this.moveCameraToRoute(routes.get(0));
                    TencentSctxManager.this.selectedRouteId = routes.get(0).getRouteId();
                    TencentSctxManager.this.pendingRoutes.put(TencentSctxManager.this.sessionKey, 1);
                    DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onRouteSearchSuccess .");
                } catch (Exception e) {
                    e.printStackTrace();
                    DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onRouteSearchSuccess ,error:" + e.toString());
                }
            }

        }

        // A failed reroute clears the session keys, so the next request with the same key searches
        // again.
        @Override
        public void onRerouteDidFail(int reroutingMode, NavError navError) {
            super.onRerouteDidFail(reroutingMode, navError);
            TencentSctxManager.this.pendingRoutes.clear();
        }

        // Any new route result from the navigator clears the session keys; planCallback adds the
        // current key again after drawing.
        @Override
        public void onRouteRequestDidSucceed(NavDriveRoutePlan navDriveRoutePlan) {
            super.onRouteRequestDidSucceed(navDriveRoutePlan);
            TencentSctxManager.this.pendingRoutes.clear();
        }
    };

    /**
     * Creating an instance creates the navigator and registers navObserver at once, so callbacks
     * can arrive before a map view is attached.
     */
    public TencentSctxManager(Context context, MapConfig mapConfig) {
        this.context = context;
        this.mapConfig = mapConfig;
        this.reporter = DriverSdk.getInstance().getInfoReporter();
        this.appManager = DriverSdk.getInstance();
        this.initNavigator(context);
        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager init success .");
    }

    public void resume() {
        if (this.mapView != null) {
            this.mapView.onResume();
        }

        this.resumed = true;
        // Lines are redrawn only after resumed is set, because redrawCachedRoutes does nothing
        // while it is false.
        this.redrawCachedRoutes();

        try {
            // Reads the same key that pause writes; a counter object already in memory is kept
            // instead of the stored one.
            if (this.navOffCache == null) {
                String offString = DidaMapManager.getInstance().getStorage().getString("SP_DRIVER_CACHE_NAV_OFF_DATA");
                if (!TextUtils.isEmpty(offString)) {
                    DriverNavOffCacheEntity entity = JsonUtils.instance.getGson().fromJson(offString, DriverNavOffCacheEntity.class);
                    if (entity != null) {
                        this.navOffCache = entity;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a clicked polyline's overlay id back to its route id through routeLines and selects
     * that route. In takeover mode, clicks are ignored until a route has been selected.
     */
    public void handleRouteLineClick(String routeId) {
        if (routeId != null && (!this.takeoverEnabled || !this.selectedRouteId.isEmpty())) {
            for (String tencentRouteId : this.routeLines.keySet()) {
                Polyline candidate = this.routeLines.get(tencentRouteId);
                // Compares against the polyline id, not the route id, because the map reports
                // clicks by overlay.
                if (candidate != null && routeId.equals(candidate.getId())) {
                    new StringBuilder().append("driver_light_route_click routeId=").append(tencentRouteId);
                    try {
                        this.selectRoute(tencentRouteId);
                    } catch (RuntimeException e) {
                        new StringBuilder().append("driver_light_route_select_failed routeId=").append(tencentRouteId);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Repeats the last status with the last refresh flag, which runs the search or reuse path
     * again for the same ride state.
     */
    public void updateCurrentOrderStatus(String sessionKey) {
        this.updateOrderStatus(sessionKey, this.orderStatus, this.orderRefreshed);
    }

    public void reportNavRecord() {
        this.navRecord.report();
    }

    /**
     * Makes routeId the main route, restarts navigation on it and redraws all routes with it on
     * top. In takeover mode the adapter must accept the choice first; if it refuses, nothing
     * changes.
     */
    public void selectRoute(String routeId) {
        if (!this.takeoverEnabled || !this.selectedRouteId.isEmpty()) {
            // Default mode needs the navigator to be navigating with route data; takeover mode
            // only needs a navigator.
            if (routeId != null && !routeId.isEmpty() && this.navigator != null && (this.takeoverEnabled || this.navigator.isNavigating() && this.navigator.getNavRouteDataInfo() != null)) {
                List<NavDriveRoute> data = new ArrayList<>();
                if (this.navigator != null && this.navigator.getNavRouteDataInfo() != null) {
                    data = this.navigator.getNavRouteDataInfo().getRouteList();
                }

                // In takeover mode the navigator's list is used only when it contains routeId;
                // otherwise the adapter's cached routes are searched.
                if (this.takeoverEnabled) {
                    boolean found = false;
                    if (data != null) {
                        for (NavDriveRoute route : data) {
                            if (route != null && routeId.equals(route.getRouteId())) {
                                found = true;
                                break;
                            }
                        }
                    }

                    if (!found) {
                        data = this.sdkRoutes;
                    }
                }

                if (data != null && !data.isEmpty()) {
                    for (int i = 0; i < data.size(); ++i) {
                        if (data.get(i).getRouteId().equals(routeId)) {
                            // Default mode treats the route as accepted without asking anyone.
                            boolean sdkSelected = !this.takeoverEnabled;
                            if (this.takeoverEnabled) {
                                sdkSelected = this.tencentDriver != null && this.tencentDriver.selectRoute(routeId);
                            }

                            if (!sdkSelected) {
                                new StringBuilder().append("driver_selected_route_unavailable routeId=").append(routeId);
                                return;
                            }

                            // Reached only after acceptance, so in takeover mode the adapter is
                            // attached and isNavigationReady below is true.
                            this.selectedRouteId = routeId;
                            this.navigator.setMainRoute(routeId);
                            if (this.isNavigationReady()) {
                                this.navigator.startNavigation(routeId);
                            }

                            if (this.takeoverEnabled) {
                                this.sdkRoutes = new ArrayList<>(data);
                            }

                            // Redraws every route in the list with index i selected; needReport
                            // true reports the new choice with route type "1".
                            this.clearRouteLines();
                            this.addRoutes(data, i, "1", true);
                            new StringBuilder().append("driver_light_route_selected routeId=").append(routeId)
                                    .append(" sdkSelected=").append(sdkSelected);
                            return;
                        }
                    }

                }
            }
        }
    }

    public void setOrderCallback(NaviListener orderCallback) {
        this.orderCallback = orderCallback;
    }

    /**
     * Rejects a null view. Lines drawn on a different map are cleared before the new view replaces
     * it, and the info window for every marker comes from mapConfig.
     */
    public void attachMapView(DiDaMapView mapView, SimpleRideInfo orderInfo) {
        if (mapView == null) {
            throw new NullPointerException("mapView is null");
        } else {
            DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager attachMapView.");
            // Polylines belong to the map that drew them, so routeLines would point at overlays of
            // the old map without this clear.
            if (this.mapView != mapView.getRealMapView()) {
                this.clearRouteLines();
            }

            this.mapView = (MapView) mapView.getRealMapView();
            // getInfoWindow returns the same configured view for every marker, and getInfoContents
            // returns null.
            this.mapView.getMap().setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return TencentSctxManager.this.mapConfig != null ? TencentSctxManager.this.mapConfig.getInfoWindow() : null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * Ends the current route session: closes the adapter's session, removes all overlays, stops
     * the erase loop and navigation, and marks the ride as status 4 on the reporter.
     */
    @Override
    public void finishOrder(String deviation, boolean isFinish) {
        com.evterix.didamap.sctx.tencent.TencentDriverAdapter adapter = this.tencentDriver;
        // The adapter is detached before its session is closed, so isNavigationReady is already
        // false in takeover mode and navigator callbacks during teardown are ignored.
        this.tencentDriver = null;
        if (adapter != null) {
            try {
                adapter.finishSession(deviation);
            } catch (RuntimeException e) {
                new StringBuilder().append("driver_session_close_failed sctxid=").append(deviation);
            }
        }

        if (this.carMarker != null) {
            OverlayUtils.remove(this.carMarker);
            this.carMarker = null;
        }

        this.clearRouteLines();
        if (this.routeLine != null && !OverlayUtils.isRemoved(this.routeLine) && this.routeLine.isVisible()) {
            OverlayUtils.remove(this.routeLine);
        }

        // Ends the erase loop after its current pass; it must not run against the cleared
        // routeLines.
        this.eraseRunning = false;
        if (this.navigator != null) {
            this.navigator.stopNavigation();
        }

        if (this.reporter != null) {
            this.reporter.setRideStatus(4);
            // Reporter state is reset only when an adapter session was closed.
            if (adapter != null) {
                this.reporter.resetState();
            }
        }

        this.pendingRoutes.clear();
        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager finishOrder .");
    }

    @Override
    public SparseArray<RoutePlanPath> getRoutePaths() {
        return routePaths;
    }

    /**
     * Switches between default and takeover modes. A change wipes the selection, cached routes,
     * last location and nav data, session keys and drawn lines, and stops navigation, so that
     * neither mode reuses the other's routes.
     */
    public void setTakeover(boolean enabled, com.evterix.didamap.sctx.tencent.TencentDriverAdapter driver) {
        // A change means the mode flips, or takeover stays on with a different adapter instance.
        // Example: (true, A) followed by (true, B) is a change; (false, A) followed by (false, B)
        // is not.
        boolean changed = this.takeoverEnabled != enabled || enabled && this.tencentDriver != driver;
        this.takeoverEnabled = enabled;
        this.tencentDriver = driver;
        new StringBuilder().append("driver_navigation_select enabled=").append(enabled).append(" driver=").append(driver != null)
                .append(" takeover=").append(changed).append(" reporter=").append(this.reporter != null);
        if (this.reporter != null) {
            this.reporter.setNavigating(enabled);
        }

        // The reporter's navigating flag is updated before this check, even when nothing else
        // changes.
        if (changed) {
            this.selectedRouteId = "";
            this.sdkRoutes.clear();
            this.lastNavData = null;
            this.lastLocation = null;
            this.pendingRoutes.clear();
            if (this.reporter != null) {
                this.reporter.resetState();
            }

            if (this.navigator != null) {
                this.navigator.stopNavigation();
            }

            this.clearRouteLines();
            this.eraseRunning = false;
        }

    }

    @Deprecated
    public void setTakeoverLegacy(boolean enabled, com.evterix.didamap.sctx.tencent.TencentDriverAdapter tencentDriver) {
        this.setTakeover(enabled, tencentDriver);
    }

    /**
     * True while the navigator is guiding along a route.
     */
    public boolean isNavigating() {
        return this.navigator != null && this.navigator.isNavigating();
    }

    /**
     * True in default mode; in takeover mode only while an adapter is attached.
     */
    public final boolean isNavigationReady() {
        return !this.takeoverEnabled || this.tencentDriver != null;
    }

    /**
     * Adopts a route the navigator switched to by itself in takeover mode. It acts only when both
     * ids are non-empty and differ, and the adapter must accept the new id before selection,
     * cache, lines and report are updated.
     */
    public final void syncRouteFromNavigator(String routeId) {
        if (this.takeoverEnabled && !TextUtils.isEmpty(routeId) && !TextUtils.isEmpty(this.selectedRouteId) && !routeId.equals(this.selectedRouteId)) {
            List<NavDriveRoute> routes = null;
            if (this.navigator != null && this.navigator.getNavRouteDataInfo() != null) {
                routes = this.navigator.getNavRouteDataInfo().getRouteList();
            }

            // A null or empty navigator list falls back to the adapter's cached routes.
            if (routes == null || routes.isEmpty()) {
                routes = this.sdkRoutes;
            }

            if (routes == null) {
                return;
            }

            for (int i = 0; i < routes.size(); ++i) {
                NavDriveRoute route = routes.get(i);
                if (route != null && routeId.equals(route.getRouteId())) {
                    // If the adapter refuses, the old selection stays, and the caller then drops
                    // this update because its route id no longer matches.
                    boolean sdkSelected = this.tencentDriver != null && this.tencentDriver.selectRoute(routeId);
                    if (!sdkSelected) {
                        new StringBuilder().append("driver_navigator_route_sdk_sync_failed routeId=").append(routeId);
                        return;
                    }

                    this.selectedRouteId = routeId;
                    this.sdkRoutes = new ArrayList<>(routes);
                    // Lines are redrawn only while the map is active; addRoutes is told not to
                    // report, because the report below always runs.
                    if (this.resumed && this.mapView != null) {
                        this.clearRouteLines();
                        this.addRoutes(routes, i, "1", false);
                    }

                    // Reported with route type "1", even when nothing was redrawn.
                    if (this.reporter != null) {
                        this.reporter.reportRoute(route, "1");
                    }

                    new StringBuilder().append("driver_navigator_route_changed routeId=").append(routeId)
                            .append(" sdkSelected=").append(sdkSelected);
                    return;
                }
            }

            new StringBuilder().append("driver_navigator_route_missing routeId=").append(routeId);
        }
    }

    /**
     * Sends the traffic status of the remaining main route. It sends only once fewer than the
     * limit minus 1000 m remain, or on a deviation (1) when a matching stored distance exists. The
     * limit is jamInfo.remainingDist for the current ride, or 7000 m by default.
     */
    public final void reportRoadStatus(int deviation) {
        try {
            if (DriverSdk.getInstance().getOrderManager() == null || DriverSdk.getInstance().getOrderManager().getCurrentRide() == null) {
                return;
            }

            // Rides whose businessStatus is 50 or more are never reported.
            if (DriverSdk.getInstance().getOrderManager().getCurrentRide().businessStatus >= 50) {
                return;
            }

            int config;
            // The stored distance counts only when it is positive and belongs to the current ride;
            // otherwise the 7000 m default applies.
            if (this.jamInfo != null && this.jamInfo.remainingDist > 0 && this.jamInfo.rideOnly != null && DriverSdk.getInstance().getOrderManager().getCurrentRide() != null && this.jamInfo.rideOnly.equals(SctxState.getInstance().getRideOnly())) {
                config = this.jamInfo.remainingDist;
            } else {
                config = 7000;
            }

            if (this.lastNavData != null) {
                NavDriveRouteData mainRouteData = this.lastNavData.mainRouteData;
                if (mainRouteData != null) {
                    int remainingDist = mainRouteData.getRemainingDist();
                    // Example: with no stored distance, config becomes 6000. A remaining 6500 m
                    // without deviation returns, and a remaining 5000 m is stored and reported.
                    config -= 1000;
                    // At or above the threshold, only a deviation with valid stored jam info for
                    // this ride gets through.
                    if (remainingDist >= config) {
                        if (deviation != 1) {
                            return;
                        }

                        if (this.jamInfo == null || this.jamInfo.remainingDist <= 0 || this.jamInfo.rideOnly == null || DriverSdk.getInstance().getOrderManager().getCurrentRide() == null || !this.jamInfo.rideOnly.equals(SctxState.getInstance().getRideOnly())) {
                            return;
                        }
                    }

                    // Storing the current remaining distance lowers the threshold for the next
                    // call, because the stored value becomes the limit from then on.
                    if (this.jamInfo != null && this.lastNavData.mainRouteData.getRemainingDist() < config) {
                        this.jamInfo.rideOnly = SctxState.getInstance().getRideOnly();
                        this.jamInfo.remainingDist = this.lastNavData.mainRouteData.getRemainingDist();
                        Gson gson = JsonUtils.instance.getGson();
                        String jamString = gson.toJson(this.jamInfo);
                        DidaMapManager.getInstance().getStorage().saveString("SP_DRIVER_CACHE_NAV_INFO_DATA", jamString);
                    }

                    // Set again without the threshold check, so a deviation report also moves the
                    // stored distance forward.
                    this.jamInfo.rideOnly = SctxState.getInstance().getRideOnly();
                    this.jamInfo.remainingDist = this.lastNavData.mainRouteData.getRemainingDist();
                    HashMap<String, Object> params = new HashMap<>();
                    List<Integer> statusList = new ArrayList<>();
                    List<Integer> distanceList = new ArrayList<>();
                    List<NavRouteTrafficItem> routeTrafficItems = this.lastNavData.getMainRouteData().getTrafficItems();
                    int currIndex = this.lastNavData.getMainRouteData().getCurrPointIdx();
                    int index = 0;

                    // The report starts at the first traffic item whose end point is after
                    // currIndex. If no item matches, it starts at 0.
                    for (int i = 0; i < routeTrafficItems.size(); ++i) {
                        if (routeTrafficItems.get(i).getTo() > currIndex) {
                            index = i;
                            break;
                        }
                    }

                    // Example: item ends at 10, 25 and 40 with currIndex 12 give index 1, so the
                    // items ending at 25 and 40 are reported, in route order.
                    for (; index < routeTrafficItems.size(); ++index) {
                        NavRouteTrafficItem routeTrafficItem = routeTrafficItems.get(index);
                        statusList.add(routeTrafficItem.trafficStatus);
                        distanceList.add(routeTrafficItem.distance);
                    }

                    params.put("road_status", statusList);
                    params.put("road_dis", distanceList);
                    params.put("route_id", this.lastNavData.mainRouteId);
                    params.put("is_deviation_from_navigation", deviation);
                    // The first ETA stored for this ride in planCallback, not the current
                    // remaining time.
                    params.put("eta", this.jamInfo.firstEta);
                    params.put("ride_only", SctxState.getInstance().getRideOnly());
                    params.put("sctx_id", SctxState.getInstance().getSctxId());
                    DidaMapManager.getInstance().trackEvent("ddcx_sfc_driver_order_detail_page_get_psg_dis_less6km_routeCongestionStatus", params);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing the keys makes the next shouldRecalculateRoute return true, so a new search runs.
     */
    public void clearRouteCache() {
        this.pendingRoutes.clear();
    }

    /**
     * Reports a route that ends away from the requested destination: the requested end point with
     * its POI id, and the route's actual last point.
     */
    public final void reportSearchRouteAbnormal(NavSearchPoint endPoint, com.evterix.didamap.entity.LatLng nowOrFirst) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("status", this.getOrderInfo().getCurrentRide().businessStatus);
            params.put("ride_only", SctxState.getInstance().getRideOnly());
            params.put("sctxid", SctxState.getInstance().getSctxId());
            params.put("lat", endPoint.getLatitude());
            params.put("lng", endPoint.getLongitude());
            params.put("uid", endPoint.getPoiId());
            params.put("end_lat", nowOrFirst.lat);
            params.put("end_lng", nowOrFirst.lng);
            if (this.getOrderInfo() != null && this.getOrderInfo().getCurrentRide() != null) {
                params.put("isStation", this.getOrderInfo().getCurrentRide().isStation);
            }

            DidaMapManager.getInstance().trackEvent("ckd_tx_driver_search_route_abnormal", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports the route list of a new plan. It does nothing unless start and end points and the
     * current ride are known. route_list_tx holds, for each route, the start point of each segment
     * followed by "_".
     */
    public final void reportNavRoutes(List<NavDriveRoute> routes) {
        try {
            if (routes != null && routes.size() != 0 && this.startPoint != null && this.endPoint != null) {
                if (this.currentOrder != null && this.currentOrder.getCurrentRide() != null) {
                    Map<String, Object> paramsMap = new HashMap<>();
                    long nowTime = System.currentTimeMillis();
                    String driverCid = this.currentOrder.getCurrentRide().driverCid;
                    String orderId = this.currentOrder.getCurrentRide().orderId;
                    paramsMap.put("cid", driverCid);
                    // The navigation id joins the driver cid and the current time in milliseconds,
                    // so each call gets a new one.
                    paramsMap.put("navi_id", driverCid + "_" + nowTime);
                    paramsMap.put("ride_id", orderId);
                    paramsMap.put("route_id", "");
                    int navScene = 0;
                    paramsMap.put("from_page", 0);
                    paramsMap.put("route_id_tx", routes.get(0).routeId);
                    paramsMap.put("start_time", nowTime);
                    paramsMap.put("type", 1);
                    paramsMap.put("start_point", this.gson.toJson(this.toMapPointEntity(this.startPoint)));
                    paramsMap.put("end_point", this.gson.toJson(this.toMapPointEntity(this.endPoint)));
                    paramsMap.put("way_points", "");
                    paramsMap.put("distance", routes.get(0).getDistance());
                    paramsMap.put("duration", routes.get(0).getTime() * 60);
                    // Status 1 gives scene 2, status 3 gives scene 3, and anything else 0.
                    if (this.orderStatus == 1) {
                        navScene = 2;
                    } else if (this.orderStatus == 3) {
                        navScene = 3;
                    }

                    paramsMap.put("navi_scene", navScene);
                    paramsMap.put("navi_preference", this.navPreference);
                    paramsMap.put("traffic_restriction", DriverSdk.getInstance().getNavConfig().isTrafficRestrictionEnabled());
                    paramsMap.put("car_number", this.carNumber);
                    paramsMap.put("init_route_id_tx", "");
                    StringBuffer stringBuffer = new StringBuffer();

                    // Example: two routes with two segments each give "a;b;_c;d;_", where each
                    // letter is a formatted point ending in ";".
                    for (NavDriveRoute navDriveRoute : routes) {
                        List<LatLng> latLngs = navDriveRoute.getRoutePoints();
                        List<com.evterix.didamap.entity.LatLng> latLngsForMapClient = new ArrayList<>();
                        if (latLngs != null) {
                            for (LatLng latLng : latLngs) {
                                latLngsForMapClient.add(new com.evterix.didamap.entity.LatLng(latLng.getLatitude(), latLng.getLongitude(), TYPE.TENCENT));
                            }
                        }

                        // Segment start indexes point into the converted point list of the same
                        // route, so each index must be within that route's points.
                        for (NavRouteSegment segmentItem : navDriveRoute.getSegmentItems()) {
                            stringBuffer.append(this.formatLatLng(latLngsForMapClient.get(segmentItem.getFrom())));
                        }

                        stringBuffer.append("_");
                    }

                    paramsMap.put("route_list_tx", stringBuffer.toString());
                    DidaMapManager.getInstance().trackEvent("ckd_service_sfc_driver_navi_route", paramsMap);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Tracks the result of a route calculation. When both points are given, it adds both in
     * converted coordinates and the distance between them as nav_distance.
     */
    public final void reportRouteCalculating(int statusCode, int from, String routeId, int distance, int duration, String message, com.evterix.didamap.entity.LatLng nowOrFirst, com.evterix.didamap.entity.LatLng destLatLng) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("tencent_type", from);
            params.put("routeID", routeId);
            params.put("remainingDistance", distance);
            params.put("remainingTime", duration);
            // The caller passes -1 when the plan came without an error.
            params.put("code", statusCode);
            params.put("message", message);
            params.put("sctxid", SctxState.getInstance().getSctxId());
            params.put("ride_only", SctxState.getInstance().getRideOnly());
            params.put("poiId", this.poiId);
            params.put("status", DriverSdk.getInstance().getOrderManager().getCurrentRide().businessStatus);
            params.put("routeId", routeId);
            if (this.getOrderInfo() != null && this.getOrderInfo().getCurrentRide() != null) {
                params.put("isStation", this.getOrderInfo().getCurrentRide().isStation);
            }

            // Both points are needed, since the distance is only computed between them.
            if (nowOrFirst != null && destLatLng != null) {
                double dis = GeoUtils.distanceBetween(nowOrFirst, destLatLng);
                params.put("nav_last_lat", nowOrFirst.getBDLatLng().lat);
                params.put("nav_last_lng", nowOrFirst.getBDLatLng().lng);
                params.put("end_lat", destLatLng.getBDLatLng().lat);
                params.put("end_lng", destLatLng.getBDLatLng().lng);
                params.put("nav_distance", dis);
            }

            DidaMapManager.getInstance().trackEvent("ckd_service_sfc_driver_sctx_calculating_route", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tracks the start of a route search with both end points and their POI ids; any exception,
     * such as a missing order, is printed and the event is dropped.
     */
    public final void reportStartNav(NavSearchPoint startPoint, NavSearchPoint endPoint) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("status", this.getOrderInfo().getCurrentRide().businessStatus);
            params.put("ride_only", SctxState.getInstance().getRideOnly());
            params.put("sctxid", SctxState.getInstance().getSctxId());
            params.put("start_lat", startPoint.getLatitude());
            params.put("start_lng", startPoint.getLongitude());
            params.put("start_poi_id", startPoint.getPoiId());
            params.put("end_lat", endPoint.getLatitude());
            params.put("end_lng", endPoint.getLongitude());
            params.put("end_poi_id", endPoint.getPoiId());
            if (this.getOrderInfo() != null && this.getOrderInfo().getCurrentRide() != null) {
                params.put("isStation", this.getOrderInfo().getCurrentRide().isStation);
            }

            DidaMapManager.getInstance().trackEvent("ckd_tx_driver_start_nav", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Code 1 is sent when the start point uses a POI id and 2 for every end point; exceptions are
     * ignored.
     */
    public final void reportDdsctxNav(int code) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("type", "4");
            if (this.getOrderInfo() != null && this.getOrderInfo().getCurrentRide() != null) {
                params.put("isStation", this.getOrderInfo().getCurrentRide().isStation);
            }

            DidaMapManager.getInstance().trackEvent("sjd_czc_ddsctx_driver_nav", params);
        } catch (Exception e) {
        }

    }

    /**
     * Sends the counters of the current off-route cache, if any. Unless isFinish is set, it then
     * starts a new zeroed cache for routeId; with isFinish the cache stays as it is.
     */
    public final void reportOffRoute(String routeId, boolean isFinish) {
        try {
            // The first call of a session has no cache yet, so nothing is sent then.
            if (this.navOffCache != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("ride_only", this.navOffCache.ride_only);
                params.put("status", this.navOffCache.status);
                params.put("start_lat", this.navOffCache.start_lat);
                params.put("start_lng", this.navOffCache.start_lng);
                params.put("end_lat", this.navOffCache.end_lat);
                params.put("end_lng", this.navOffCache.end_lng);
                if (this.navOffCache.end_poi != null) {
                    params.put("end_poi", this.navOffCache.end_poi);
                }

                params.put("offRouteCount", this.navOffCache.offRouteCount);
                params.put("backgroundoffRouteCount", this.navOffCache.backgroundoffRouteCount);
                params.put("foregroundoffRouteCount", this.navOffCache.foregroundoffRouteCount);
                params.put("routeId", this.navOffCache.routeId);
                if (this.getOrderInfo() != null && this.getOrderInfo().getCurrentRide() != null) {
                    params.put("isStation", this.getOrderInfo().getCurrentRide().isStation);
                }

                DidaMapManager.getInstance().trackEvent("ckd_tx_driver_sctx_off_route", params);
            }

            if (!isFinish) {
                this.navOffCache = new DriverNavOffCacheEntity();
                // Without both start and end points the new cache keeps its default fields, and
                // the route id is not stored either.
                if (this.startPoint != null && this.endPoint != null) {
                    this.navOffCache.start_lat = this.startPoint.getLatitude();
                    this.navOffCache.start_lng = this.startPoint.getLongitude();
                    this.navOffCache.end_lat = this.endPoint.getLatitude();
                    this.navOffCache.end_lng = this.endPoint.getLongitude();
                    this.navOffCache.end_poi = this.endPoint.getPoiId();
                    this.navOffCache.ride_only = SctxState.getInstance().getRideOnly();
                    this.navOffCache.status = DriverSdk.getInstance().getOrderManager().getCurrentRide().businessStatus;
                    this.navOffCache.routeId = routeId;
                    this.navOffCache.offRouteCount = 0;
                    this.navOffCache.foregroundoffRouteCount = 0;
                    this.navOffCache.backgroundoffRouteCount = 0;
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Recreates the car marker at the previous fix and animates it along latLngs. Nothing happens
     * without a map, previous fix, config or points, or while paused.
     */
    public final void animateCarMarker(LatLng[] latLngs, long duration, float direction) {
        if (this.mapView != null && this.lastLocation != null && this.mapConfig != null && latLngs != null && latLngs.length > 0 && this.resumed) {
            // lastLocation still holds the previous fix when this is called from navObserver, so
            // the new marker starts where the old animation ended.
            LatLng carPos = new LatLng(this.lastLocation.getMainRouteLocation().getOrigLocation().getLatLng().latitude, this.lastLocation.getMainRouteLocation().getOrigLocation().getLatLng().longitude);
            if (this.carMarker != null) {
                OverlayUtils.remove(this.carMarker);
            }

            this.carMarker = this.mapView.getMap().addMarker(new MarkerOptions(carPos).icon(BitmapDescriptorFactory.fromResource(this.mapConfig.getCarIcon())).zIndex(20.0F).anchor(0.5F, 0.5F).rotation(this.lastLocation.getMainRouteLocation().getOrigLocation().getDirection()));
            long now = System.currentTimeMillis();
            // The info window is shown at most once every 900 ms, because the marker is recreated
            // on every update.
            if (now - this.lastMarkerShowTime > 900L) {
                this.carMarker.showInfoWindow();
                this.lastMarkerShowTime = System.currentTimeMillis();
            }

            // A zero or negative time gap leaves the marker at the previous fix without animation.
            if (duration > 0L) {
                if (this.carAnimator == null) {
                    this.carAnimator = new MarkerTranslateAnimator(this.carMarker, duration * 1000L, latLngs, true);
                } else {
                    // The running animation is cancelled and ended before a new one starts, so two
                    // animators never move the same marker.
                    this.carAnimator.cancelAnimation();
                    this.carAnimator.endAnimation();
                    this.carAnimator = new MarkerTranslateAnimator(this.carMarker, duration * 1000L, latLngs, true);
                }

                this.carAnimator.startAnimation();
            }

        }
    }

    /**
     * Fits the camera to the caller's points plus the rest of the current route from the car
     * onward. It stores padding for moveCameraToRoute and needs at least two points with non-zero
     * coordinates.
     */
    public void fitCameraToRoutes(ArrayList<LatLng> points, Rect padding, boolean animate) {
        if (padding != null && this.mapView != null) {
            // Stored first, so later moveCameraToRoute calls use this padding instead of their 50
            // px default.
            this.padding = padding;
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            // This is the caller's own list, so the car position and route points are appended to
            // it.
            ArrayList<LatLng> latLngs = points;
            List<NavDriveRoute> navDataInfo = new ArrayList<>();
            if (this.navigator != null && this.navigator.getNavRouteDataInfo() != null) {
                navDataInfo = this.navigator.getNavRouteDataInfo().getRouteList();
            }

            if (navDataInfo != null && !navDataInfo.isEmpty()) {
                // With a last fix, the camera covers the car position and the route from the fix's
                // point index to the end; without one, the whole first route.
                if (this.lastLocation != null) {
                    latLngs.add(new LatLng(this.lastLocation.getMainRouteLocation().getOrigLocation().latLng.latitude, this.lastLocation.getMainRouteLocation().getOrigLocation().getLatLng().longitude));
                    boolean hasAdd = false;

                    for (int i = 0; i < navDataInfo.size(); ++i) {
                        NavDriveRoute route = navDataInfo.get(i);
                        if (this.lastLocation.getMainRouteLocation().routeId.equals(route.getRouteId())) {
                            // Example: a fix at point index 40 on a 100-point route adds points 40
                            // to 99.
                            latLngs.addAll(route.getRoutePoints().subList(this.lastLocation.getMainRouteLocation().pointIdx, navDataInfo.get(i).getRoutePoints().size()));
                            hasAdd = true;
                            break;
                        }
                    }

                    // When the fix's route is not in the navigator list, the first route is used
                    // as a whole.
                    if (!hasAdd) {
                        latLngs.addAll(navDataInfo.get(0).getRoutePoints());
                    }
                } else {
                    latLngs.addAll(navDataInfo.get(0).getRoutePoints());
                }
            }

            ArrayList<LatLng> pointsList = new ArrayList<>();
            if (latLngs != null) {
                try {
                    if (latLngs.size() > 0) {
                        for (LatLng latLng : latLngs) {
                            // Points with a latitude or longitude of exactly 0 are dropped, along
                            // with nulls.
                            if (latLng != null && latLng.latitude != 0.0D && latLng.longitude != 0.0D) {
                                pointsList.add(latLng);
                            }
                        }
                    }

                    latLngs = pointsList;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                latLngs = pointsList;
            }

            // Fewer than two points would give bounds that cannot be fitted, so the camera stays
            // where it is.
            if (latLngs.size() < 2) {
                return;
            }

            boundsBuilder.include(latLngs);
            LatLngBounds bounds = boundsBuilder.build();
            if (animate) {
                // The animated move lasts 100 ms and takes no callback.
                this.mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding.left, padding.right, padding.top, padding.bottom), 100L, (TencentMap.CancelableCallback) null);
            } else {
                this.mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding.left, padding.right, padding.top, padding.bottom));
            }

        }
    }

    /**
     * Moves the camera without animation so that the route fits, using the same filter for null
     * and zero points as fitCameraToRoutes.
     */
    public final void moveCameraToRoute(NavDriveRoute route) {
        if (this.mapView != null) {
            // Each side defaults to 50 px until fitCameraToRoutes has stored a padding.
            int left = this.padding != null ? this.padding.left : 50;
            int top = this.padding != null ? this.padding.top : 50;
            int right = this.padding != null ? this.padding.right : 50;
            int bottom = this.padding != null ? this.padding.bottom : 50;
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            List<LatLng> latLngs = route.getRoutePoints();
            ArrayList<LatLng> pointsList = new ArrayList<>();
            if (latLngs != null) {
                try {
                    if (latLngs.size() > 0) {
                        for (LatLng latLng : latLngs) {
                            if (latLng != null && latLng.latitude != 0.0D && latLng.longitude != 0.0D) {
                                pointsList.add(latLng);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            boundsBuilder.include(pointsList);
            LatLngBounds bounds = boundsBuilder.build();
            this.mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
        }
    }

    public final void addEndPointMarker(double lat, double lng) {
        if (this.mapView != null && this.mapConfig != null) {
            LatLng endPoint = new LatLng(lat, lng);
            // Anchored at the bottom centre, so the pin's tip sits on the point; this marker is
            // not kept in any field.
            this.mapView.getMap().addMarker(new MarkerOptions(endPoint).icon(BitmapDescriptorFactory.fromResource(this.mapConfig.getEndPointIcon())).anchor(0.5F, 1.0F));
        }
    }

    public final void addStartPointMarker(double lat, double lng) {
        if (this.mapView != null && this.mapConfig != null) {
            LatLng startPoint = new LatLng(lat, lng);
            // Anchored like the end marker; neither marker is removed by clearRouteLines.
            this.mapView.getMap().addMarker(new MarkerOptions(startPoint).icon(BitmapDescriptorFactory.fromResource(this.mapConfig.getStartPointIcon())).anchor(0.5F, 1.0F));
        }
    }

    /**
     * Draws every route, the selected one first, and reports the selected one when needReport is
     * true and a reporter exists. Without a map, nothing is drawn or reported.
     */
    public final void addRoutes(List<NavDriveRoute> routes, int selectIndex, String routeType, boolean needReport) {
        String routeId;
        // routeId is only used in the diagnostic text and is null for an out-of-range index.
        if (routes != null && selectIndex >= 0 && selectIndex < routes.size() && routes.get(selectIndex) != null) {
            routeId = routes.get(selectIndex).getRouteId();
        } else {
            routeId = null;
        }

        StringBuilder builder = new StringBuilder().append("legacy_add_routes needReport=").append(needReport).append(" nav=")
                .append(this.takeoverEnabled).append(" routeId=").append(routeId).append(" routes=")
                .append(routes == null ? -1 : routes.size()).append(" select=").append(selectIndex).append(" mapView=")
                .append(this.mapView != null).append(" mapReady=");
        builder.append(this.mapView != null && this.mapView.getMap() != null).append(" resumed=").append(this.resumed).append(" reporter=")
                .append(this.reporter != null);
        if (this.mapView != null && this.mapView.getMap() != null) {
            try {
                // The selected line gets z-index 15 and the others 10, so it stays on top no
                // matter what order they are drawn in.
                this.addRouteLine(routes.get(selectIndex), true);
                for (int i = 0; i < routes.size(); ++i) {
                    if (i != selectIndex) {
                        this.addRouteLine(routes.get(i), false);
                    }
                }

                // Reported with the given routeType; exceptions while drawing or reporting are
                // logged, not thrown.
                if (this.reporter != null && needReport) {
                    this.reporter.reportRoute(routes.get(selectIndex), routeType);
                    new StringBuilder().append("legacy_add_routes_report routeId=").append(routeId)
                            .append(" routeType=").append(routeType);
                }

                DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager addRoutes . ");
            } catch (Exception e) {
                DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager addRoutes ,error: " + e.toString());
            }
            return;
        }

        new StringBuilder().append("legacy_add_routes_skip reason=map_not_ready needReport=").append(needReport).append(" nav=")
                .append(this.takeoverEnabled).append(" routeId=").append(routeId);
    }

    /**
     * Removes each drawn line that is still visible and not yet removed, then empties the map in
     * every case.
     */
    public final void clearRouteLines() {
        if (!this.routeLines.isEmpty()) {
            for (String routeId : this.routeLines.keySet()) {
                if (this.routeLines.get(routeId) != null) {
                    Polyline routeLine = this.routeLines.get(routeId);
                    if (!OverlayUtils.isRemoved(routeLine) && routeLine.isVisible()) {
                        OverlayUtils.remove(this.routeLines.get(routeId));
                    }
                }
            }

            // The map is emptied even for lines that were already removed, so no stale entry is
            // left.
            this.routeLines.clear();
        }
    }

    /**
     * Copies one numbered preference onto both builders with matching flags, where avoidTraffic
     * mirrors avoidCongestion. Values below 10 and values from 10 up that are not handled below
     * leave both builders as they are.
     */
    public final void applyPlanPreference(DriveRoutePlanOptions.Builder builder, NavRerouteReqParam.SearchPreferenceParamBuilder sdkBuilder, int preference) {
        this.planOptions = builder;
        // Mapping: 10 prefers highways; 12 avoids congestion; 13 and 18 avoid congestion, tolls
        // and highways; 14 and 17 avoid congestion and tolls; 15 avoids congestion and highways;
        // 16 avoids tolls and highways; 19 prefers highways; 20 avoids congestion and prefers
        // highways.
        if (preference >= 10) {
            if (preference == 10) {
                builder.avoidCongestion(false);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                sdkBuilder.avoidTraffic(false);
                sdkBuilder.avoidToll(false);
                sdkBuilder.avoidHighway(false);
                sdkBuilder.preferHighway(true);
            }

            if (preference == 12) {
                builder.avoidCongestion(true);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(false);
                sdkBuilder.avoidTraffic(true);
                sdkBuilder.avoidToll(false);
                sdkBuilder.avoidHighway(false);
                sdkBuilder.preferHighway(false);
            }

            if (preference == 14) {
                builder.avoidCongestion(true);
                builder.avoidToll(true);
                builder.avoidHighway(false);
                builder.preferHighway(false);
                sdkBuilder.avoidTraffic(true);
                sdkBuilder.avoidToll(true);
                sdkBuilder.avoidHighway(false);
                sdkBuilder.preferHighway(false);
            }

            if (preference == 13) {
                builder.avoidCongestion(true);
                builder.avoidToll(true);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                sdkBuilder.avoidTraffic(true);
                sdkBuilder.avoidToll(true);
                sdkBuilder.avoidHighway(true);
                sdkBuilder.preferHighway(false);
            }

            if (preference == 15) {
                builder.avoidCongestion(true);
                builder.avoidToll(false);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                sdkBuilder.avoidTraffic(true);
                sdkBuilder.avoidToll(false);
                sdkBuilder.avoidHighway(true);
                sdkBuilder.preferHighway(false);
            }

            if (preference == 16) {
                builder.avoidCongestion(false);
                builder.avoidToll(true);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                sdkBuilder.avoidTraffic(false);
                sdkBuilder.avoidToll(true);
                sdkBuilder.avoidHighway(true);
                sdkBuilder.preferHighway(false);
            }

            if (preference == 17) {
                builder.avoidCongestion(true);
                builder.avoidToll(true);
                builder.avoidHighway(false);
                builder.preferHighway(false);
                sdkBuilder.avoidTraffic(true);
                sdkBuilder.avoidToll(true);
                sdkBuilder.avoidHighway(false);
                sdkBuilder.preferHighway(false);
            }

            if (preference == 18) {
                builder.avoidCongestion(true);
                builder.avoidToll(true);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                sdkBuilder.avoidTraffic(true);
                sdkBuilder.avoidToll(true);
                sdkBuilder.avoidHighway(true);
                sdkBuilder.preferHighway(false);
            }

            if (preference == 20) {
                builder.avoidCongestion(true);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                sdkBuilder.avoidTraffic(true);
                sdkBuilder.avoidToll(false);
                sdkBuilder.avoidHighway(false);
                sdkBuilder.preferHighway(true);
            }

            if (preference == 19) {
                builder.avoidCongestion(false);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                sdkBuilder.avoidTraffic(false);
                sdkBuilder.avoidToll(false);
                sdkBuilder.avoidHighway(false);
                sdkBuilder.preferHighway(true);
            }

            // planOptions already points at this builder from the first line, so below 10 it is
            // still kept for rerouteIfFarFromEnd.
            this.planOptions = builder;
        }
    }

    /**
     * Redraws all routes with the selected one on top, without reporting. It only acts while
     * resumed and when a route is selected; in takeover mode the adapter's cached routes are used
     * when the navigator lacks the selection.
     */
    public final void redrawCachedRoutes() {
        if (this.resumed) {
            List<NavDriveRoute> data = new ArrayList<>();
            if (this.navigator != null && this.navigator.getNavRouteDataInfo() != null) {
                data = this.navigator.getNavRouteDataInfo().getRouteList();
            }

            StringBuilder builder = new StringBuilder().append("legacy_draw_cache nav=").append(this.takeoverEnabled).append(" currentRoute=")
                    .append(this.selectedRouteId).append(" navRoutes=").append(data == null ? -1 : data.size()).append(" sdkCache=")
                    .append(this.sdkRoutes.size()).append(" reporter=");
            builder.append(this.reporter != null);
            // In default mode the navigator list is used as it is, even when it lacks the selected
            // id; then nothing is drawn.
            if (this.takeoverEnabled) {
                boolean match = false;
                if (data != null) {
                    for (NavDriveRoute route : data) {
                        if (route != null && this.selectedRouteId.equals(route.getRouteId())) {
                            match = true;
                            break;
                        }
                    }
                }

                if (!match) {
                    data = this.sdkRoutes;
                }
            }

            // A selected id missing from the list leaves the existing lines in place.
            if (!data.isEmpty() && !TextUtils.isEmpty(this.selectedRouteId)) {
                for (int i = 0; i < data.size(); ++i) {
                    if (data.get(i).getRouteId().equals(this.selectedRouteId)) {
                        this.clearRouteLines();
                        this.addRoutes(data, i, "1", false);
                        return;
                    }
                }

            }
        }
    }

    /**
     * Draws the planner's preview route as the single routeLine, coloured like a selected route,
     * not clickable and below the selected navigation line.
     */
    public final void drawRouteLine(NavDriveRoute route) {
        List<NavRouteTrafficItem> trafficItems = route.getTrafficItems();
        int pointSize = route.getRoutePoints().size();
        int bkSize = trafficItems.size();
        this.trafficColors = new int[pointSize];
        this.trafficIndexes = new int[pointSize];
        this.trafficBorderColors = new int[pointSize];
        int pos = 0;
        int lastPos = 0;

        // Each traffic item colours the points from its start up to but not including its end; the
        // last point takes the colour of the item that reaches it.
        for (int i = 0; i < bkSize; ++i) {
            int from = trafficItems.get(i).getFrom();
            if (from >= lastPos) {
                lastPos = from;
            }

            int to = trafficItems.get(i).getTo();
            int color = ColorUtils2.getRouteColor(trafficItems.get(i).getTrafficStatus().asValue(), true);
            int borderColor = ColorUtils2.getTrafficColor(trafficItems.get(i).getTrafficStatus().asValue(), true);

            // Example: 6 points with items [0,3) and [3,5) colour points 0 to 2 with the first
            // colour and points 3 to 5 with the second, because the loop also runs while lastPos
            // equals the last index, 5.
            for (; lastPos < to || lastPos == pointSize - 1; ++lastPos) {
                this.trafficColors[pos] = color;
                this.trafficIndexes[pos] = pos;
                this.trafficBorderColors[pos] = borderColor;
                ++pos;
            }

            lastPos = to;
        }

        // Each point has its own colour index, so a colour change falls exactly on a point
        // boundary; the erased part is drawn grey.
        PolylineOptions options = new PolylineOptions().addAll(route.getRoutePoints()).width(35.0F).arrow(true).colors(this.trafficColors, this.trafficIndexes).borderColors(this.trafficBorderColors).borderWidth(5.0F).eraseColor(Color.parseColor("#999B9D")).zIndex(10);
        RouteConverter.applyRoadNames(options, route, pointSize);

        try {
            // Only one preview line exists at a time; the old one is removed before the new one is
            // added.
            if (this.routeLine != null && !OverlayUtils.isRemoved(this.routeLine) && this.routeLine.isVisible()) {
                OverlayUtils.remove(this.routeLine);
            }

            this.routeLine = this.mapView.getMap().addPolyline(options);
        } catch (Exception e) {
        }

    }

    /**
     * Draws one route as a clickable traffic-coloured line, replacing any line with the same route
     * id. A selected line is erased at once up to the car, so a redraw does not show the travelled
     * part again.
     */
    public final void addRouteLine(NavDriveRoute route, boolean isSelected) {
        // An existing line for this id is removed first, so redraws never stack two overlays for
        // one route.
        if (this.routeLines != null && this.routeLines.get(route.getRouteId()) != null) {
            Polyline removeLastLine = this.routeLines.get(route.getRouteId());
            if (removeLastLine != null && !OverlayUtils.isRemoved(removeLastLine) && removeLastLine.isVisible()) {
                OverlayUtils.remove(removeLastLine);
            }

            this.routeLines.remove(route.getRouteId());
        }

        List<NavRouteTrafficItem> trafficItems = route.getTrafficItems();
        int pointSize = route.getRoutePoints().size();
        int bkSize = trafficItems.size();
        this.trafficColors = new int[pointSize];
        this.trafficIndexes = new int[pointSize];
        this.trafficBorderColors = new int[pointSize];
        int pos = 0;
        int lastPos = 0;

        for (int i = 0; i < bkSize; ++i) {
            int from = trafficItems.get(i).getFrom();
            if (from >= lastPos) {
                lastPos = from;
            }

            int to = trafficItems.get(i).getTo();
            int color = ColorUtils2.getRouteColor(trafficItems.get(i).getTrafficStatus().asValue(), isSelected);
            int borderColor = ColorUtils2.getTrafficColor(trafficItems.get(i).getTrafficStatus().asValue(), isSelected);

            // Same colouring as drawRouteLine; isSelected only changes the colour shades and the
            // z-index.
            for (; lastPos < to || lastPos == pointSize - 1; ++lastPos) {
                this.trafficColors[pos] = color;
                this.trafficIndexes[pos] = pos;
                this.trafficBorderColors[pos] = borderColor;
                ++pos;
            }

            lastPos = to;
        }

        // Clickable, so onPolylineClick can switch routes; z-index 15 keeps the selected line
        // above others at 10.
        PolylineOptions options = new PolylineOptions().addAll(route.getRoutePoints()).width(35.0F).arrow(true).colors(this.trafficColors, this.trafficIndexes).borderColors(this.trafficBorderColors).borderWidth(5.0F).eraseColor(Color.parseColor("#999B9D")).clickable(true).zIndex(isSelected ? 15 : 10);
        RouteConverter.applyRoadNames(options, route, pointSize);

        try {
            Polyline line = this.mapView.getMap().addPolyline(options);
            // Switching off the line's own erasing leaves eraseRunnable as the only code that
            // erases it, through eraseTo.
            line.setEraseable(false);
            this.routeLines.put(route.getRouteId(), line);
            // With point index 0 or 1 the line is erased from its start, the same rule
            // eraseRunnable uses.
            if (isSelected && this.lastLocation != null && this.carMarker != null) {
                int idx = this.lastLocation.getMainRouteLocation().pointIdx;
                if (idx <= 1) {
                    idx = 0;
                }

                line.eraseTo(idx, this.carMarker.getPosition());
            }
        } catch (Exception e) {
        }

    }

    /**
     * When a precondition is missing, eraseRunning is set false so the next navigator update tries
     * again. eraseRunning is set true here, before a new thread starts, which happens only when
     * none is alive.
     */
    public final void startRouteErase() {
        List<NavDriveRoute> navDataInfo = new ArrayList<>();
        if (this.navigator != null && this.navigator.getNavRouteDataInfo() != null) {
            navDataInfo = this.navigator.getNavRouteDataInfo().getRouteList();
        }

        // trafficColors and trafficIndexes exist only after some line has been drawn, so the erase
        // thread never starts before the first route is on the map.
        if (this.lastLocation == null || this.routeLines.isEmpty() || navDataInfo.isEmpty() || this.trafficColors == null || this.trafficIndexes == null || !this.resumed) {
            this.eraseRunning = false;
        } else {
            try {
                this.eraseRunning = true;
                if (this.eraseThread == null || !this.eraseThread.isAlive()) {
                    this.eraseThread = new Thread(this.eraseRunnable);
                    this.eraseThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager erase route error: " + e.toString());
            }
        }

    }

    /**
     * Returns an empty list while the navigator has no route data.
     */
    public List<NavDriveRoute> getNavRoutes() {
        List<NavDriveRoute> routes = new ArrayList<>();
        if (this.navigator != null && this.navigator.getNavRouteDataInfo() != null) {
            routes = this.navigator.getNavRouteDataInfo().getRouteList();
        }

        return routes;
    }

    public String getSelectedRouteIdValue() {
        return this.selectedRouteId;
    }

    /**
     * Converts the point with getBDLatLng and formats each coordinate to five decimals in the
     * default locale, ending with ";"; the caller joins points by simple concatenation.
     */
    public final String formatLatLng(com.evterix.didamap.entity.LatLng latLng) {
        return String.format(Locale.getDefault(), "%.5f", latLng.getBDLatLng().lat) + "," + String.format(Locale.getDefault(), "%.5f", latLng.getBDLatLng().lng) + ";";
    }

    // Key identifying a route request; a matching key means the current route can be reused.
    public final String buildSessionKey(NavSearchPoint startPoint, NavSearchPoint route2PlanEndPoint, int navPreference, int tafficAvoidFlag, String resultCarNumber, int orderStatus) {
        try {
            String rideId = DriverSdk.getInstance().getOrderManager().getCurrentRide().rideId;
            String EndLatKey = route2PlanEndPoint.getLatitude() + "," + route2PlanEndPoint.getLongitude();
            // Example: end 30.1,120.2, preference 10, flag 1, car "X", ride "r" and status 1 give
            // "30.1,120.2_10-1-X-r-1". The start point is not part of the key, so the car's
            // movement alone never forces a new search.
            return EndLatKey + "_" + navPreference + "-" + tafficAvoidFlag + "-" + resultCarNumber + "-" + rideId + "-" + orderStatus;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public NavigatorDrive getNavigatorDrive() {
        return this.navigator;
    }

    @Override
    public void onPolylineClick(Polyline polyline, LatLng latLng) {
        if (polyline != null) {
            this.handleRouteLineClick(polyline.getId());
        }

    }

    /**
     * The order manager is fetched on the first call and cached; later calls return the same
     * instance.
     */
    public final SCOrderManager getOrderInfo() {
        if (this.currentOrder == null) {
            this.currentOrder = DriverSdk.getInstance().getOrderManager();
        }

        return this.currentOrder;
    }

    /**
     * Creates the navigator with multi-route results turned on and registers navObserver, which
     * destroy unregisters. A stored flag of "1" turns on mock GPS in the location adapter.
     */
    public final void initNavigator(Context context) {
        this.navigator = NavigatorZygote.with(context.getApplicationContext()).navigator(NavigatorDrive.class);
        this.navigator.setMultiRouteConfig(MultiRouteConfig.builder().setMultiRouteEnable(true).build());
        this.navigator.registerObserver(this.navObserver);

        final String SYS_MOCK_KEY = "dd_sctx_sys_mock";
        final String mockFlag = DidaMapManager.getInstance().getStorage().getString(SYS_MOCK_KEY);
        if (mockFlag.equals("1")) {
            TencentLocationAdapter.setMockGpsEnable(true);
        }

    }

    /**
     * Returns false only when route reuse is enabled, the new session key is already in
     * pendingRoutes and the navigator is navigating with routes, with a reporter and app manager
     * present. In that case it notifies event 4 and redraws the current routes; every other case
     * and any exception returns true.
     */
    public final boolean shouldRecalculateRoute(NavSearchPoint startPoint, NavSearchPoint navPoint, int navigationMode, int tempTr, String carNumber, int orderStatus) {
        try {
            if (DriverSdk.getInstance() == null) {
                return true;
            } else if (DriverSdk.getInstance().getNavConfig() == null) {
                return true;
            } else if (!DriverSdk.getInstance().getNavConfig().isRouteReuseEnabled()) {
                return true;
            } else {
                boolean isNavigating = this.navigator != null ? this.navigator.isNavigating() : false;
                // The key is stored here on every call, and planCallback adds it to pendingRoutes
                // after drawing, so this must run before searchRoute.
                this.sessionKey = this.buildSessionKey(startPoint, navPoint, navigationMode, tempTr, carNumber, orderStatus);
                List<NavDriveRoute> routes = new ArrayList<>();
                if (this.navigator != null && this.navigator.getNavRouteDataInfo() != null) {
                    routes = this.navigator.getNavRouteDataInfo().getRouteList();
                }

                if (!TextUtils.isEmpty(this.sessionKey) && this.pendingRoutes.containsKey(this.sessionKey) && this.reporter != null && routes != null && !routes.isEmpty() && this.appManager != null && isNavigating) {
                    // Event 4 is the same notification cacheRoutePaths sends once new route paths
                    // are cached.
                    this.appManager.notifyEvent(4);
                    this.redrawCachedRoutes();
                    System.out.println("NavTag,不需要重新算路!");
                    return false;
                } else {
                    System.out.println("NavTag,需要重新算路!");
                    return true;
                }
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Result of the route planner started in updateOrderStatus; only the first route is drawn, as
     * the preview line.
     */
    @Override
    public void success(ArrayList<NavDriveRoute> routes) {
        if (routes != null && !routes.isEmpty()) {
            NavDriveRoute route = routes.get(0);
            if (route != null) {
                this.drawRouteLine(route);
            }
        }

    }

    /**
     * Returns null outside takeover mode or without an adapter; otherwise the adapter resolves the
     * id.
     */
    public com.evterix.didamap.sctx.tencent.TencentDriverAdapter.RouteTarget queryTencentRouteInfo(String pluginRouteId) {
        return this.takeoverEnabled && this.tencentDriver != null ? this.tencentDriver.resolveTargetEta(pluginRouteId) : null;
    }

    public String queryTencentPath(String pluginRouteId) {
        return this.takeoverEnabled && this.tencentDriver != null ? this.tencentDriver.getRouteTargetId(pluginRouteId) : null;
    }

    @Override
    public void onTimeUpdate(long remainTimeInSecond) {
    }

    @Override
    public void onPlanCleared() {
    }

    /**
     * Builds a point with coordinates formatted to five decimals; the POI id and name are set only
     * when non-empty, and a null point gives an empty entity.
     */
    public final SimpleMapPointEntity toMapPointEntity(NavSearchPoint navPoint) {
        SimpleMapPointEntity point = new SimpleMapPointEntity();
        if (navPoint != null) {
            point.setLatitude(String.format(Locale.getDefault(), "%.5f", navPoint.getLatitude()));
            point.setLongitude(String.format(Locale.getDefault(), "%.5f", navPoint.getLongitude()));
            if (!TextUtils.isEmpty(navPoint.getPoiId())) {
                point.setUid(navPoint.getPoiId());
            }

            if (!TextUtils.isEmpty(navPoint.getPoiName())) {
                point.setShort_address(navPoint.getPoiName());
            }
        }

        return point;
    }

    /**
     * Turns an order status into navigation. Status 4 ends the session; takeover mode hands
     * statuses 1 to 3 to the adapter. Default mode works out search points, preferences and
     * licence plate, then searches to the pickup point for 1 and 2 or to the destination for 3,
     * unless reuse applies.
     */
    @Override
    public void updateOrderStatus(String sctxId, int type, boolean rerouting) {
        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager updateOrderStatus ,status:" + type);
        // Pending coverage data is reported before the status changes.
        this.navRecord.report();
        this.orderRefreshed = rerouting;
        // Off-route counters are sent after the session is closed and are not reset (isFinish
        // true).
        if (type == 4) {
            this.finishOrder(sctxId, true);
            this.reportOffRoute(this.selectedRouteId, true);
        } else if (this.getOrderInfo() != null && this.getOrderInfo().getCurrentRide() != null) {
            if (this.takeoverEnabled) {
                this.orderStatus = type;
                // The adapter plans through wrappedPlanCallback, so its result passes the
                // planInProgress check in planCallback.
                if (this.tencentDriver != null && (type == 1 || type == 2 || type == 3)) {
                    this.tencentDriver.planRoute(this.wrappedPlanCallback);
                }

            } else {
                // A different status always needs new routes, so keys from the old status are
                // dropped.
                if (this.orderStatus != type) {
                    this.pendingRoutes.clear();
                }

                this.orderStatus = type;
                this.poiId = "";
                IMapPoint startPoint = this.getOrderInfo().getCurrentRide().getSingleStartPoint();
                IMapPoint routeEndPoint = this.getOrderInfo().getCurrentRide().getSingleEndPoint();
                // For a single ride, a start or end with UID type 2 also carries its POI id into
                // the search; the POI case for the start also reports code 1.
                if (!this.getOrderInfo().getCurrentRide().isCarSharing) {
                    if (!TextUtils.isEmpty(startPoint.getUID()) && startPoint.getUIDType() == 2) {
                        this.searchStart = new NavSearchPoint(startPoint.getLatLng().getTX().latitude, startPoint.getLatLng().getTX().longitude);
                        this.searchStart.setPoiId(startPoint.getUID());
                        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager 起点使用 POI ，id:" + this.searchStart.getPoiId() + ",short address" + startPoint.getShortAddress());
                        this.poiId = startPoint.getUID();
                        this.reportDdsctxNav(1);
                    } else {
                        if (!TextUtils.isEmpty(startPoint.getUID()) && startPoint.getUIDType() == 2) {
                            this.poiId = startPoint.getUID();
                        }

                        this.searchStart = new NavSearchPoint(startPoint.getLatLng().getTX().latitude, startPoint.getLatLng().getTX().longitude);
                    }

                    if (!TextUtils.isEmpty(routeEndPoint.getUID()) && routeEndPoint.getUIDType() == 2) {
                        this.poiId = routeEndPoint.getUID();
                        this.searchEnd = new NavSearchPoint(routeEndPoint.getLatLng().getTX().latitude, routeEndPoint.getLatLng().getTX().longitude);
                        this.searchEnd.setPoiId(routeEndPoint.getUID());
                        DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager 终点使用 POI ，id:" + this.searchEnd.getPoiId() + ",short address" + routeEndPoint.getShortAddress());
                        this.reportDdsctxNav(2);
                    } else {
                        if (!TextUtils.isEmpty(routeEndPoint.getUID()) && routeEndPoint.getUIDType() == 2) {
                            this.poiId = routeEndPoint.getUID();
                        }

                        this.searchEnd = new NavSearchPoint(routeEndPoint.getLatLng().getTX().latitude, routeEndPoint.getLatLng().getTX().longitude);
                        this.reportDdsctxNav(2);
                    }
                } else {
                    // Car sharing navigates to the first way point of the order, which serves as
                    // both search start and search end.
                    DiDaWayPointInfo wayPointInfo = (DiDaWayPointInfo) this.getOrderInfo().getOrderList().get(0);
                    IMapPoint wayPoint = wayPointInfo.getMapPoint();
                    if (DriverSdk.getInstance().getNavConfig() != null && DriverSdk.getInstance().getNavConfig().isRouteReuseEnabled() && !TextUtils.isEmpty(wayPoint.getUID()) && wayPoint.getUIDType() == 2) {
                        this.searchStart = new NavSearchPoint(wayPoint.getLatLng().getTX().latitude, wayPoint.getLatLng().getTX().longitude);
                    } else {
                        this.searchStart = new NavSearchPoint(wayPoint.getLatLng().getTX().latitude, wayPoint.getLatLng().getTX().longitude);
                    }

                    this.searchEnd = this.searchStart;
                }

                // 10 is the default when there is no navigation config; the preference is then not
                // applied to the builders.
                this.navPreference = 10;
                DriveRoutePlanOptions.Builder builder = DriveRoutePlanOptions.Companion.newBuilder();
                NavRerouteReqParam.SearchPreferenceParamBuilder sdkBuilder = (NavRerouteReqParam.SearchPreferenceParamBuilder) NavRerouteReqParam.newBuilder(NavRerouteReqParam.SearchPreferenceParamBuilder.class);
                if (DriverSdk.getInstance().getNavConfig() != null) {
                    this.navPreference = DriverSdk.getInstance().getNavConfig().getNavPreference();
                    if (DriverSdk.getInstance().getOrderManager() != null && DriverSdk.getInstance().getOrderManager().getCurrentRide() != null && DriverSdk.getInstance().getNavConfig().isStatusPreferenceEnabled()) {
                        SimpleRideInfo BkInfo = DriverSdk.getInstance().getOrderManager().getCurrentRide();
                        // A configured -1 takes the pickup preference for ride status up to 2 and
                        // the trip preference from 3 on.
                        if (this.navPreference == -1) {
                            if (BkInfo.status <= 2) {
                                this.navPreference = DriverSdk.getInstance().getNavConfig().getPickupPreference();
                            }

                            if (BkInfo.status >= 3) {
                                this.navPreference = DriverSdk.getInstance().getNavConfig().getTripPreference();
                            }
                        }
                    }

                    this.applyPlanPreference(builder, sdkBuilder, this.navPreference);
                }

                // The flag is 1 only when a licence plate is sent for traffic restriction; it
                // becomes part of the session key.
                int trafficFlag = -1;
                this.carNumber = "";
                if (DriverSdk.getInstance().getNavConfig() != null && !TextUtils.isEmpty(DriverSdk.getInstance().getNavConfig().getCarNumber())) {
                    if (DriverSdk.getInstance().getNavConfig().isTrafficRestrictionEnabled()) {
                        builder.licenseNumber(DriverSdk.getInstance().getNavConfig().getCarNumber());
                        trafficFlag = 1;
                        this.carNumber = DriverSdk.getInstance().getNavConfig().getCarNumber();
                    } else {
                        trafficFlag = -1;
                        this.carNumber = "";
                        builder.licenseNumber("");
                    }
                }

                try {
                    // The preview route is planned only while businessStatus is below 40;
                    // otherwise an existing preview line is removed.
                    if (startPoint != null && this.currentOrder.getCurrentRide() != null && this.currentOrder.getCurrentRide().businessStatus < 40) {
                        if (!this.getOrderInfo().getCurrentRide().isCarSharing) {
                            if (routeEndPoint == null) {
                                return;
                            }

                            if (this.routePlanner == null) {
                                this.routePlanner = new NavSdkRoutePlanner();
                            }

                            if (this.context != null) {
                                this.routePlanner.planRoute(this.context, startPoint.getLatLng(), routeEndPoint.getLatLng(), this);
                            }
                        }
                    } else if (this.routeLine != null && !OverlayUtils.isRemoved(this.routeLine) && this.routeLine.isVisible()) {
                        OverlayUtils.remove(this.routeLine);
                    }

                    // Searches always start at the device's last known location, not at the ride's
                    // start point.
                    this.startPoint = new NavSearchPoint(LocationProvider.getInstance().getLastLocation().getLatLng().getTX().latitude, LocationProvider.getInstance().getLastLocation().getLatLng().getTX().longitude);
                    // Statuses 1 and 2 navigate to searchStart, the pickup point.
                    if (type == 1 || type == 2) {
                        // When reuse applies, the routes on screen stay as they are, redrawn by
                        // shouldRecalculateRoute, and no new search runs.
                        if (!this.shouldRecalculateRoute(this.startPoint, this.searchStart, this.navPreference, trafficFlag, this.carNumber, type)) {
                            return;
                        }

                        if (this.navigator.isNavigating()) {
                            this.navigator.stopNavigation();
                        }

                        // endPoint is what planCallback and rerouteIfFarFromEnd compare the route
                        // end with.
                        this.endPoint = this.searchStart;
                        // Only this search turns on showing multiple routes at navigation start;
                        // the status 3 search keeps whatever config was set last.
                        this.navigator.setMultiRouteConfig(MultiRouteConfig.builder().setMultiRouteEnable(true).setShowMultiRouteOnNavStart(true).build());
                        this.navigator.searchRoute(RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving).options(builder.build()).start(this.startPoint).end(this.searchStart).build(), this.planCallback);
                        this.reportStartNav(this.startPoint, this.searchStart);
                    }

                    if (type == 3) {
                        if (!this.shouldRecalculateRoute(this.startPoint, this.searchEnd, this.navPreference, trafficFlag, this.carNumber, type)) {
                            // For status 3 the reused route is started again at once, since
                            // navigation may not be running on it.
                            this.navigator.startNavigation(this.selectedRouteId);
                            return;
                        }

                        if (this.navigator.isNavigating()) {
                            this.navigator.stopNavigation();
                        }

                        this.endPoint = this.searchEnd;
                        this.navigator.searchRoute(RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving).options(builder.build()).start(this.startPoint).end(this.searchEnd).build(), this.planCallback);
                        this.reportStartNav(this.startPoint, this.searchEnd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager updateOrderStatus  exception :" + e.toString());
                }

            }
        }
    }

    // Searches again without the POI id when the planned route ends too far from the destination.
    public final boolean rerouteIfFarFromEnd(List<NavDriveRoute> routes) {
        // Checks only routes whose end point has a POI id, with a positive distance limit
        // configured, a navigator and stored plan options present, and a non-empty route list.
        if (this.endPoint != null && !TextUtils.isEmpty(this.endPoint.getPoiId()) && this.navigator != null && this.planOptions != null && this.mapConfig != null && this.mapConfig.getNav2EndDistance() > 0.0F && routes != null && !routes.isEmpty()) {
            List<LatLng> routePoints = routes.get(0).getRoutePoints();
            LatLng plainPoint = routePoints.get(routePoints.size() - 1);
            com.evterix.didamap.entity.LatLng lastLatLng = new com.evterix.didamap.entity.LatLng(plainPoint.latitude, plainPoint.longitude, TYPE.TENCENT);
            com.evterix.didamap.entity.LatLng endLatLng = new com.evterix.didamap.entity.LatLng(this.endPoint.getLatitude(), this.endPoint.getLongitude(), TYPE.TENCENT);
            // The gap between the first route's last point and the requested end point is compared
            // with the configured limit.
            if (GeoUtils.distanceBetween(lastLatLng, endLatLng) > this.mapConfig.getNav2EndDistance()) {
                this.reportSearchRouteAbnormal(this.endPoint, lastLatLng);
                NavSearchPoint startPoint = new NavSearchPoint(LocationProvider.getInstance().getLastLocation().getLatLng().getTX().latitude, LocationProvider.getInstance().getLastLocation().getLatLng().getTX().longitude);
                NavSearchPoint endPointTemp = this.endPoint;
                // This is the same object as endPoint, so endPoint itself loses its POI id; the
                // result of this search then fails the POI check above and is accepted without
                // checking again.
                endPointTemp.setPoiId("");
                this.navigator.setMultiRouteConfig(MultiRouteConfig.builder().setMultiRouteEnable(true).setShowMultiRouteOnNavStart(true).build());
                this.navigator.searchRoute(RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving).options(this.planOptions.build()).start(startPoint).end(endPointTemp).build(), this.planCallback);
                // False tells planCallback to discard the current plan and wait for this search.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Rebuilds the shared routePaths array on a worker thread. For each route it stores id, tag,
     * distance, duration in seconds, traffic light count, all points and a compressed list of
     * segment start points, then notifies event 4.
     */
    public final void cacheRoutePaths(final List<NavDriveRoute> routePaths) {
        try {
            if (routePaths != null && !routePaths.isEmpty()) {
                // The caller goes on drawing while this runs, so readers of routePaths may briefly
                // see old or partial data.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        TencentSctxManager.routePaths.clear();
                        synchronized (TencentSctxManager.routePaths) {
                            for (int i = 0; i < routePaths.size(); ++i) {
                                NavDriveRoute route = routePaths.get(i);
                                List<LatLng> latLngs = route.getRoutePoints();
                                ArrayList<com.evterix.didamap.entity.LatLng> latLngs2 = new ArrayList<>();

                                for (LatLng tencentLatLng : latLngs) {
                                    latLngs2.add(new com.evterix.didamap.entity.LatLng(tencentLatLng.getLatitude(), tencentLatLng.getLongitude(), TYPE.TENCENT));
                                }

                                // Route time is multiplied by 60, the same as in the reports.
                                RoutePlanPath routePlanPath = new RoutePlanPath(route.getRouteId(), route.getTag(), route.getDistance(), route.getTime() * 60, route.getTrafficLights().size(), latLngs2);
                                ArrayList<com.evterix.didamap.entity.LatLng> compressRoutePoints = new ArrayList<>();

                                // Example: a route with three segments starting at points 0, 14
                                // and 52 gets a compressed list of those three points.
                                for (NavRouteSegment segment : route.getSegmentItems()) {
                                    compressRoutePoints.add(latLngs2.get(segment.getFrom()));
                                }

                                compressRoutePoints.size();
                                routePlanPath.setCompressRouteList(compressRoutePoints);
                                TencentSctxManager.routePaths.put(i, routePlanPath);
                            }

                            // Sent after all routes are stored, so listeners see the complete
                            // array.
                            TencentSctxManager.this.appManager.notifyEvent(4);
                        }
                    }
                });
            }

        } catch (Exception e) {
        }
    }

    /**
     * Feeds the navigator's matched location to the location provider and the monitor, when
     * enabled, as source 2 with the current time as receive time.
     */
    public final void reportLocation(NavLocationInfo locationInfo) {
        try {
            if (!DidaMapManager.getInstance().isNavLocationReportEnabled()) {
                return;
            }

            DDLocation location = new DDLocation(locationInfo.getMainRouteLocation().getOrigLocation().latLng.latitude, locationInfo.getMainRouteLocation().getOrigLocation().latLng.longitude);
            location.timeStamp = System.currentTimeMillis();
            location.direction = locationInfo.getMainRouteLocation().getOrigLocation().getDirection();
            location.locationTime = String.valueOf(locationInfo.getMainRouteLocation().getOrigLocation().timestamp);
            location.speed = locationInfo.getMainRouteLocation().getOrigLocation().speed;
            // Source 2 here matches the first argument of updateLocation, marking the fix as
            // coming from navigation.
            location.from = 2;
            location.accuracy = locationInfo.getMainRouteLocation().getOrigLocation().accuracy;
            location.altitude = locationInfo.getMainRouteLocation().getOrigLocation().altitude;
            location.locationRadius = locationInfo.getMainRouteLocation().getOrigLocation().accuracy;
            location.locationType = 1;
            location.street = this.locationAddress;
            location.address = this.locationAddress;
            location.name = this.locationAddress;
            LocationProvider.getInstance().updateLocation(2, location);
            LocationMonitor.INSTANCE.receiveLocation(location, false);
        } catch (Exception e) {
        }

    }

    /**
     * Removes the car marker, stops the erase loop and drawing, and saves the off-route counters
     * and jam info under the keys that resume and planCallback read.
     */
    public void pause() {
        if (this.carMarker != null && !OverlayUtils.isRemoved(this.carMarker)) {
            OverlayUtils.remove(this.carMarker);
            this.carMarker = null;
        }

        if (this.mapView != null) {
            this.mapView.onPause();
        }

        // Clearing resumed also keeps startRouteErase from starting again until resume.
        this.eraseRunning = false;
        this.resumed = false;
        String jamString;
        // Each object is saved only when present; a missing one leaves the stored value from
        // earlier.
        if (this.navOffCache != null) {
            jamString = JsonUtils.instance.getGson().toJson(this.navOffCache);
            DidaMapManager.getInstance().getStorage().saveString("SP_DRIVER_CACHE_NAV_OFF_DATA", jamString);
        }

        if (this.jamInfo != null) {
            jamString = JsonUtils.instance.getGson().toJson(this.jamInfo);
            DidaMapManager.getInstance().getStorage().saveString("SP_DRIVER_CACHE_NAV_INFO_DATA", jamString);
        }

    }

    /**
     * Unregisters navObserver, clears plan options and all overlays, and cancels the car
     * animation; exceptions are swallowed.
     */
    public void destroy() {
        try {
            this.eraseRunning = false;
            if (this.navigator != null) {
                // After this no navigator callbacks reach this instance, so markers and lines are
                // not recreated.
                this.navigator.unregisterObserver(this.navObserver);
            }
            this.resumed = false;
            this.planOptions = null;
            this.clearRouteLines();
            if (this.routeLine != null && !OverlayUtils.isRemoved(this.routeLine) && this.routeLine.isVisible()) {
                OverlayUtils.remove(this.routeLine);
            }

            if (this.carMarker != null && !OverlayUtils.isRemoved(this.carMarker) && this.carMarker.isVisible()) {
                OverlayUtils.remove(this.carMarker);
                this.carMarker = null;
            }

            if (this.carAnimator != null) {
                this.carAnimator.cancelAnimation();
                this.carAnimator = null;
            }

            DidaMapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager Destroy.");
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Reports the takeover flag, whether or not an adapter is attached.
     */
    public boolean isNavigationEnabled() {
        return this.takeoverEnabled;
    }

}
