/*
 * Runs driver navigation for a ride order and shows it on a map. putInt turns an order state into
 * start and end search points and route options, and asks needsRouteReplan whether a search is
 * due. It then sends the search to the navigator with routeCallback, which draws primary and
 * alternate routes as traffic-colored polylines, caches their paths and starts guidance.
 * navObserver then moves the car marker, keeps an erase thread trimming the traveled main route,
 * and feeds the reporters. mainRouteId, routePolylines, lastLocationInfo and eraseRunning are
 * shared by these callbacks and that thread. attachMapView must come before any drawing, and
 * pause, resume, putFlag and destroy switch drawing and erasing off and on.
 */
package app.navi.route;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.entity.RoutePlanPath;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.location.monitor.INavRecord;
import com.evterix.didamap.location.monitor.LocationMonitor;
import com.evterix.didamap.location.monitor.NavTrajectoryCoverage;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.poi.entity.DriverNavOffCacheEntity;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.driver.dida.InfoReporter;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.google.gson.Gson;
import com.tencent.map.fusionlocation.TencentLocationAdapter;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.MultiRouteConfig;
import com.tencent.navix.api.config.SimulatorConfig;
import com.tencent.navix.api.location.LocationApi;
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

import app.core.MapSdk;
import app.core.location.LocationService;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import app.route4.NavSdkRoutePlanner;
import app.ride.order.MapDisplayOptions;
import app.ride.order.OrderManager;
import app.ride.order.RouteStore;
import app.ride.order.SctxManager;
import app.navi.callback.NaviEventListener;
import didi.sctx.passenger.PassengerSession;
import com.evterix.didamap.util.GeoUtils;
import common.util.GsonUtils;
import common.util.TaskExecutor;
import com.evterix.didamap.util.ColorUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves three roles at once: the RouteStore driven by order-state calls (putInt, putFlag,
 * getRoutePaths), the map's polyline click listener once attachMapView registers it, and the
 * callback for the preview route planner that putInt starts.
 */
@Instrumented
public class TencentSctxManager implements RouteStore, TencentMap.OnPolylineClickListener, BaseRouteSearchManager.RouteSearchCallback<NavDriveRoute> {
    /**
     * Values stored in searchedRouteKeys. ROUTE_TYPE_PRIMARY is written after each successful plan
     * or reroute, and it also tags the calculating-route report.
     */
    public static final int ROUTE_TYPE_PRIMARY = 1;
    public static final int ROUTE_TYPE_ALTERNATE = 2;
    /**
     * Taken from SctxManager in the constructor. It receives each location, each data update, the
     * main route of every redraw and the final ride status, and every use checks it for null.
     */
    public InfoReporter infoReporter;
    public NavSearchPoint startPoint;
    public NavSearchPoint endPoint;

    /**
     * Set only by attachMapView from the wrapped map view. Until then, drawing code either returns
     * early or has its exception caught.
     */
    public MapView mapView = null; //地图 view
    /**
     * Preview line drawn by drawMainRoute from the route planner's result. It is kept apart from
     * routePolylines, so removeRoutePolylines leaves it, and putInt, putFlag and destroy remove it
     * separately.
     */
    public Polyline plannedPolyline;
    public BaseRouteSearchManager routePlanner;
    public OrderManager orderInfoProvider;
    /**
     * Volatile because the erase thread reads its position while other methods create, move or
     * null it. Several paths recreate it when the field is null or the marker was already removed
     * from the map.
     */
    public volatile Marker carMarker;
    /**
     * Replaced on every animated move. The previous animator is cancelled and ended first, so the
     * old animation stops before the new one starts.
     */
    public MarkerTranslateAnimator carAnimator;//小车轨迹播放
    /**
     * Set by putInt: currentPoint from the device location, destinationPoint from the chosen
     * target (startPoint for states 1 and 2, endPoint for state 3). tryReplanToEnd and
     * recordOffRoute read them after the search returns.
     */
    public NavSearchPoint currentPoint;
    public NavSearchPoint destinationPoint;
    public NavigatorDrive navigator;
    public SctxManager orderManager;
    public String orderId;
    /**
     * Starts at -1, so the first state that reaches the comparison in putInt differs and clears
     * searchedRouteKeys. It is also passed to infoReporter with every navigation data update.
     */
    public int orderStatus = -1;
    /**
     * The value -1 makes the first animateCarMarker call show the info window at once. After that
     * the window is refreshed at most every 900 ms.
     */
    public long lastInfoWindowTime = -1;
    /**
     * Maps each route id to its drawn polyline for the current set of navigator routes. It is a
     * concurrent map because the erase thread iterates it while callbacks clear and refill it.
     */
    public ConcurrentHashMap<String, Polyline> routePolylines = new ConcurrentHashMap<>();
    /**
     * Id of the route treated as main. Search results, reroutes and navObserver change it when the
     * navigator reports a different main route, and it is used to reselect that route on resume.
     */
    public String mainRouteId = "";
    public String pendingRouteId = "";
    /**
     * Loop flag for eraseRunnable. Setting it false stops the loop after its current 150 ms sleep,
     * and startEraseThread sets it true only when every drawing precondition holds.
     */
    public volatile boolean eraseRunning = false;
    /**
     * True between resume and pause or destroy. While it is false, marker creation, animation,
     * erasing and main-route redraws are skipped.
     */
    public volatile boolean isResumed = false;
    public Context context;
    public float minBorderFactor = 1.5f;
    public float maxBorderFactor = 3;
    public LocationApi locationApi;
    /**
     * The previous navigator location, read by animateCarMarker, drawRoute, fitCamera and the
     * erase loop. It is replaced only at the end of onNavLocationInfoUpdate, so the animation can
     * start from the old point.
     */
    public NavLocationInfo lastLocationInfo;
    public long lastUpdateTime = 0;
    /**
     * routeSearchKey holds the key from the latest needsRouteReplan call, and a successful plan or
     * reroute stores it in searchedRouteKeys. A later call with the same key can then skip the
     * search. The map is cleared and given only the current key whenever new routes arrive, and
     * cleared outright when the order state changes.
     */
    public volatile String routeSearchKey;
    public volatile HashMap<String, Integer> searchedRouteKeys = new HashMap<String, Integer>();
    public int planType = 0;
    /**
     * Per-point color arrays rebuilt by each drawRoute or drawMainRoute call, so they hold the
     * colors of the last line drawn. startEraseThread treats null arrays as no route drawn yet.
     */
    public int[] trafficColors;
    public int[] borderColors;
    public int[] colorIndexes;
    /**
     * Stored by fitCamera and reused by fitCameraToRoute. Until fitCamera has run, 50 on each side
     * is used instead.
     */
    public Rect padding;
    /**
     * POI id of the start or end point that putInt chose. It is reset to empty on each call, the
     * end point's id wins when both have one, and it is reported with the route calculation.
     */
    public String poiId = "";
    public Thread eraseThread;
    /**
     * Static, so every instance shares it. It is keyed by route index in the last cached result,
     * with 0 for the first route, filled on a background task by cacheRoutePaths and returned
     * as-is by getRoutePaths.
     */
    public static SparseArray<RoutePlanPath> routePathCache = new SparseArray<>();
    /**
     * Persist key under which pause saves offRouteCache as JSON. resume reads it back only when
     * nothing is held in memory.
     */
    public final static String OFF_ROUTE_CACHE_KEY = "SP_DRIVER_CACHE_NAV_OFF_DATA";
    /**
     * Counters for the current search. recordOffRoute reports and replaces it after each
     * successful search, onStartRerouting increments it, and it survives pause and resume through
     * persist storage. It is null until the first search or restore, and in that state reroutes
     * are not counted.
     */
    public DriverNavOffCacheEntity offRouteCache = null;
    /**
     * Collects coverage from each data update paired with the last location. It is reported on
     * every putInt call and through reportNavRecord.
     */
    public INavRecord navRecord = new NavTrajectoryCoverage();
    /**
     * Route options last built by putInt, stored only through applyPreference, so only when plate
     * info exists. tryReplanToEnd reuses it for its corrective search, and destroy clears it.
     */
    public DriveRoutePlanOptions.Builder planOptionsBuilder = null ;
    /**
     * Every 150 ms, trims the polyline of the route the last location is on, up to that location's
     * point index, as long as the navigator still lists that route. Exceptions are printed and the
     * loop continues; it ends only when eraseRunning turns false.
     */
    public Runnable eraseRunnable = new Runnable() {
        @Override
        public void run() {
            while (eraseRunning) {
                try {
                    List<NavDriveRoute> list = new ArrayList<>();
                    // The route list is read fresh on every pass, so the loop follows reroutes and
                    // main-route switches.
                    if (navigator != null && navigator.getNavRouteDataInfo_2() != null) {
                        list = navigator.getNavRouteDataInfo_2().getRouteList();
                    }
                    if (carMarker != null && carMarker.getPosition() != null) {
                        Set<String> keySet = routePolylines.keySet();
                        for (String key : keySet) {
                            // Only the polyline whose key equals the last location's route id is
                            // trimmed; alternate routes stay whole.
                            if (key.equals(lastLocationInfo.getMainRouteLocation().routeId)) {
                                // A polyline whose route the navigator no longer lists is skipped.
                                for (NavDriveRoute navDriveRoute : list) {
                                    if (navDriveRoute.getRouteId().equals(key) && carMarker != null) {
                                        int eraseDeviation = lastLocationInfo.getMainRouteLocation().pointIdx; //抹除偏移量
                                        // Point indexes 0 and 1 both become 0, while higher
                                        // indexes pass through unchanged: index 5 erases up to
                                        // point 5 and the car position.
                                        if (eraseDeviation <= 1) eraseDeviation = 0;
                                        routePolylines.get(key).eraseTo(eraseDeviation, carMarker.getPosition());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // This 150 ms pause sets how often the trimmed edge catches up with the car.
                    Thread.sleep(150);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    public String locationAddress = "";
    // 路线规划结果回调
    public DriveRoutePlanRequestCallback routeCallback = new DriveRoutePlanRequestCallback() {
        @Override
        public void onResultCallback(NavRoutePlan<NavDriveRoute> NavRoutePlan,
                                     NavError error) {

            if (NavRoutePlan != null) {
                try {

                    planType = 0;
                    // The old keys go before the new key is stored below, so only the latest
                    // search can be skipped by needsRouteReplan.
                    searchedRouteKeys.clear();//更换路线后，清除缓存的线路key

                    List<NavDriveRoute> navRoutes = NavRoutePlan.getRouteDatas();

                    // A false result means route 0 ended too far from a POI destination and a
                    // corrective search has already been sent with this same callback. The return
                    // skips everything below, startNavigation included.
                    if(!tryReplanToEnd(navRoutes)){
                        return;
                    }

                    // Runs asynchronously. routePathCache is refilled from these routes, and the
                    // order manager is notified when that is done.
                    cacheRoutePaths(navRoutes);

                    // Old polylines are removed first so addRoutes draws onto an empty set. The
                    // car marker is then created at the first point of route 0, and only when the
                    // map is showing and no live marker exists.
                    removeRoutePolylines();
                    if (isResumed && (carMarker == null || OverlayUtils.isRemoved(carMarker))) { //如果地图已经隐藏 就不去创建小箭头
                        // The car icon comes from mapIconConfig and is centered on its point at
                        // z-index 20, above both route layers (15 and 10).
                        carMarker = mapView.getMap().addMarker(new MarkerOptions(navRoutes.get(0).getRoutePoints().get(0))
                                .icon(BitmapDescriptorFactory.fromResource(mapIconConfig.getCarIcon()))
                                .zIndex(20.0f)
                                .anchor(0.5f, 0.5f));
                    }

                    // Route index 0 is drawn as main, and squad id "1" is sent to the reporter
                    // with it.
                    addRoutes(navRoutes, 0, "1");
                    fitCameraToRoute(navRoutes.get(0));
                    MapSdk.getInstance().isMockLocation();
                    mainRouteId = navRoutes.get(0).getRouteId();
                    // recordOffRoute reports the counters gathered for the previous route, then
                    // starts fresh ones tagged with the new main route id.
                    recordOffRoute(mainRouteId, false);
                    searchedRouteKeys.put(routeSearchKey, ROUTE_TYPE_PRIMARY);
                    // The value -1 is reported when the result carries no error. A plan can also
                    // arrive with a non-null error, and its code is then reported as it is.
                    int err = -1;
                    if (error != null) {
                        err = error.getErrorCode().asValue();
                    }
                    // Route time is multiplied by 60 before reporting, so a time of 12 is sent as
                    // 720.
                    reportRouteCalculating(err,
                            ROUTE_TYPE_PRIMARY,
                            mainRouteId,
                            navRoutes.get(0).getDistance(), navRoutes.get(0).time * 60, "");
                    MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onRouteSearchSuccess .");
                } catch (Exception e) {
                    e.printStackTrace();
                    MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onRouteSearchSuccess ,error:" + e.toString());
                }
                // Runs even when the drawing block above threw, so guidance still starts on route
                // 0 whenever the plan has routes. Within a non-null plan, only the early return
                // from tryReplanToEnd skips this.
                List<NavDriveRoute> navRoutes = NavRoutePlan.getRouteDatas();
                if (navRoutes != null && navRoutes.size() > 0) {
                    // 开启模拟导航
                    if (MapSdk.getInstance().isMockLocation()) {
                        // In mock-location mode, the navigator's simulator moves along the route
                        // at speed 55.
                        navigator.simulator().setConfig(SimulatorConfig
                                .builder(SimulatorConfig.Type.SIMULATE_LOCATIONS_ALONG_ROUTE)
                                .setSimulateSpeed(55).build()).setEnable(true);
                    }
                    mainRouteId = NavRoutePlan.getRouteDatas().get(0).getRouteId();
                    navigator.startNavigation(mainRouteId);
                }
            }
        }
    };
    public MapDisplayOptions mapIconConfig;
    // 导航观察者
    public final SimpleNavigatorDriveObserver navObserver = new SimpleNavigatorDriveObserver() {
        public String lastSpokenRouteId = "";

        /**
         * 导航状态更新回调
         *
         * @param navLocationInfo 导航状态信息
         */
        @Override
        public void onNavLocationInfoUpdate(NavLocationInfo navLocationInfo) {
            super.onNavLocationInfoUpdate(navLocationInfo);
            if (navLocationInfo != null) {
                try {
                    // Updates with no main route id are dropped before anything is reported or
                    // drawn.
                    if (navLocationInfo.getMainRouteLocation().routeId == null || navLocationInfo.getMainRouteLocation().routeId.isEmpty()) {
                        return;
                    }
                    if (infoReporter != null) {
                        infoReporter.setNavLocationInfo(navLocationInfo);
                    }
                    List<NavDriveRoute> list = new ArrayList<>();
                    if (navigator != null && navigator.getNavRouteDataInfo_2() != null) {
                        list = navigator.getNavRouteDataInfo_2().getRouteList();
                    }
                    //**重置主路线
                    if (!navLocationInfo.getMainRouteLocation().routeId.equals(mainRouteId)) {
                        for (NavDriveRoute navDriveRoute : list) {
                            if (navDriveRoute.getRouteId().equals(navLocationInfo.getMainRouteLocation().routeId)) {
                                mainRouteId = navLocationInfo.getMainRouteLocation().routeId;
                                selectRoute(mainRouteId);
                                return;
                            }
                        }
                    }
                    //**抹除处理
                    if (!eraseRunning) {
                        startEraseThread();
                    }
                    //**画小车
                    if (lastLocationInfo != null && lastLocationInfo.getMainRouteLocation().routeId.equals(navLocationInfo.getMainRouteLocation().routeId)) {

                        LatLng[] locations = {
                                new LatLng(lastLocationInfo.getMainRouteLocation().getOrigLocation().latLng.latitude,
                                        lastLocationInfo.getMainRouteLocation().getOrigLocation().getLatLng().longitude),
                                new LatLng(navLocationInfo.getMainRouteLocation().getOrigLocation().latLng.latitude,
                                        navLocationInfo.getMainRouteLocation().getOrigLocation().getLatLng().longitude)
                        };
                        // Timestamp difference of the two fixes. animateCarMarker multiplies it by
                        // 1000 for the animator and skips the animation when it is zero or
                        // negative.
                        long time = (navLocationInfo.getMainRouteLocation().getOrigLocation().timestamp - lastLocationInfo.getMainRouteLocation().getOrigLocation().timestamp);
                        float bearing = navLocationInfo.getMainRouteLocation().getOrigLocation().getDirection();
                        animateCarMarker(locations, time, bearing);
                    } else {
                        LatLng newPosition = new LatLng(navLocationInfo.getMainRouteLocation().getOrigLocation().latLng.latitude,
                                navLocationInfo.getMainRouteLocation().getOrigLocation().getLatLng().longitude);
                        // The marker is only touched while resumed. pause removes it, and the
                        // first update after resume recreates it here.
                        if (isResumed) {
                            if (carMarker == null || OverlayUtils.isRemoved(carMarker)) {
                                carMarker = mapView.getMap().addMarker(new MarkerOptions(newPosition)
                                        .icon(BitmapDescriptorFactory.fromResource(mapIconConfig.getCarIcon()))
                                        .zIndex(20.0f)
                                        .position(newPosition)
                                        .anchor(0.5f, 0.5f)
                                        .rotation(navLocationInfo.getMainRouteLocation().getOrigLocation().getDirection()));
                            } else {
                                carMarker.setPosition(newPosition);
                                carMarker.setRotation(navLocationInfo.getMainRouteLocation().getOrigLocation().getDirection());
                            }
                        }
                    }
                    // Keeps the overlay's last position in step with this fix.
                    if (SctxManager.getInstance().getOverlay() != null) {
                        SctxManager.getInstance().getOverlay().setLastLatLng(new com.evterix.didamap.entity.LatLng(
                                navLocationInfo.getMainRouteLocation().getOrigLocation().getLatLng().latitude,
                                navLocationInfo.getMainRouteLocation().getOrigLocation().getLatLng().longitude));
                    }
                    // Saved only after the marker step, because animateCarMarker reads
                    // lastLocationInfo as the previous fix.
                    lastLocationInfo = navLocationInfo;
                    reportLocation(lastLocationInfo);
                } catch (Exception e) {
                    MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onUpdateAttachedLocation  error: " + e.toString());

                }
            }
        }

        @Override
        public void onRerouteDidFail(int rerouteType, NavError navError) {
            super.onRerouteDidFail(rerouteType, navError);
        }

        @Override
        public void onStartRerouting(int i) {
            super.onStartRerouting(i);

            // Only reroute type 1 is tracked and counted; other types only call super.
            if (i == 1) {
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("type", 4);
                    param.put("status", getOrderInfoProvider().getRideInfo().businessStatus);
                    param.put("ride_only", PassengerSession.getInstance().getRideId());
                    param.put("sctxid", PassengerSession.getInstance().getSctxId());
                    param.put("isStation", getOrderInfoProvider().getRideInfo().isStation);
                    String event = "";
                    // Service type 0 selects the first event name, and every other service type
                    // uses the second.
                    if (SctxManager.getInstance().getServiceType() == 0) {
                        event = "sjd_czc_sctx_off_route";
                    } else {
                        event = "ckd_service_sfc_driver_sctx_off_route";
                    }
                    MapSdk.getInstance().trackEvent(event, param);

                    //腾讯重算路的时候计算下重算的次数，进入后台的次数。
                    if (offRouteCache == null) {
                        return;
                    }
                    offRouteCache.offRouteCount = offRouteCache.offRouteCount + 1;
                    // Screen state at reroute time decides which counter grows, so each counted
                    // reroute raises offRouteCount together with exactly one of the other two.
                    if (!LocationService.getInstance().isScreenOn()) {
                        //后台触发偏航
                        offRouteCache.backgroundoffRouteCount = offRouteCache.backgroundoffRouteCount + 1;
                    } else {
                        //前台触发偏航
                        offRouteCache.foregroundoffRouteCount = offRouteCache.foregroundoffRouteCount + 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();
            try {
                if (progressListener != null && getOrderInfoProvider() != null) {
                    if (getOrderInfoProvider().getRideInfo().status == 1) {
                        progressListener.onDataUpdate("start");
                    } else if (getOrderInfoProvider().getRideInfo().status == 3) {
                        progressListener.onDataUpdate("end");
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * 导航状态更新回调
         *
         * @param navDriveDataInfo 导航状态信息
         */
        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo navDriveDataInfo) {
            super.onNavDataInfoUpdate(navDriveDataInfo);
            if (navDriveDataInfo != null) {
                try {
                    if (navDriveDataInfo.getMainRouteData().routeId == null || navDriveDataInfo.getMainRouteData().routeId.isEmpty()) {
                        return;
                    }
                    if (infoReporter != null) {
                        infoReporter.onNavDataUpdate(navDriveDataInfo,orderStatus);
                    }

                    if (progressListener != null) {
                        progressListener.onStatusChanged(navDriveDataInfo.mainRouteData.getRemainingDist(), navDriveDataInfo.getMainRouteData().getRemainingTime() * 60, navDriveDataInfo.mainRouteId);
                    }
                    // Also checked here, so erasing restarts after resume from either kind of
                    // navigator update.
                    if (!eraseRunning) {
                        startEraseThread();
                    }
                    if (lastLocationInfo != null) {
                        navRecord.onNavLocationInfoUpdate(navDriveDataInfo, lastLocationInfo);
                    }
                } catch (Exception e) {
                    MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onUpdateAttachedLocation  error: " + e.toString());

                }
            }
        }

        /**
         * 重规划成功回调
         */
        @Override
        public void onRerouteDidSucceed(
                int reroute_type,
                NavDriveRoutePlan navRoutePlan
        ) {
            super.onRerouteDidSucceed(reroute_type, navRoutePlan);

            try {
                List<NavDriveRoute> navRoutes = navRoutePlan.getRouteDatas();

                planType = 0;
                searchedRouteKeys.clear();//更换路线后，清除缓存的线路key

                cacheRoutePaths(navRoutes);//缓存坐标点，接客/送乘客时候调用

                removeRoutePolylines();

                if (carMarker == null && isResumed) { //如果地图已经隐藏 就不去创建小箭头
                    // Only a null field triggers creation here. A marker removed from the map but
                    // still referenced is recreated by the next location update instead.
                    carMarker = mapView.getMap().addMarker(new MarkerOptions(navRoutes.get(0).getRoutePoints().get(0))
                            .icon(BitmapDescriptorFactory.fromResource(mapIconConfig.getCarIcon()))
                            .zIndex(20.0f)
                            .anchor(0.5f, 0.5f));
                }


                // Reroute type 1 reports squad id "1" with the main route; every other type
                // reports "2".
                addRoutes(navRoutes, 0, reroute_type == 1 ? "1" : "2");
                fitCameraToRoute(navRoutes.get(0));
                MapSdk.getInstance().isMockLocation();
                mainRouteId = navRoutes.get(0).getRouteId();
                searchedRouteKeys.put(routeSearchKey, ROUTE_TYPE_PRIMARY);
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onRouteSearchSuccess .");
            } catch (Exception e) {
                e.printStackTrace();
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onRouteSearchSuccess ,error:" + e.toString());
            }
        }

        @Override
        public void onRouteRequestDidSucceed(NavDriveRoutePlan navDriveRoutePlan) {
            super.onRouteRequestDidSucceed(navDriveRoutePlan);
        }

    };

    /**
     * Takes the reporter and order manager from SctxManager and registers navObserver with a new
     * navigator. Navigator callbacks can therefore arrive before attachMapView, and drawing then
     * either returns early or has its error caught.
     */
    public TencentSctxManager(Context context, MapDisplayOptions mapIconConfig) {
        this.context = context;
        this.mapIconConfig = mapIconConfig;
        infoReporter = SctxManager.getInstance().getInfoReporter();
        orderManager = SctxManager.getInstance();
        initNavigator(context);
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager init success .");
    }

    @Override
    public void onPolylineClick(Polyline polyline, LatLng latLng) {
        try {
            //路线切换
            if (!routePolylines.isEmpty()) {
                String polylineRouteId = null;
                Set<String> keySet = routePolylines.keySet();
                for (String key : keySet) {
                    // Polylines are matched by their map ids, since the click handler receives the
                    // polyline rather than its route id.
                    if (routePolylines.get(key) != null && routePolylines.get(key).getId().equals(polyline.getId())) {
                        polylineRouteId = key;
                        break;
                    }
                }
                // Switching is only possible during guidance; before guidance starts, a click on a
                // route does nothing.
                if (polylineRouteId != null && !polylineRouteId.isEmpty() && navigator != null && navigator.isNavigating()
                        && navigator.getNavRouteDataInfo_2() != null) {
                    List<NavDriveRoute> list = new ArrayList<>();
                    if (navigator != null && navigator.getNavRouteDataInfo_2() != null) {
                        list = navigator.getNavRouteDataInfo_2().getRouteList();
                    }
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getRouteId().equals(polylineRouteId)) {
                            navigator.setMainRoute(polylineRouteId);
                            navigator.startNavigation(polylineRouteId);
                            removeRoutePolylines();
                            addRoutes(list, i, "1");
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager onPolylineClick  error: " + e.toString());
        }
    }

    /**
     * 算路成功
     *
     * @param data
     */
    @Override
    public void success(ArrayList<NavDriveRoute> data) {
        if (data != null && !data.isEmpty()) {
            NavDriveRoute navDriveRoute = data.get(0);
            if (navDriveRoute != null) {
                drawMainRoute(navDriveRoute);
            }
        }
    }

    /**
     * Removes each polyline that is still on the map and visible, then empties the map in every
     * case, so later draws start from no entries.
     */
    private void removeRoutePolylines() {
        if (!routePolylines.isEmpty()) {
            Set<String> keySet = routePolylines.keySet();
            for (String key1 : keySet) {
                if (routePolylines.get(key1) != null) {
                    Polyline polyline = routePolylines.get(key1);
                    if (!OverlayUtils.isRemoved(polyline) && polyline.isVisible())
                        OverlayUtils.remove(routePolylines.get(key1));
                }
            }
            routePolylines.clear();
        }
    }

    /**
     * Redraws all navigator routes with mainRouteId as main. Nothing happens while paused, with no
     * routes, with an empty id, or when the id is no longer in the list.
     */
    private void reselectMainRoute() {
        if (!isResumed) {
            return;
        }
        List<NavDriveRoute> list = new ArrayList<>();
        if (navigator != null && navigator.getNavRouteDataInfo_2() != null) {
            list = navigator.getNavRouteDataInfo_2().getRouteList();
        }
        if (list.isEmpty() || TextUtils.isEmpty(mainRouteId)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRouteId().equals(mainRouteId)) {
                removeRoutePolylines();
                addRoutes(list, i, "1");
                return;
            }
        }
    }

    //抹除处理
    private void startEraseThread() {
        List<NavDriveRoute> list = new ArrayList<>();
        if (navigator != null && navigator.getNavRouteDataInfo_2() != null) {
            list = navigator.getNavRouteDataInfo_2().getRouteList();
        }
        if (lastLocationInfo == null || routePolylines.isEmpty() || list.isEmpty() || trafficColors == null || colorIndexes == null || !isResumed) {
            eraseRunning = false;
            return;
        }
        try {

            eraseRunning = true;
            // A new thread is created only when none is alive, so the repeated calls from every
            // update reuse the running loop. The thread is started through the instrumentation
            // helper.
            if (eraseThread == null || !eraseThread.isAlive()) { //当轨迹线程不存在 或者 线程停止运行时 启动抹除轨迹线程
                eraseThread = new Thread(eraseRunnable);
                AsynchronousInstrumentation.threadStart(eraseThread);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager erase route error: " + e.toString());
        }
    }

    /**
     * Fetches the ride state from SctxManager on first use and caches it once it is non-null.
     * Callers still check for null because SctxManager may not have one yet.
     */
    private OrderManager getOrderInfoProvider() {
        if (orderInfoProvider == null) {
            orderInfoProvider = SctxManager.getInstance().getRideState();
        }
        return orderInfoProvider;
    }

    //获取腾讯路线结果
    public List<NavDriveRoute> getRouteList2() {
        List<NavDriveRoute> list = new ArrayList<>();
        if (navigator != null && navigator.getNavRouteDataInfo_2() != null) {
            list = navigator.getNavRouteDataInfo_2().getRouteList();
        }
        return list;
    }

    public String getMainRouteId() {
        return mainRouteId;
    }

    /**
     * Stops the erase loop and drops overlays and the animator. The navigator observer is
     * unregistered.
     */
    public void destroy() {
        try {
            eraseRunning = false;
            if (navigator != null) {
                // Unregistering first stops later location and data callbacks from restarting the
                // erase loop or redrawing after the overlays below are removed.
                navigator.unregisterObserver(navObserver);
            }
            isResumed = false;
            planOptionsBuilder = null;
            removeRoutePolylines();
            if (plannedPolyline != null && !OverlayUtils.isRemoved(plannedPolyline) && plannedPolyline.isVisible()) {
                OverlayUtils.remove(plannedPolyline);
            }
            if (carMarker != null && !OverlayUtils.isRemoved(carMarker) && carMarker.isVisible()) {
                OverlayUtils.remove(carMarker);
                carMarker = null;
            }
            if (carAnimator != null) {
                carAnimator.cancelAnimation();
                carAnimator = null;
            }
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager Destroy.");
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void putInt(String tag, int state) {

        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager updateOrderStatus ,status:" + state);
        navRecord.report();
        // State 4 finishes the order: putFlag tears down overlays and guidance, and recordOffRoute
        // sends the last counters without starting new ones.
        if (state == 4) {
            putFlag(tag, true);
            recordOffRoute(mainRouteId, true);
            return;
        }
        // Without an order provider or ride info, no points can be built, so the call ends after
        // the navRecord report.
        if (getOrderInfoProvider() == null || getOrderInfoProvider().getRideInfo() == null) {
            return;
        }
        orderId = tag;
        // A changed state invalidates every cached search key, so the next needsRouteReplan call
        // for this state cannot skip the search.
        if (orderStatus != state) {
            searchedRouteKeys.clear(); //订单状态变化后清除缓存线路
        }
        orderStatus = state;
        IMapPoint startMapPoint;
        IMapPoint endMapPoint;
        poiId = "";
        startMapPoint = getOrderInfoProvider().getRideInfo().getSingleStartPoint();
        endMapPoint = getOrderInfoProvider().getRideInfo().getSingleEndPoint();
        if (!getOrderInfoProvider().getRideInfo().isCarSharing) {
            // A point with a non-empty UID of UID type 2 is searched as a POI: its id goes on the
            // search point and into poiId, and a nav-start event with code 1 is sent for the
            // start. Other points are searched by coordinates only.
            if (!TextUtils.isEmpty(startMapPoint.getUID()) && startMapPoint.getUIDType() == 2) {
                startPoint = new NavSearchPoint(startMapPoint.getLatLng().getTX().latitude, startMapPoint.getLatLng().getTX().longitude);
                startPoint.setPoiId(startMapPoint.getUID());//需要使用poi
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager 起点使用 POI ，id:" + startPoint.getPoiId() + ",short address" + startMapPoint.getShortAddress());
                poiId = startMapPoint.getUID();
                reportNavStart(1);
            } else {
                if (!TextUtils.isEmpty(startMapPoint.getUID()) && startMapPoint.getUIDType() == 2) {
                    poiId = startMapPoint.getUID();
                }
                startPoint = new NavSearchPoint(startMapPoint.getLatLng().getTX().latitude, startMapPoint.getLatLng().getTX().longitude);
            }

            // The end point's POI id, when present, overwrites poiId from the start. A nav-start
            // event with code 2 is sent whether or not the end has a POI.
            if (!TextUtils.isEmpty(endMapPoint.getUID()) && endMapPoint.getUIDType() == 2) {
                poiId = endMapPoint.getUID();
                endPoint = new NavSearchPoint(endMapPoint.getLatLng().getTX().latitude, endMapPoint.getLatLng().getTX().longitude);
                endPoint.setPoiId(endMapPoint.getUID());
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager 终点使用 POI ，id:" + endPoint.getPoiId() + ",short address" + endMapPoint.getShortAddress());
                reportNavStart(2);
            } else {
                if (!TextUtils.isEmpty(endMapPoint.getUID()) && endMapPoint.getUIDType() == 2) {
                    poiId = endMapPoint.getUID();
                }
                endPoint = new NavSearchPoint(endMapPoint.getLatLng().getTX().latitude, endMapPoint.getLatLng().getTX().longitude);
                reportNavStart(2);
            }
        } else {
            // For car sharing, the first order point serves as both start and end, so states 1 to
            // 3 all search toward the same point.
            IMapPoint point = ((DiDaWayPointInfo)(getOrderInfoProvider().getOrderPoints().get(0))).getMapPoint();
            if((SctxManager.getInstance().getPlateInfo() != null && SctxManager.getInstance().getPlateInfo().isPoiEnabled() && !TextUtils.isEmpty(point.getUID())
                    && point.getUIDType() == 2)){
                startPoint = new NavSearchPoint(point.getLatLng().getTX().latitude, point.getLatLng().getTX().longitude);
            }else {
                startPoint = new NavSearchPoint(point.getLatLng().getTX().latitude, point.getLatLng().getTX().longitude);
            }
            endPoint = startPoint;

        }
        //计算路线
        int preferenceValue = 10;

            // Default preference 10 applies when no plate info exists. applyPreference is then not
            // called, so planOptionsBuilder keeps its old value and the search uses the builder's
            // defaults.
            DriveRoutePlanOptions.Builder builder = DriveRoutePlanOptions.Companion.newBuilder();
            NavRerouteReqParam.SearchPreferenceParamBuilder preferenceParamBuilder = NavRerouteReqParam.newBuilder(NavRerouteReqParam.SearchPreferenceParamBuilder.class);
            if (SctxManager.getInstance().getPlateInfo() != null) {
            preferenceValue = SctxManager.getInstance().getPlateInfo().getPreference();
            if (SctxManager.getInstance().getRideState() != null && SctxManager.getInstance().getRideState().getRideInfo() != null && SctxManager.getInstance().getPlateInfo().isPreferenceEnabled()) {
                SimpleRideInfo rideInfo = SctxManager.getInstance().getRideState().getRideInfo();
                // With preferences enabled, -1 defers to ride status: status 2 or lower uses the
                // start preference, and 3 or higher the end preference. Preference -1 with status
                // 3, for example, becomes getEndPreference(). With preferences disabled, -1 is
                // passed on, and applyPreference then leaves the flags alone.
                if (preferenceValue == -1) {
                    if (rideInfo.status <= 2) {
                        preferenceValue = SctxManager.getInstance().getPlateInfo().getStartPreference();
                    }
                    if (rideInfo.status >= 3) {
                        preferenceValue = SctxManager.getInstance().getPlateInfo().getEndPreference();
                    }

                }
            }
            applyPreference(builder, preferenceParamBuilder, preferenceValue);
        }
        int plateType = -1;
        String plateNumber = "";
        // An enabled plate sets its license number and makes plateType 1, which changes the route
        // key. A disabled plate sends an empty license number, and without plate info neither
        // happens.
        if (SctxManager.getInstance().getPlateInfo() != null && (!TextUtils.isEmpty(SctxManager.getInstance().getPlateInfo().getPlateNumber()))) {
            if (SctxManager.getInstance().getPlateInfo().isPlateEnabled()) {
                builder.licenseNumber(SctxManager.getInstance().getPlateInfo().getPlateNumber());
                plateNumber = SctxManager.getInstance().getPlateInfo().getPlateNumber();
                plateType = 1;
            } else {
                builder.licenseNumber("");
            }
        }
        try {
            // Reads orderInfoProvider directly, relying on getOrderInfoProvider having filled it
            // above. A preview plan is requested only below business status 40 and not for car
            // sharing. When the status test fails, a leftover preview line is removed.
            if (startMapPoint != null && orderInfoProvider.getRideInfo() != null && orderInfoProvider.getRideInfo().businessStatus < 40) {
                if (!getOrderInfoProvider().getRideInfo().isCarSharing){
                    if (startMapPoint == null || endMapPoint == null) {
                        return;
                    }
                    if(routePlanner == null){
                        routePlanner = new NavSdkRoutePlanner();
                    }
                    if (context != null) {
                        routePlanner.planRoute(context,startMapPoint.getLatLng(), endMapPoint.getLatLng(), this);
                    }
                }

            } else if (plannedPolyline != null && !OverlayUtils.isRemoved(plannedPolyline) && plannedPolyline.isVisible()) {
                OverlayUtils.remove(plannedPolyline);
            }


            // The device's current location becomes the search start in both branches below.
            currentPoint = new NavSearchPoint(LocationService.getInstance().getLocation().getLatLng().getTX().latitude,
                    LocationService.getInstance().getLocation().getLatLng().getTX().longitude);


            // States 1 and 2 route to startPoint with multi-route shown when guidance starts;
            // state 3 routes to endPoint with the config already set on the navigator. Running
            // guidance is stopped before each new search, and other states search nothing.
            if (state == 1 || state == 2) {
                if (needsRouteReplan(currentPoint, startPoint, preferenceValue, plateType, plateNumber, state)) {
                    if (navigator.isNavigating()) {
                        navigator.stopNavigation();
                    }
                    destinationPoint = startPoint;
                    MultiRouteConfig multiRouteConfig = MultiRouteConfig.builder()
                            .setMultiRouteEnable(true)
                            .setShowMultiRouteOnNavStart(true)
                            .build(); //多路线模式 (导航中是否展示多线路)
                    // Set before each search toward the start point, so alternates are shown as
                    // soon as guidance starts.
                    navigator.setMultiRouteConfig(multiRouteConfig);
                    final RoutePlanRequester requester = RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                            .options(builder.build())
                            .start(currentPoint)
                            .end(startPoint)
                            .build();
                    navigator.searchRoute(requester, routeCallback);
                    reportStartNav(currentPoint, startPoint);
                }
            }
            if (state == 3) {
                // When state 3 needs no search, guidance restarts on mainRouteId. States 1 and 2
                // in that case rely on the redraw done inside needsRouteReplan.
                if (needsRouteReplan(currentPoint, endPoint, preferenceValue, plateType, plateNumber, state)) {
                    if (navigator.isNavigating()) {
                        navigator.stopNavigation();
                    }
                    destinationPoint = endPoint;
                    final RoutePlanRequester requester = RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                            .options(builder.build())
                            .start(currentPoint)
                            .end(endPoint)
                            .build();
                    navigator.searchRoute(requester, routeCallback);
                    reportStartNav(currentPoint, endPoint);
                } else {
                    //开始导航
                    navigator.startNavigation(mainRouteId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager updateOrderStatus  exception :" +
                    e.toString());
        }
    }

    /**
     * Checks whether a route to a POI destination really ends near it. It accepts the plan
     * (returns true) when the destination has no POI id, when options or threshold are missing,
     * when the threshold is 0 or less, or when there are no routes. Otherwise it compares route
     * 0's last point with the destination. Beyond getNav2EndDistance, it reports the gap, searches
     * again to the bare coordinates and returns false. With a threshold of 200, an end 350 away
     * triggers a new search and one 150 away is accepted.
     */
    private boolean tryReplanToEnd(List<NavDriveRoute> navRoutePlan) {
        if (destinationPoint == null || TextUtils.isEmpty(destinationPoint.getPoiId()) || navigator == null || planOptionsBuilder == null || mapIconConfig == null || mapIconConfig.getNav2EndDistance() <= 0
                || navRoutePlan == null || navRoutePlan.isEmpty()) {
            return true;
        }
        // Only route 0's final point is checked; alternates are not.
        List<LatLng> points = navRoutePlan.get(0).getRoutePoints();
        LatLng lastPoint = points.get(points.size() - 1);
        com.evterix.didamap.entity.LatLng endTxLatLng = new com.evterix.didamap.entity.LatLng(lastPoint.latitude, lastPoint.longitude, TYPE.TENCENT);
        // 终点距离规划的距离超过预估距离
        com.evterix.didamap.entity.LatLng destinationLatLng = new com.evterix.didamap.entity.LatLng(destinationPoint.getLatitude(), destinationPoint.getLongitude(), TYPE.TENCENT);
        if (GeoUtils.getDistance(endTxLatLng, destinationLatLng) > mapIconConfig.getNav2EndDistance()) {
            //重算
            reportRouteAbnormal(destinationPoint, endTxLatLng);
            NavSearchPoint currentPoint = new NavSearchPoint(LocationService.getInstance().getLocation().getLatLng().getTX().latitude, LocationService.getInstance().getLocation().getLatLng().getTX().longitude);
            NavSearchPoint endPoint = destinationPoint;
            // endPoint is the same object as destinationPoint, so clearing its POI id makes the
            // next result fail the POI test at the top and be accepted without another distance
            // check.
            endPoint.setPoiId("");
            MultiRouteConfig multiRouteConfig = MultiRouteConfig.builder()
                    .setMultiRouteEnable(true)
                    .setShowMultiRouteOnNavStart(true)
                    .build(); //多路线模式 (导航中是否展示多线路)
            navigator.setMultiRouteConfig(multiRouteConfig);
            final RoutePlanRequester requester = RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                    .options(planOptionsBuilder.build())
                    .start(currentPoint)
                    .end(endPoint)
                    .build();
            navigator.searchRoute(requester, routeCallback);
            return false;
        }
        return true;
    }

    /**
     * 记录偏航信息，每次偏航记录重算次数，在进入后台和回到前台的次数
     */
    private void recordOffRoute(String routeId, boolean isAfterReport) {
        try {
            // Any existing counter object is reported first, with isStation added when ride info
            // is available.
            if (offRouteCache != null) {
                //有数据的时候上报数据
                HashMap<String, Object> param = new HashMap<>();
                param.put("ride_only", offRouteCache.ride_only);
                param.put("status", offRouteCache.status);
                param.put("start_lat", offRouteCache.start_lat);
                param.put("start_lng", offRouteCache.start_lng);
                param.put("end_lat", offRouteCache.end_lat);
                param.put("end_lng", offRouteCache.end_lng);
                if (offRouteCache != null && offRouteCache.end_poi != null) { //end_poi字段上报
                    param.put("end_poi", offRouteCache.end_poi);
                }
                param.put("offRouteCount", offRouteCache.offRouteCount);
                param.put("backgroundoffRouteCount", offRouteCache.backgroundoffRouteCount);
                param.put("foregroundoffRouteCount", offRouteCache.foregroundoffRouteCount);
                param.put("routeId", offRouteCache.routeId);
                if(getOrderInfoProvider() != null && getOrderInfoProvider().getRideInfo() != null){
                    param.put("isStation", getOrderInfoProvider().getRideInfo().isStation);
                }
                MapSdk.getInstance().trackEvent("ckd_tx_driver_sctx_off_route", param);
            }
            if (isAfterReport) { //如果是结束之后调用则不需要记录缓存
                return;
            }
            //记录缓存
            offRouteCache = new DriverNavOffCacheEntity();

            // The new entity is filled only when both points exist. Otherwise it keeps default
            // values, but it still replaces the old object and still receives reroute counts.
            if (currentPoint != null && destinationPoint != null) {
                offRouteCache.start_lat = currentPoint.getLatitude();
                offRouteCache.start_lng = currentPoint.getLongitude();
                offRouteCache.end_lat = destinationPoint.getLatitude();
                offRouteCache.end_lng = destinationPoint.getLongitude();
                offRouteCache.end_poi = destinationPoint.getPoiId();
                offRouteCache.ride_only = PassengerSession.getInstance().getRideId();
                offRouteCache.status = SctxManager.getInstance().getRideState().getRideInfo().businessStatus;
                offRouteCache.routeId = routeId;
                offRouteCache.offRouteCount = 0;
                offRouteCache.foregroundoffRouteCount = 0;
                offRouteCache.backgroundoffRouteCount = 0;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void putFlag(String tag, boolean flag) {
        if (carMarker != null) {
            OverlayUtils.remove(carMarker);
            carMarker = null;
        }
        removeRoutePolylines();
        if (plannedPolyline != null && !OverlayUtils.isRemoved(plannedPolyline) && plannedPolyline.isVisible()) {
            OverlayUtils.remove(plannedPolyline);
        }
        eraseRunning = false;
        if (navigator != null) {
            navigator.stopNavigation();
        }
        if (infoReporter != null) {
            infoReporter.setRideStatus(4);
        }
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager finishOrder .");
    }

    /**
     * Anchor (0.5, 1) pins the icon's bottom center to the point. The marker is not kept in a
     * field, so putFlag and destroy do not remove it.
     */
    private void addStartMarker(double lat, double lng) {
        if (mapView == null || mapIconConfig == null) {
            return;
        }
        LatLng latLngStart = new LatLng(lat, lng);
        mapView.getMap().addMarker(new MarkerOptions(latLngStart)
                .icon(BitmapDescriptorFactory.fromResource(mapIconConfig.getStartPointIcon()))
                .anchor(0.5f, 1));
    }

    /**
     * Same anchoring and lifetime as addStartMarker, using the end icon.
     */
    private void addEndMarker(double lat, double lng) {
        if (mapView == null || mapIconConfig == null) {
            return;
        }
        LatLng latLngStart = new LatLng(lat, lng);
        mapView.getMap().addMarker(new MarkerOptions(latLngStart)
                .icon(BitmapDescriptorFactory.fromResource(mapIconConfig.getEndPointIcon()))
                .anchor(0.5f, 1));
    }

    /**
     * These RouteStore calls have no effect in this class.
     */
    @Override
    public void reset() {
        //do nothing
    }

    @Override
    public void setRouteId(String routeId) {
        //do nothing
    }

    @Override
    public void setTimestamp(long timestamp) {
        //do nothing
    }

    @Override
    public void addWayInfo(WayInfo way) {
        //do nothing
    }

    @Override
    public void putPoint(String tag, IMapPoint point) {
        //do nothing
    }

    /**
     * On a background task, rebuilds routePathCache with one RoutePlanPath per route: id, tag,
     * distance, time multiplied by 60, traffic light count and every point converted to the app's
     * LatLng. The compressed list takes the point at each segment's start index, so segments
     * starting at 0, 40 and 95 give three points. onProgress(4) is sent after the whole set is
     * stored. Null or empty input leaves the cache unchanged.
     */
    private void cacheRoutePaths(List<NavDriveRoute> routes) {
        try {
            if (routes == null || routes.isEmpty()) {
                return;
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    routePathCache.clear();
                    synchronized (routePathCache) {
                        for (int i = 0; i < routes.size(); i++) {
                            NavDriveRoute navDriveRoute = routes.get(i);
                            List<LatLng> routePoints = navDriveRoute.getRoutePoints();
                            ArrayList<com.evterix.didamap.entity.LatLng> latLngList = new ArrayList<>();
                            for (LatLng latLng : routePoints) {
                                com.evterix.didamap.entity.LatLng didaLatLng = new com.evterix.didamap.entity.LatLng(latLng.getLatitude(), latLng.getLongitude(), TYPE.TENCENT);
                                latLngList.add(didaLatLng);
                            }
                            RoutePlanPath routePlanPath = new RoutePlanPath(navDriveRoute.getRouteId(), navDriveRoute.getTag(),
                                    navDriveRoute.getDistance(),
                                    navDriveRoute.getTime() * 60,
                                    navDriveRoute.getTrafficLights().size(),
                                    latLngList);
                            ArrayList<com.evterix.didamap.entity.LatLng> compressLatLngList = new ArrayList<>();
                            List<NavRouteSegment> navRouteSegmentList = navDriveRoute.getSegmentItems();
                            for (NavRouteSegment segment : navRouteSegmentList) {
                                int pos = segment.getFrom();
                                compressLatLngList.add(latLngList.get(pos));
                            }
                            compressLatLngList.size();
                            routePlanPath.setCompressRouteList(compressLatLngList);
                            routePathCache.put(i, routePlanPath);
                        }
                        orderManager.onProgress(4);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public SparseArray<RoutePlanPath> getRoutePaths() {
        return routePathCache;
    }

    /**
     * Moves the car marker along track over duration. A missing marker is created at the previous
     * fix, and an existing one jumps to track[0] so the animation starts there. With a duration of
     * 0 or less the marker stays at track[0]. Otherwise the old animator is cancelled and a new
     * one runs for duration times 1000, so 2 becomes 2000.
     */
    private void animateCarMarker(LatLng[] track, long duration, float bearing) {
        if (mapView == null || lastLocationInfo == null || mapIconConfig == null || track == null || track.length <= 0 || !isResumed) {
            return;
        }

        LatLng latLng = new LatLng(lastLocationInfo.getMainRouteLocation().getOrigLocation().getLatLng().latitude, lastLocationInfo.getMainRouteLocation().getOrigLocation().getLatLng().longitude);
        if (carMarker == null || OverlayUtils.isRemoved(carMarker)) {
            carMarker = mapView.getMap().addMarker(new MarkerOptions(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(mapIconConfig.getCarIcon()))
                    .zIndex(20.0f)
                    .anchor(0.5f, 0.5f)
                    .rotation(lastLocationInfo.getMainRouteLocation().getOrigLocation().getDirection()));

        } else {
            carMarker.setPosition(track[0]);
        }

        // The info window is shown again only after more than 900 ms since the last showing, so
        // frequent fixes do not redraw it each time.
        if (System.currentTimeMillis() - lastInfoWindowTime > 900L) { //大于间隔重新刷新
            carMarker.showInfoWindow();
            lastInfoWindowTime = System.currentTimeMillis();
        }
        if (duration <= 0) {
            return;
        }
        if (carAnimator == null) {
            carAnimator = new MarkerTranslateAnimator(carMarker, duration * 1000, track, true);
        } else {
            carAnimator.cancelAnimation();
            carAnimator.endAnimation();
            carAnimator = new MarkerTranslateAnimator(carMarker, duration * 1000, track, true);
        }
        carAnimator.startAnimation();
    }

    // 初始化导航
    private void initNavigator(Context context) {
        navigator = NavigatorZygote.with(context.getApplicationContext()).navigator(NavigatorDrive.class);
        navigator.setMultiRouteConfig(MultiRouteConfig.builder().setMultiRouteEnable(true).build());
        navigator.registerObserver(navObserver);
        locationApi = navigator.locationApi();
        if (MapSdk.getInstance().getPersist().getString("dd_sctx_sys_mock").equals("1")) {
            TencentLocationAdapter.setMockGpsEnable(true);
        }
    }

    /**
     * Draws routes[index] as main first, then every other route as an alternate, and reports the
     * main route with squadId. Nothing is drawn before a map is attached, and an index out of
     * range is caught and logged.
     */
    private void addRoutes(List<NavDriveRoute> routes, int index, String squadId) {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        try {
            drawRoute(routes.get(index), true);//主路线先绘制
            //备选路线
            for (int i = 0; i < routes.size(); i++) {
                if (i == index) {
                    continue;
                }
                drawRoute(routes.get(i), false);
            }
            if (infoReporter != null) {
                infoReporter.reportRoute(routes.get(index),squadId);
            }
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager addRoutes . ");
        } catch (Exception e) {
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager addRoutes ,error: " + e.toString());
        }
    }

    /**
     * Replaces any polyline already stored for this route id with a new traffic-colored one, at
     * z-index 15 for the main route and 10 for alternates. The main route is trimmed at once to
     * the last location's point index, so a redraw does not show the traveled part again. An error
     * while adding the line is ignored and leaves no entry for the id.
     */
    private void drawRoute(NavDriveRoute navDriveRoute, boolean isCurrent) {
        if (routePolylines != null && routePolylines.get(navDriveRoute.getRouteId()) != null) {
            Polyline polyline = routePolylines.get(navDriveRoute.getRouteId());
            if (polyline != null && !OverlayUtils.isRemoved(polyline) && polyline.isVisible())
                OverlayUtils.remove(polyline);

            routePolylines.remove(navDriveRoute.getRouteId());
        }
        List<NavRouteTrafficItem> trafficItems = navDriveRoute.getTrafficItems();
        int routeLength = navDriveRoute.getRoutePoints().size();
        int trafficSize = trafficItems.size();
        trafficColors = new int[routeLength];
        colorIndexes = new int[routeLength];
        borderColors = new int[routeLength];
        int index = 0;
        int end = 0;
        int begin = 0;
        // Each traffic item fills colors from its from index (never before the previous item's to)
        // up to its to, and the last point is filled as well. For 7 points with items 0-3 and 3-6,
        // indexes 0-2 take the first color, 3-5 the second, and the end==6 case adds index 6,
        // giving all 7 entries. Points not covered keep color 0.
        for (int i = 0; i < trafficSize; i++) {
            end = trafficItems.get(i).getFrom();
            if (end < begin) {
                end = begin;
            }
            begin = trafficItems.get(i).getTo();
            int trafficColor = ColorUtils2.getRouteColor(trafficItems.get(i).getTrafficStatus().asValue(), isCurrent);
            int borderColor = ColorUtils2.getTrafficColor(trafficItems.get(i).getTrafficStatus().asValue(), isCurrent);
            while (end < begin || end == routeLength - 1) {
                trafficColors[index] = trafficColor;
                colorIndexes[index] = index;
                borderColors[index] = borderColor;
                index++;
                end++;
            }
        }
        // The gray erase color marks trimmed parts. Width, border and arrow match the preview
        // line, and only the z-index differs.
        PolylineOptions options = new PolylineOptions()
                .addAll(navDriveRoute.getRoutePoints())
                .width(35.0f)
                .arrow(true)
                .colors(trafficColors, colorIndexes)
                .borderColors(borderColors)
                .borderWidth(5.0f)
                .eraseColor(Color.parseColor("#dcdcdc"))
                .zIndex(isCurrent ? 15 : 10);
        Polyline polyline;
        try {
            polyline = mapView.getMap().addPolyline(options);
            polyline.setEraseable(false);
            routePolylines.put(navDriveRoute.getRouteId(), polyline);
            if (isCurrent && lastLocationInfo != null && carMarker != null) {
                int eraseDeviation = lastLocationInfo.getMainRouteLocation().pointIdx;
                // Same mapping as the erase loop: point indexes 0 and 1 become 0.
                if (eraseDeviation <= 1) eraseDeviation = 0;
                polyline.eraseTo(eraseDeviation, carMarker.getPosition());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Must be called before anything is drawn. Unwraps the map view by cast, registers this object
     * for polyline clicks and installs an info window adapter that returns the config's view for
     * every marker, or none without a config. A null argument throws at once.
     */
    public void attachMapView(DiDaMapView mapView, SimpleRideInfo rideInfo) {
        if (mapView == null) {
            throw new NullPointerException("mapView is null");
        }
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager attachMapView.");
        this.mapView = (MapView) mapView.getRealMapView();
        // This registration is what makes onPolylineClick receive clicks.
        this.mapView.getMap().setOnPolylineClickListener(this);
        this.mapView.getMap().setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if (mapIconConfig != null) {
                    return mapIconConfig.getInfoWindow();
                }
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Removes the car marker, pauses the map, stops erasing and marks the map hidden so callbacks
     * stop drawing. Off-route counters are saved as JSON, and resume restores them only when none
     * are in memory.
     */
    public void pause() {
        if (carMarker != null && !OverlayUtils.isRemoved(carMarker)) {
            OverlayUtils.remove(carMarker);
            carMarker = null;
        }

        if (mapView != null) {
            mapView.onPause();
        }
        eraseRunning = false;
        isResumed = false;
        if (offRouteCache != null) {
            //离开导航就保存
            Gson gson = GsonUtils.INSTANCE.getGson();
            String cacheData = GsonInstrumentation.toJson(gson,offRouteCache);
            MapSdk.getInstance().getPersist().saveString(OFF_ROUTE_CACHE_KEY, cacheData);

        }
    }

    /**
     * Resumes the map and redraws routes around mainRouteId. The marker and the erase loop come
     * back with the next navigator update.
     */
    public void resume() {
        if (mapView != null) {
            mapView.onResume();
        }
        isResumed = true;
        reselectMainRoute();

        //读取缓存数据
        try {
            // Saved counters never replace in-memory ones, so counts gathered since the last
            // search win over the copy from pause.
            if (offRouteCache == null) {

                String cacheData = MapSdk.getInstance().getPersist().getString(OFF_ROUTE_CACHE_KEY);
                if (!TextUtils.isEmpty(cacheData)) {
                    Gson gson = GsonUtils.INSTANCE.getGson();
                    DriverNavOffCacheEntity cache = (DriverNavOffCacheEntity) GsonInstrumentation.fromJson(gson,cacheData, DriverNavOffCacheEntity.class);
                    if (cache != null) {
                        offRouteCache = cache;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportNavRecord() {
        navRecord.report();
    }

    public void setProgressListener(NaviEventListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Receives arrival ("start" or "end") and remaining distance and time updates; every use
     * checks it for null.
     */
    public NaviEventListener progressListener;

    /**
     * Makes routeId the navigator's main route, restarts guidance on it and redraws with it as
     * main. Nothing happens unless the navigator is guiding and has route data. The index is found
     * in navRoutes but used on getRouteList(), so both lists must share the same order.
     */
    public void selectRoute(String routeId) {
        if (routeId == null || routeId.isEmpty()) {
            return;
        }
        if (navigator == null || !navigator.isNavigating() || navigator.getNavRouteDataInfo_2() == null) {
            return;
        }

        List<NavDriveRoute> list = new ArrayList<>();
        if (navigator != null && navigator.getNavRouteDataInfo_2() != null) {
            list = navigator.getNavRouteDataInfo_2().getRouteList();
        }
        List<NavDriveRouteData> navDriveRouteDataList = navigator.getNavRouteDataInfo_2().navRoutes;
        if (navDriveRouteDataList == null || navDriveRouteDataList.isEmpty()) {
            return;
        }

        for (int i = 0; i < navDriveRouteDataList.size(); i++) {
            if (navDriveRouteDataList.get(i).getRouteId().equals(routeId)) {
                navigator.setMainRoute(routeId);
                navigator.startNavigation(routeId);
                removeRoutePolylines();
                addRoutes(list, i, "1");
                return;
            }
        }
    }

    /**
     * Frames the given points plus, when routes exist, the current fix and the rest of its route
     * from the fix's point index. When the fix's route is not listed or there is no fix, all of
     * route 0 is added instead. The caller's list is extended in place, and padding is kept for
     * fitCameraToRoute. Fewer than 2 points leaves the camera alone, and eraseOriginRoute chooses
     * a 100 ms animation over an instant move.
     */
    public void fitCamera(ArrayList<LatLng> points, Rect padding, boolean eraseOriginRoute) {
        if (padding == null || mapView == null) {
            return;
        }
        this.padding = padding;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<NavDriveRoute> list = new ArrayList<>();
        if (navigator != null && navigator.getNavRouteDataInfo_2() != null) {
            list = navigator.getNavRouteDataInfo_2().getRouteList();
        }
        if (list != null && !list.isEmpty()) {
            if (lastLocationInfo != null) {
                boolean isFind = false;
                points.add(new LatLng(lastLocationInfo.getMainRouteLocation().getOrigLocation().latLng.latitude
                        , lastLocationInfo.getMainRouteLocation().getOrigLocation().getLatLng().longitude));
                for (int i = 0; i < list.size(); i++) {
                    NavDriveRoute navDriveRoute = list.get(i);
                    if (lastLocationInfo.getMainRouteLocation().routeId.equals(navDriveRoute.getRouteId())) {
                        isFind = true;
                        // Adds the points from pointIdx to the end: with 100 points and pointIdx
                        // 30, points 30 to 99 are added.
                        points.addAll(navDriveRoute.getRoutePoints().subList(lastLocationInfo.getMainRouteLocation().pointIdx, list.get(i).getRoutePoints().size()));
                        break;
                    }
                }
                if (!isFind) {
                    points.addAll(list.get(0).getRoutePoints());
                }
            } else {
                points.addAll(list.get(0).getRoutePoints());
            }
        }
        if (points.size() < 2) {
            return;
        }
        builder.include(points);

        LatLngBounds latLngBounds = builder.build();


        if (eraseOriginRoute) {
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    latLngBounds,
                    padding.left,
                    padding.right,
                    padding.top,
                    padding.bottom
            ), 100, null);
        } else {
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    latLngBounds,
                    padding.left,
                    padding.right,
                    padding.top,
                    padding.bottom
            ));
        }

    }

    /**
     * Moves the camera at once to fit every point of the given route inside the stored padding, or
     * inside 50 on each side before fitCamera has stored one.
     */
    private void fitCameraToRoute(NavDriveRoute routes) {
        if (mapView == null) {
            return;
        }
        int left = padding != null ? padding.left : 50;
        int top = padding != null ? padding.top : 50;
        int right = padding != null ? padding.right : 50;
        int bottom = padding != null ? padding.bottom : 50;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(routes.getRoutePoints());
        LatLngBounds latLngBounds = builder.build();
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                latLngBounds,
                left,
                right,
                top,
                bottom
        ));
    }

    /**
     * Returns true (search needed) when POI mode is off, when the cached-route test fails, or on
     * any exception. With POI mode on, it stores the new key in routeSearchKey, which the next
     * successful result records. It returns false only when that key was already searched, the
     * navigator is guiding with routes, and infoReporter and orderManager exist. In that case it
     * signals onProgress(4) and redraws the current routes instead of searching.
     */
    private boolean needsRouteReplan(NavSearchPoint startPoint, NavSearchPoint endPoint, int routeType, int plateType, String plateNumber, int currentStatus) {
        try {
            //poi 开关关闭时，移动状态变更就需要重新算路
            if (SctxManager.getInstance() == null || SctxManager.getInstance().getPlateInfo() == null || !SctxManager.getInstance().getPlateInfo().isPoiEnabled()) {
                return true;
            }
            boolean isNavigating = false;
            if (navigator != null) {
                isNavigating = navigator.isNavigating();
            }
            // A null navigator or missing route data throws here, and the catch turns that into
            // true.
            List<NavDriveRoute> navRoutes = navigator.getNavRouteDataInfo_2().getRouteList();
            //开启了poi
            routeSearchKey = buildRouteKey(startPoint, endPoint, routeType, plateType, plateNumber, currentStatus);

            //判断历史线路中是否有 当前状态的 线路
            List<NavDriveRoute> list = new ArrayList<>();
            if (navigator != null && navigator.getNavRouteDataInfo_2() != null) {
                list = navigator.getNavRouteDataInfo_2().getRouteList();
            }
            if (!TextUtils.isEmpty(routeSearchKey) && searchedRouteKeys.containsKey(routeSearchKey) && infoReporter != null && list != null && !list.isEmpty()
                    && orderManager != null && isNavigating) {
                orderManager.onProgress(4);
                reselectMainRoute();
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        System.out.println("NavTag,需要重新算路!");
        return true;
    }

    /**
     * Joins start and end coordinates, preference, plate type, plate number, ride id and state.
     * Start 31.2,121.4, end 31.3,121.5, preference 10, plate type -1, an empty plate, ride r1 and
     * state 1 give "31.2,121.4-31.3,121.5_10--1--r1-1". The start is the current location, so any
     * movement gives a new key. Missing ride info gives an empty key, which is never treated as
     * cached.
     */
    private String buildRouteKey(NavSearchPoint startPoint, NavSearchPoint endPoint, int routeType, int plateType, String plateNumber, int currentStatus) {
        try {
            String rideId = SctxManager.getInstance().getRideState().getRideInfo().rideId;
            String keyStart = startPoint.getLatitude() + "," + startPoint.getLongitude();
            String keyEnd = endPoint.getLatitude() + "," + endPoint.getLongitude();
            return keyStart + "-" + keyEnd + "_" + routeType + "-" + plateType + "-" + plateNumber + "-" + rideId + "-" + currentStatus;
        } catch (Exception e) {
            return "";
        }
    }

    // 将偏好值映射到算路参数
    private void applyPreference(DriveRoutePlanOptions.Builder builder, NavRerouteReqParam.SearchPreferenceParamBuilder paramBuilder, int preferenceValue) {
        planOptionsBuilder = builder;

        if (preferenceValue < 10) {
            return;
        }
        if (preferenceValue == 10) {
            builder.avoidCongestion(false);
            builder.avoidToll(false);
            builder.avoidHighway(false);
            builder.preferHighway(true);

            paramBuilder.avoidTraffic(false);
            paramBuilder.avoidToll(false);
            paramBuilder.avoidHighway(false);
            paramBuilder.preferHighway(true);
        }
        if (preferenceValue == 12) {

            builder.avoidCongestion(true);
            builder.avoidToll(false);
            builder.avoidHighway(false);
            builder.preferHighway(false);

            paramBuilder.avoidTraffic(true);
            paramBuilder.avoidToll(false);
            paramBuilder.avoidHighway(false);
            paramBuilder.preferHighway(false);
        }
        if (preferenceValue == 14) {
            builder.avoidCongestion(true);
            builder.avoidToll(true);
            builder.avoidHighway(false);
            builder.preferHighway(false);
            paramBuilder.avoidTraffic(true);
            paramBuilder.avoidToll(true);
            paramBuilder.avoidHighway(false);
            paramBuilder.preferHighway(false);
        }
        if (preferenceValue == 13) {
            builder.avoidCongestion(true);
            builder.avoidToll(true);
            builder.avoidHighway(true);
            builder.preferHighway(false);
            paramBuilder.avoidTraffic(true);
            paramBuilder.avoidToll(true);
            paramBuilder.avoidHighway(true);
            paramBuilder.preferHighway(false);
        }
        if (preferenceValue == 15) {
            builder.avoidCongestion(true);
            builder.avoidToll(false);
            builder.avoidHighway(true);
            builder.preferHighway(false);

            paramBuilder.avoidTraffic(true);
            paramBuilder.avoidToll(false);
            paramBuilder.avoidHighway(true);
            paramBuilder.preferHighway(false);
        }
        if (preferenceValue == 16) {
            builder.avoidCongestion(false);
            builder.avoidToll(true);
            builder.avoidHighway(true);
            builder.preferHighway(false);

            paramBuilder.avoidTraffic(false);
            paramBuilder.avoidToll(true);
            paramBuilder.avoidHighway(true);
            paramBuilder.preferHighway(false);
        }
        if (preferenceValue == 17) {
            builder.avoidCongestion(true);
            builder.avoidToll(true);
            builder.avoidHighway(false);
            builder.preferHighway(false);
            paramBuilder.avoidTraffic(true);
            paramBuilder.avoidToll(true);
            paramBuilder.avoidHighway(false);
            paramBuilder.preferHighway(false);
        }
        if (preferenceValue == 18) {
            builder.avoidCongestion(true);
            builder.avoidToll(true);
            builder.avoidHighway(true);
            builder.preferHighway(false);
            paramBuilder.avoidTraffic(true);
            paramBuilder.avoidToll(true);
            paramBuilder.avoidHighway(true);
            paramBuilder.preferHighway(false);
        }
        if (preferenceValue == 20) {
            builder.avoidCongestion(true);
            builder.avoidToll(false);
            builder.avoidHighway(false);
            builder.preferHighway(true);
            paramBuilder.avoidTraffic(true);
            paramBuilder.avoidToll(false);
            paramBuilder.avoidHighway(false);
            paramBuilder.preferHighway(true);

        }
        if (preferenceValue == 19) {
            builder.avoidCongestion(false);
            builder.avoidToll(false);
            builder.avoidHighway(false);
            builder.preferHighway(true);
            paramBuilder.avoidTraffic(false);
            paramBuilder.avoidToll(false);
            paramBuilder.avoidHighway(false);
            paramBuilder.preferHighway(true);
        }
        planOptionsBuilder = builder;

    }

    /**
     * Draws the preview route with drawRoute's coloring (as a main route) at z-index 10 and
     * replaces the previous preview line. It also overwrites the shared color arrays. Any error,
     * including no attached map, is ignored.
     */
    private void drawMainRoute(NavDriveRoute navDriveRoute) {
        List<NavRouteTrafficItem> trafficItems = navDriveRoute.getTrafficItems();
        int routeLength = navDriveRoute.getRoutePoints().size();
        int trafficSize = trafficItems.size();
        trafficColors = new int[routeLength];
        colorIndexes = new int[routeLength];
        borderColors = new int[routeLength];
        int index = 0;
        int end = 0;
        int begin = 0;
        for (int i = 0; i < trafficSize; i++) {
            end = trafficItems.get(i).getFrom();
            if (end < begin) {
                end = begin;
            }
            begin = trafficItems.get(i).getTo();
            int trafficColor = ColorUtils2.getRouteColor(trafficItems.get(i).getTrafficStatus().asValue(), true);
            int borderColor = ColorUtils2.getTrafficColor(trafficItems.get(i).getTrafficStatus().asValue(), true);
            while (end < begin || end == routeLength - 1) {
                trafficColors[index] = trafficColor;
                colorIndexes[index] = index;
                borderColors[index] = borderColor;
                index++;
                end++;
            }
        }
        PolylineOptions options = new PolylineOptions()
                .addAll(navDriveRoute.getRoutePoints())
                .width(35.0f)
                .arrow(true)
                .colors(trafficColors, colorIndexes)
                .borderColors(borderColors)
                .borderWidth(5.0f)
                .eraseColor(Color.parseColor("#dcdcdc"))
                .zIndex(10);
        try {
            if (plannedPolyline != null && !OverlayUtils.isRemoved(plannedPolyline) && plannedPolyline.isVisible()) {
                OverlayUtils.remove(plannedPolyline);
            }
            plannedPolyline = mapView.getMap().addPolyline(options);
        } catch (Exception ignored) {
        }
    }
    /**
     * Sends the search-result event with type, route id (under both routeID and routeId),
     * distance, ETA, code and message, plus session, POI and status data. Any exception, such as
     * missing ride state, drops the event without logging.
     */
    private void reportRouteCalculating(int code, int type, String routeID, int distance, int ETA, String errorMsg) {
        try {
            //上报算路结果
            HashMap<String, Object> param = new HashMap<>();
            // 埋点字段
            param.put("tencent_type", type);
            param.put("routeID", routeID);
            param.put("remainingDistance", distance);
            param.put("remainingTime", ETA);
            param.put("code", code);
            param.put("message", errorMsg);
            param.put("sctxid", PassengerSession.getInstance().getSctxId());
            param.put("ride_only", PassengerSession.getInstance().getRideId());
            param.put("poiId", poiId);
            param.put("status", SctxManager.getInstance().getRideState().getRideInfo().businessStatus);
            param.put("routeId", routeID);
            if(getOrderInfoProvider() != null && getOrderInfoProvider().getRideInfo() != null){
                param.put("isStation", getOrderInfoProvider().getRideInfo().isStation);
            }
            MapSdk.getInstance().trackEvent("ckd_service_sfc_driver_sctx_calculating_route", param);
        } catch (Exception e) {
            // do nothing for e
        }
    }
    /**
     * pos is sent as the code: 1 when the start is a POI, 2 for the end point.
     */
    private void reportNavStart(int pos) {
        try {
            // 埋点字段
            HashMap<String, Object> param = new HashMap<>();
            param.put("code", pos);
            param.put("type", "4");
            if(getOrderInfoProvider() != null && getOrderInfoProvider().getRideInfo() != null){
                param.put("isStation", getOrderInfoProvider().getRideInfo().isStation);
            }
            MapSdk.getInstance().trackEvent("sjd_czc_ddsctx_driver_nav", param);
        } catch (Exception e) {
            // do nothing for e
        }
    }

    /**
     * Records a search's endpoints with their POI ids; putInt calls it right after each search it
     * sends.
     */
    private void reportStartNav(NavSearchPoint startPoint,NavSearchPoint endPoint){
        try {
            // 埋点字段
            HashMap<String, Object> param = new HashMap<>();
            param.put("status", getOrderInfoProvider().getRideInfo().businessStatus);
            param.put("ride_only", PassengerSession.getInstance().getRideId());
            param.put("sctxid", PassengerSession.getInstance().getSctxId());
            param.put("start_lat", startPoint.getLatitude());
            param.put("start_lng", startPoint.getLongitude());
            param.put("start_poi_id",startPoint.getPoiId());
            param.put("end_lat", endPoint.getLatitude());
            param.put("end_lng", endPoint.getLongitude());
            param.put("end_poi_id",endPoint.getPoiId());
            if(getOrderInfoProvider() != null && getOrderInfoProvider().getRideInfo() != null){
                param.put("isStation", getOrderInfoProvider().getRideInfo().isStation);
            }
            MapSdk.getInstance().trackEvent("ckd_tx_driver_start_nav", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When guidance is enabled, converts the main-route fix into a DDLocation stamped with the
     * current time and passes it to LocationService and LocationMonitor. Accuracy fills both
     * accuracy and radius, and locationAddress fills street, address and name.
     */
    private void reportLocation(NavLocationInfo navLocationInfo) {
        try {
            if (!MapSdk.getInstance().isGuidanceEnabled()) {
                return;
            }
            DDLocation ddLocation = new DDLocation(navLocationInfo.getMainRouteLocation().getOrigLocation().latLng.latitude,
                    navLocationInfo.getMainRouteLocation().getOrigLocation().latLng.longitude);
            ddLocation.timeStamp = System.currentTimeMillis();
            ddLocation.direction = navLocationInfo.getMainRouteLocation().getOrigLocation().getDirection();
            ddLocation.locationTime = String.valueOf(navLocationInfo.getMainRouteLocation().getOrigLocation().timestamp);
            ddLocation.speed = navLocationInfo.getMainRouteLocation().getOrigLocation().speed;
            ddLocation.from = 2;
            ddLocation.accuracy = navLocationInfo.getMainRouteLocation().getOrigLocation().accuracy;
            ddLocation.altitude = navLocationInfo.getMainRouteLocation().getOrigLocation().altitude;
            ddLocation.locationRadius = navLocationInfo.getMainRouteLocation().getOrigLocation().accuracy;
            ddLocation.locationType = 1;
            ddLocation.street = locationAddress;
            ddLocation.address = locationAddress;
            ddLocation.name = locationAddress;
            LocationService.getInstance().onResult(2, ddLocation);
            LocationMonitor.INSTANCE.receiveLocation(ddLocation, false);
        } catch (Exception e) {
        }

    }
    /**
     * Reports a route whose end is away from the POI destination. lat, lng and uid come from the
     * first argument, which tryReplanToEnd passes as the destination, and end_lat and end_lng come
     * from the route's last point.
     */
    private void reportRouteAbnormal(NavSearchPoint currentPoint, com.evterix.didamap.entity.LatLng endPoint){
        try {
            // 埋点字段
            HashMap<String, Object> param = new HashMap<>();
            param.put("status", getOrderInfoProvider().getRideInfo().businessStatus);
            param.put("ride_only", PassengerSession.getInstance().getRideId());
            param.put("sctxid", PassengerSession.getInstance().getSctxId());
            param.put("lat", currentPoint.getLatitude());
            param.put("lng", currentPoint.getLongitude());
            param.put("uid",currentPoint.getPoiId());
            param.put("end_lat",endPoint.lat);
            param.put("end_lng",endPoint.lng);
            if(getOrderInfoProvider() != null && getOrderInfoProvider().getRideInfo() != null){
                param.put("isStation", getOrderInfoProvider().getRideInfo().isStation);
            }
            MapSdk.getInstance().trackEvent("ckd_tx_driver_search_route_abnormal", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
