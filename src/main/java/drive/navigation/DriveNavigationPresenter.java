/*
 * Wraps a turn-by-turn driving navigator and its map view behind the NavigationController
 * interface, turning NaviConfig flags into navigator settings and navigator events into
 * NaviListener callbacks. init must run first, because setupLayers creates the navigator,
 * layerRoot and layerView that most other methods use without a null check. startRoute validates
 * the destination, location switch, permission and last fix, then requests a route; onRoutePlanned
 * starts guidance on the first returned route and records analytics on a background executor.
 * During guidance navigatorObserver forwards remaining time, distance and speed, speaks throttled
 * over-speed warnings and signals arrival once. The lifecycle methods keep the resumed flag, which
 * gates every voice broadcast.
 */
package drive.navigation;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evterix.didamap.R;
import com.evterix.didamap.entity.SimpleLatLng;
import com.evterix.didamap.entity.SimpleMapPointEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import app.device2.ScreenUtils;
import common.util.TaskExecutor;
import com.google.gson.Gson;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.BitmapCreator;
import com.tencent.navix.api.config.LocatorStyleConfig;
import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.MultiRouteConfig;
import com.tencent.navix.api.config.RouteMarkerStyleConfig;
import com.tencent.navix.api.config.SimulatorConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavDayNightMode;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavDriveRouteData;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavRouteSegment;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.model.NavTTSInfo;
import com.tencent.navix.api.model.NavTTSMode;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanOptions;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.navix.api.tts.NavigatorTTSPlayer;
import com.tencent.navix.tts.DefaultTTSPlayer;
import com.tencent.navix.ui.NavigatorLayerViewDrive;
import com.tencent.navix.ui.api.NavigatorLayerViewDriveApi;
import com.tencent.navix.ui.api.config.NavMapVisionConfig;
import com.tencent.navix.ui.api.config.UIComponentConfig;
import com.tencent.navix.ui.api.config.ViewMarginConfig;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import manager.MapManager;
import location.LocationProvider;
import navigation.NaviListener;
import navigation.NavigationController;

public class DriveNavigationPresenter implements NavigationController {

    public Context context;
    /**
     * Callbacks iterate this copy-on-write list, so each loop sees a snapshot and a listener may
     * add or remove listeners from inside a callback without a ConcurrentModificationException.
     */
    public List<NaviListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Never null after construction: a null argument is replaced by a default-built config, so
     * later calls dereference it freely.
     */
    public NaviConfig config;
    /**
     * Set true only by onResume and false by onStop, onPause and onDestroy; isTtsReady requires
     * it, so nothing is spoken while the screen is not resumed.
     */
    public boolean resumed;
    public DefaultTTSPlayer ttsPlayer;
    public NavigatorDrive navigator;
    public NavigatorLayerRootDrive layerRoot;
    public NavigatorLayerViewDrive layerView;
    /**
     * Road name and elapsed-realtime stamp of the last spoken over-speed warning. The empty
     * initial name never matches a real road, because shouldReportOverSpeed rejects empty names,
     * so the first warning on any road always passes.
     */
    public String currRoadName = "";
    public long lastOverSpeedTime = 0;
    /**
     * Destination, waypoints, initial route id and extras of the latest startRoute call.
     * reportStartNavi reads destination, and reportRoute reads initRouteId.
     */
    public MapPointEntity destination;
    public List<MapPointEntity> wayPoints;
    /**
     * Reset by startRoute and set by the first arrival callback, so listeners get onArrive at most
     * once per started route.
     */
    public boolean arrived = false;
    public String initRouteId;
    public Map<String, Object> extras;

    /**
     * Only stores state and creates the speech player; no navigator or view exists until init is
     * called.
     */
    public DriveNavigationPresenter(@NonNull Context context, NaviConfig config) {
        this.context = context;
        this.config = config == null ? new NaviConfig.NaviConfigBuilder().build() : config;
        this.ttsPlayer = new DefaultTTSPlayer();
    }

    /**
     * True only when a speech player exists, the host is resumed and the config reports ready;
     * both the navigator's voice prompts and speak check it.
     */
    public final boolean isTtsReady() {
        return ttsPlayer != null && resumed && config.isReady();
    }

    /**
     * The order matters: applyViewConfig and setupTts both use the navigator and layers built by
     * setupLayers.
     */
    @Override
    public void init() {
        setupLayers();
        applyViewConfig();
        setupTts();

        MapManager.getInstance().recordEvent("init_navi", new HashMap());
    }

    /**
     * Builds the navigator and root map layer, attaches the drive UI layer, then binds the
     * navigator to the root and registers the observer and gesture listener. Multi-route display
     * is enabled, so alternatives can appear from the start of guidance.
     */
    public final void setupLayers() {
        navigator = NavigatorZygote.with(context).navigator(NavigatorDrive.class);
        navigator.setMultiRouteConfig(MultiRouteConfig.builder()
                .setMultiRouteEnable(true)
                .setShowMultiRouteOnNavStart(true)
                .build());
        layerRoot = NavigatorZygote.with(context).view(NavigatorLayerRootDrive.class);
        layerRoot.getMapApi().setBuilding3dEffectEnable(true);
        layerView = new NavigatorLayerViewDrive(context, NavigatorLayerViewDriveApi.UIStyle.Travel);
        // Default margin pushes the UI below the status bar; applyViewConfig replaces it when the
        // config supplies a two-element view margin.
        ViewMarginConfig sViewMarginConfig = ViewMarginConfig.builder()
                .setExtraMarginTop(ScreenUtils.getStatusBarHeight(context))
                .setExtraMarginBottom(0)
                .build();
        layerView.setViewMarginConfig(sViewMarginConfig);
        layerRoot.addViewLayer(layerView);
        navigator.bindView(layerRoot);
        navigator.registerObserver(navigatorObserver);
        // Both registrations are undone in onDestroy; skipping that would keep this presenter
        // reachable from the map and navigator.
        layerRoot.getMapApi().addTencentMapGestureListener(gestureListener);
    }

    /**
     * Pushes the config onto the map: auto-scale, day or night palette, destination and locator
     * markers, visible UI widgets, optional padding and margins, and finally the 2D or 3D nav
     * mode.
     */
    public final void applyViewConfig() {
        boolean autoScale = config.isAutoScaleEnabled();
        layerRoot.setAutoScaleConfig(MapAutoScaleConfig.builder().setAutoScaleEnable(autoScale).build());
        if (config.isNightMode()) {
            navigator.setDayNightMode(NavDayNightMode.NIGHT);
        } else {
            navigator.setDayNightMode(NavDayNightMode.DAY);
        }

        if (layerRoot != null) {
            // The destination marker uses the end-point drawable, and the second bitmap is a
            // transparent drawable.
            layerRoot.setRouteMarkerStyleConfig(RouteMarkerStyleConfig.builder()
                    .setDefaultMarkerOfDest(
                            new BitmapCreator.ResourceBitmapCreator(R.drawable.map_lib_end_point),
                            new BitmapCreator.ResourceBitmapCreator(R.drawable.transparent)
                    ).build());
            final int navLocatorId = R.drawable.map_lib_navi_marker_location;
            final int weakLocatorId = R.drawable.map_lib_navi_marker_weak_location;
            // Day and night locator styles use the same two bitmaps, so only the weak-GPS state
            // changes the locator icon, not the day or night mode.
            layerRoot.setLocatorStyleConfig(LocatorStyleConfig.builder()
                    .setCompassEnable(true)
                    .setDayLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                            .setLocator(new BitmapCreator.ResourceBitmapCreator(navLocatorId))
                            .setLocatorForWeakGps(new BitmapCreator.ResourceBitmapCreator(weakLocatorId))
                            .build())
                    .setNightLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                            .setLocator(new BitmapCreator.ResourceBitmapCreator(navLocatorId))
                            .setLocatorForWeakGps(new BitmapCreator.ResourceBitmapCreator(weakLocatorId))
                            .build())
                    .build());
        }

        // Every component is first made visible, then six are hidden; later entries override the
        // blanket setting, so their order after setAllComponentVisibility matters.
        UIComponentConfig sUIComponentConfig = UIComponentConfig.builder()
                .setAllComponentVisibility(true)
                .setComponentVisibility(UIComponentConfig.UIComponent.PREVIEW_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_LIMIT_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.ROUTE_EXPLAIN_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.TTS_MUTE_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.EXIT_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.SETTING_VIEW, false)
                .build();
        layerView.setUIComponentConfig(sUIComponentConfig);

        // Applied only for an array of exactly four values, passed in index order; any other
        // length or null keeps the current padding.
        if (config.getMapPadding() != null && config.getMapPadding().length == 4) {
            layerView.setNavMapVisionConfig(NavMapVisionConfig.builder()
                    .setPadding(config.getMapPadding()[0],
                            config.getMapPadding()[1],
                            config.getMapPadding()[2],
                            config.getMapPadding()[3]).build());
        }
        // Index 0 is the extra top margin and index 1 the extra bottom margin; any other length
        // leaves the status-bar margin from setupLayers in place.
        if (config.getViewMargin() != null && config.getViewMargin().length == 2) {
            ViewMarginConfig viewMarginConfig = ViewMarginConfig.builder()
                    .setExtraMarginTop(config.getViewMargin()[0])
                    .setExtraMarginBottom(config.getViewMargin()[1]).build();
            layerView.setViewMarginConfig(viewMarginConfig);
        }
        applyNavMode();
    }

    /**
     * Routes every navigator voice prompt through an adapter that forwards to ttsPlayer, so
     * prompts obey isTtsReady and the parking filter.
     */
    public final void setupTts() {
        navigator.setTTSMode(NavTTSMode.MODE_TTS_NORMAL);
        navigator.setTTSPlayer(new NavigatorTTSPlayer() {
            @Override
            public boolean broadcast(NavTTSInfo info) {
                // Prompts that are null, empty or arrive while not ready are dropped, not queued.
                if (info != null && isTtsReady() && !TextUtils.isEmpty(info.getContent())) {
                    if (isParkingPromo(info.getContent())) {  //停车场TTS拦截
                    } else {
                        ttsPlayer.broadcast(info);
                    }
                }
                // Returns true even for dropped or filtered prompts, so the navigator treats every
                // prompt as handled.
                return true;
            }

            // Mute requests are ignored and isMuted always reports false, so muting has to happen
            // outside this adapter.
            @Override
            public void setMuted(boolean b) {

            }

            @Override
            public boolean isMuted() {
                return false;
            }

            @Override
            public void addMutedStatusChangeListener(MutedStatusChangeListener mutedStatusChangeListener) {

            }

            @Override
            public void removeMutedStatusChangeListener(MutedStatusChangeListener mutedStatusChangeListener) {

            }
        });
    }


    /**
     * Matches two fixed parking-recommendation phrases by substring, so a prompt containing either
     * one anywhere is suppressed. The argument must be non-null; the caller checks emptiness
     * first.
     */
    public final boolean isParkingPromo(String speak) {
        if (speak.contains("为您推荐终点附近停车场")) {
            return true;
        }
        if (speak.contains("可点击页面停车推荐卡片查看")) {
            return true;
        }
        return false;
    }

    /**
     * Reads the field once into a local, so a concurrent reassignment cannot change the list
     * between the null check and the size check.
     */
    public final boolean hasWayPoints() {
        List<MapPointEntity> wayPoints = this.wayPoints;
        return wayPoints != null && wayPoints.size() > 0;
    }


    /**
     * Fields are assigned before validation so that reportStartNavi, which reads destination,
     * records the end point even on the early failure paths. Failure codes: 1 no usable
     * destination coordinate, 2 location switch off, 3 permission state other than 1, 4 no last
     * fix. Success is reported later with code 0.
     */
    @Override
    public void startRoute(MapPointEntity endPoint, List<MapPointEntity> wayPoints, String routeId, int pageSrc, Map<String, Object> extras) {
        this.destination = endPoint;
        this.wayPoints = wayPoints;
        this.initRouteId = routeId;
        this.extras = extras;
        arrived = false;
        if (endPoint.newGetDDLatLng() == null || endPoint.newGetDDLatLng().getTXLatLng() == null) {
            reportStartNavi(false, 1, null);
            return;
        }
        if (!LocationProvider.getInstance().isGpsOpen()) {
            Toast.makeText(context, "导航失败，请开启系统定位开关", Toast.LENGTH_SHORT).show();
            reportStartNavi(false, 2, null);
            return;
        }
        // Only state value 1 passes; every other value fails with code 3.
        if (LocationProvider.getInstance().getPermissionState() != 1) {
            Toast.makeText(context, "导航失败，请开启APP定位权限", Toast.LENGTH_SHORT).show();
            reportStartNavi(false, 3, null);
            return;
        }
        final DDLocation location = LocationProvider.getInstance().getLastLocation();
        if (location == null) {
            Toast.makeText(context, "导航失败，未获取到起点位置", Toast.LENGTH_SHORT).show();
            reportStartNavi(false, 4, null);
            return;
        }
        // Any running guidance is stopped before the new search, so the callback never starts a
        // second session on top of an old one.
        if (navigator.isNavigating()) {
            navigator.stopNavigation();
        }

        // Route options come from the current config; a non-empty routeId is passed as the initial
        // route id.
        RoutePlanOptions sDriveRouteOptions = buildRoutePlanOptions(routeId);
        // The origin is the raw lat and lng of the last fix; the destination and waypoints use
        // their TX coordinates from newGetDDLatLng.
        NavSearchPoint srcPoint = new NavSearchPoint(location.lat, location.lng);
        NavSearchPoint targetPoint = new NavSearchPoint(endPoint.newGetDDLatLng().getTXLatLng().lat, endPoint.newGetDDLatLng().getTXLatLng().lng);
        List<NavSearchPoint> navWayPoint = new ArrayList<>();
        // Waypoints without a usable coordinate become null in toSearchPoint and are skipped, so
        // three inputs with one bad point produce a two-point waypoint list.
        if (wayPoints != null && wayPoints.size() > 0) {
            for (int i = 0; i < wayPoints.size(); i++) {
                NavSearchPoint item = toSearchPoint(wayPoints.get(i));
                if (item != null) {
                    navWayPoint.add(item);
                }
            }
        }
        RoutePlanRequester requester = RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                .start(srcPoint)
                .end(targetPoint)
                .options(sDriveRouteOptions)
                .wayPoints(navWayPoint)
                .build();
        // The callback reuses the captured location and arguments, not the fields, so a later
        // startRoute cannot change what this result reports.
        navigator.searchRoute(requester, (DriveRoutePlanRequestCallback) (routePlan, error) -> onRoutePlanned(location, endPoint, wayPoints, pageSrc, extras, routePlan, error));
    }

    /**
     * An error or an empty plan shows a toast, and a route without an id returns silently. None of
     * these makes a reportStartNavi call or a listener callback.
     */
    private void onRoutePlanned(DDLocation location, MapPointEntity endPoint, List<MapPointEntity> wayPoints, int pageSrc, Map extras, NavRoutePlan routePlan, NavError error) {
        if (error != null) {
            Toast.makeText(context, "导航失败，路线规划失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (routePlan == null) {
            Toast.makeText(context, "导航失败，路线规划失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first route is used to start guidance and for listener data; reportRoute still
        // receives every route.
        List<NavDriveRoute> routes = routePlan.getRoutes();
        if (routes == null || routes.size() <= 0) {
            Toast.makeText(context, "导航失败，路线规划失败", Toast.LENGTH_SHORT).show();
            return;
        }
        NavDriveRoute route = routes.get(0);
        String routeId = route.getRouteId();
        if (TextUtils.isEmpty(routeId)) {
            return;
        }
        // In simulation mode the navigator drives a simulated location along the route at the
        // configured speed, where 55 is passed to getSimulateSpeed; the simulator is configured
        // before guidance starts.
        if(MapManager.getInstance().isSimulateNavi()){
            navigator.simulator().setConfig(
                    SimulatorConfig.builder(SimulatorConfig.Type.SIMULATE_LOCATIONS_ALONG_ROUTE)
                            .setSimulateSpeed(MapManager.getInstance().getSimulateSpeed(55))
                            .build())
                    .setEnable(true);
        }

        // Route points are converted only when someone listens. Each point is built with
        // TYPE.TENCENT and converted with getBD before delivery.
        if (listeners.size() > 0) {
            List<LatLng> points = route.getRoutePoints();
            ArrayList<com.evterix.didamap.entity.LatLng> bdPoints = new ArrayList<>();
            if (points != null) {
                for (com.tencent.tencentmap.mapsdk.maps.model.LatLng p : points) {
                    bdPoints.add(new com.evterix.didamap.entity.LatLng(p.getLatitude(), p.getLongitude(), TYPE.TENCENT).getBD());
                }
            }
            for (NaviListener l : listeners) {
                // Route time is multiplied by 60 before delivery, so a route time of 25 reaches
                // listeners as 1500; the same scaling is used in reportRoute.
                l.onRouteReady(location.getBDLatLng(), route.getTime() * 60, route.getDistance(), route.getRouteId(), bdPoints);
            }
        }
        navigator.startNavigation(routeId);


        // Analytics run on the shared executor, so string formatting and JSON building stay off
        // the callback thread. reportStartNavi runs first so its success record precedes the route
        // record.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MapPointEntity startPoint = new MapPointEntity();
                // The start point stores the fix's getBDLatLng values as strings, so both
                // analytics records carry the converted coordinates rather than the raw fix.
                startPoint.setLongitude(location.getBDLatLng().lng + "");
                startPoint.setLatitude(location.getBDLatLng().lat + "");
                startPoint.setShort_address(location.getShortAddress());
                startPoint.setLong_address(location.getLongAddress());
                reportStartNavi(true, 0, startPoint);
                reportRoute(routeId, routes, startPoint, endPoint, wayPoints, pageSrc, extras);
            }
        });

    }

    /**
     * Stops only a running session; the stop event is recorded either way, including before init
     * has run.
     */
    @Override
    public void stopNavigation2() {
        if (navigator != null && navigator.isNavigating()) {
            navigator.stopNavigation();
        }
        MapManager.getInstance().recordEvent("stopNavi", new HashMap());
    }

    /**
     * Turning overview off restores the config's own nav mode through applyNavMode, not whatever
     * mode was active before overview.
     */
    @Override
    public void setOverviewEnabled(boolean enable) {
        if (enable) {
            setOverviewMode();
        } else {
            applyNavMode();
        }
    }

    public void setOverviewMode() {
        if (layerRoot != null) {
            layerRoot.setNavMode(NavMode.MODE_OVERVIEW);
        }
    }

    /**
     * Stores the new preference first, because buildRerouteParam reads it from config.
     */
    @Override
    public void setRoutePreference(int which) {
        config.setRoutePreference(which);
        NavRerouteReqParam sNavRerouteReqParam_avoidCongestion_avoidTollRoad = buildRerouteParam();
        navigator.reroute(sNavRerouteReqParam_avoidCongestion_avoidTollRoad);
    }

    /**
     * The stored flag is read by buildRoutePlanOptions at the next startRoute; the reroute
     * parameters built here depend only on route preference.
     */
    @Override
    public void setTrafficRestriction(boolean restriction) {
        config.setTrafficRestriction(restriction);
        reroute();
    }

    /**
     * Maps the stored preference to four reroute flags. For example preference 13 sets
     * avoid-traffic, avoid-toll and avoid-highway and clears prefer-highway, while preference 19
     * sets only prefer-highway. Preference 10 and any unlisted value produce the same flags, so
     * unknown values behave like 10.
     */
    public final NavRerouteReqParam buildRerouteParam() {
        NavRerouteReqParam.SearchPreferenceParamBuilder builder = NavRerouteReqParam.newBuilder(NavRerouteReqParam.SearchPreferenceParamBuilder.class);
        switch (config.getRoutePreference()) {
            case 12:
                builder.avoidTraffic(true);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(false);
                break;
            case 13:
                builder.avoidTraffic(true);
                builder.avoidToll(true);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                break;
            case 14:
                builder.avoidTraffic(true);
                builder.avoidToll(true);
                builder.avoidHighway(false);
                builder.preferHighway(false);
                break;
            case 15:
                builder.avoidTraffic(true);
                builder.avoidToll(false);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                break;
            case 16:
                builder.avoidTraffic(false);
                builder.avoidToll(true);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                break;
            case 17:
                builder.avoidTraffic(true);
                builder.avoidToll(true);
                builder.avoidHighway(false);
                builder.preferHighway(false);
                break;
            case 18:
                builder.avoidTraffic(true);
                builder.avoidToll(true);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                break;
            case 19:
                builder.avoidTraffic(false);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                break;
            case 20:
                builder.avoidTraffic(true);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                break;
            case 10:
                builder.avoidTraffic(false);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                break;
            default:
                builder.avoidTraffic(false);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                break;

        }
        return builder.build();
    }

    /**
     * Mirrors buildRerouteParam for the initial search, with avoid-congestion in place of
     * avoid-traffic, and adds the plate number only when traffic restriction is on and a number
     * exists.
     */
    public final RoutePlanOptions buildRoutePlanOptions(String routeId) {
        DriveRoutePlanOptions.Builder builder = DriveRoutePlanOptions.Companion.newBuilder();
        // Without a non-empty plate the restriction flag has no effect on the search.
        if (config.isTrafficRestriction() && !TextUtils.isEmpty(config.getLicenseNumber())) {
            builder.licenseNumber(config.getLicenseNumber());
        }
        if (!TextUtils.isEmpty(routeId)) {
            builder.initialRouteID(routeId);
        }
        switch (config.getRoutePreference()) {
            case 12:
                builder.avoidCongestion(true);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(false);
                break;
            case 13:
                builder.avoidCongestion(true);
                builder.avoidToll(true);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                break;
            case 14:
                builder.avoidCongestion(true);
                builder.avoidToll(true);
                builder.avoidHighway(false);
                builder.preferHighway(false);
                break;
            case 15:
                builder.avoidCongestion(true);
                builder.avoidToll(false);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                break;
            case 16:
                builder.avoidCongestion(false);
                builder.avoidToll(true);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                break;
            case 17:
                builder.avoidCongestion(true);
                builder.avoidToll(true);
                builder.avoidHighway(false);
                builder.preferHighway(false);
                break;
            case 18:
                builder.avoidCongestion(true);
                builder.avoidToll(true);
                builder.avoidHighway(true);
                builder.preferHighway(false);
                break;
            case 19:
                builder.avoidCongestion(false);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                break;
            case 20:
                builder.avoidCongestion(true);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                break;
            case 10:
                builder.avoidCongestion(false);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                break;
            default:
                builder.avoidCongestion(false);
                builder.avoidToll(false);
                builder.avoidHighway(false);
                builder.preferHighway(true);
                break;

        }
        return builder.build();
    }

    /**
     * Uses the same preference-derived parameters as setRoutePreference.
     */
    @Override
    public void reroute() {
        NavRerouteReqParam sNavRerouteReqParam_avoidCongestion_avoidTollRoad = buildRerouteParam();
        navigator.reroute(sNavRerouteReqParam_avoidCongestion_avoidTollRoad);
    }

    /**
     * Replaces the whole vision config, so any padding set by applyViewConfig is overwritten.
     */
    @Override
    public void setMapPadding(int bottom, int top, int left, int right) {
        layerView.setNavMapVisionConfig(NavMapVisionConfig.builder().setPadding(left, bottom, right, top).build());
    }

    /**
     * Setting resumed before forwarding lets voice prompts resume as soon as the view does.
     */
    @Override
    public void onResume() {
        resumed = true;
        if (layerRoot != null) {
            layerRoot.onResume();
        }
    }

    @Override
    public void onStart() {
        if (layerRoot != null) {
            layerRoot.onStart();
        }
    }

    /**
     * Both onStop and onPause clear resumed, so voice output stops at whichever comes first.
     */
    @Override
    public void onStop() {
        resumed = false;
        if (layerRoot != null) {
            layerRoot.onStop();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        if (layerRoot != null) {
            layerRoot.onPause();
        }
    }

    /**
     * Tears down in reverse of setupLayers: layer and gesture listener first, then observer,
     * binding and guidance. The null checks let this run even when init never completed.
     */
    @Override
    public void onDestroy() {
        resumed = false;
        if (layerRoot != null) {
            layerRoot.onDestroy();
            layerRoot.removeViewLayer(layerView);
            layerRoot.getMapApi().removeTencentMapGestureListener(gestureListener);
        }
        if (navigator != null) {
            navigator.unregisterObserver(navigatorObserver);
            if (layerRoot != null) {
                navigator.unbindView(layerRoot);
            }
            navigator.stopNavigation();
        }
    }

    /**
     * Registered in setupLayers and removed in onDestroy; its callbacks share currRoadName,
     * lastOverSpeedTime and arrived with the rest of the class.
     */
    public final SimpleNavigatorDriveObserver navigatorObserver = new SimpleNavigatorDriveObserver() {

        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo dataInfo) {
            // Updates without main-route data are ignored entirely, so listeners get no data
            // callback for them.
            if (dataInfo == null) {
                return;
            }
            NavDriveRouteData mainRouteData = dataInfo.getMainRouteData();
            if (mainRouteData == null) {
                return;
            }
            int remainDistance = mainRouteData.getRemainingDist();
            int remainTime = mainRouteData.getRemainingTime();
            // Speed is truncated toward zero, so 59.9 km/h is reported as 59.
            int speed = (int) dataInfo.getSpeedKMH();
            for (NaviListener l : listeners) {
                l.onNavDataUpdate(remainTime, remainDistance, speed);
            }

            // Only the navigator's over-speed flag triggers a warning, and shouldReportOverSpeed
            // throttles it; the road name and timestamp are saved after speaking so the next check
            // compares against this warning.
            if (dataInfo.isOverSpeed() && shouldReportOverSpeed(mainRouteData)) {
                int limitSpeed = mainRouteData.getLimitSpeed();
                // The limit value is appended straight to a fixed phrase, so a limit of 60 yields
                // that phrase followed by 60.
                String overSpeedHint = "您已超速，当前道路限速" + limitSpeed;
                speak(overSpeedHint);
                currRoadName = mainRouteData.getCurrRoadName();
                lastOverSpeedTime = SystemClock.elapsedRealtime();
            }
        }

        // The flag makes this run once per started route even if the navigator calls it again;
        // guidance is stopped before listeners are told.
        @Override
        public void onWillArriveDestination() {
            if (arrived) {
                return;
            }
            arrived = true;
            if (navigator != null) {
                navigator.stopNavigation();
            }
            for (NaviListener l : listeners) {
                l.onArrive();
            }
        }
    };

    /**
     * Warns on a new road immediately and on the same road only after more than ten minutes. 10 *
     * 60 * 1000 is 600000 ms, so a warning at elapsed time 1000000 on one road blocks another on
     * it until after 1600000. Missing data, a disabled config, a non-positive limit or an empty
     * road name all suppress the warning.
     */
    public final boolean shouldReportOverSpeed(NavDriveRouteData mainRouteData) {
        if (mainRouteData == null) {
            return false;
        }
        if (!config.isOverSpeedReportEnabled()) {
            return false;
        }
        if (mainRouteData.getLimitSpeed() <= 0) {
            return false;
        }
        String currRoadName = mainRouteData.getCurrRoadName();
        if (TextUtils.isEmpty(currRoadName)) {
            return false;
        }
        if (!currRoadName.equals(this.currRoadName)) {
            return true;
        }
        if (currRoadName.equals(this.currRoadName) && ((SystemClock.elapsedRealtime() - lastOverSpeedTime) > 10 * 60 * 1000)) {
            return true;
        }

        return false;
    }

    /**
     * Only press and release are forwarded, to onDown and onUp; every handler returns false so the
     * map still processes the gesture itself.
     */
    public TencentMapGestureListener gestureListener = new TencentMapGestureListener() {

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            for (NaviListener l : listeners) {
                l.onDown();
            }
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            for (NaviListener l : listeners) {
                l.onUp();
            }
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            return false;
        }

        @Override
        public void onMapStable() {

        }
    };


    /**
     * Null and duplicate listeners are ignored, so each listener receives each callback once.
     */
    @Override
    public void addListener(NaviListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    @Override
    public void removeListener(NaviListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Requires init to have run, since layerRoot is created in setupLayers.
     */
    @Override
    public View getView() {
        return layerRoot.getView();
    }

    /**
     * Stores the flag so a later applyViewConfig keeps it, then applies it at once.
     */
    @Override
    public void setAutoScaleEnabled(boolean enabled) {
        config.setAutoScaleEnabled(enabled);
        layerRoot.setAutoScaleConfig(MapAutoScaleConfig.builder().setAutoScaleEnable(enabled).build());
    }

    @Override
    public void setDayNight(boolean nightMode) {
        config.setDayNight(nightMode);
        navigator.setDayNightMode(nightMode ? NavDayNightMode.NIGHT : NavDayNightMode.DAY);
    }

    /**
     * Only stores the flag; nothing in this presenter reads it back.
     */
    @Override
    public void setRestrictionEnabled(boolean enabled) {
        config.setRestrictionEnabled(enabled);
    }

    /**
     * Nav mode 0 selects 3D heading-up and any other value 2D north-up; the mode is read back from
     * config after storing the type id.
     */
    @Override
    public void setNavModeType(int navModeTypeId) {
        config.setNavModeType(navModeTypeId);
        if (layerRoot != null) {
            layerRoot.setNavMode(config.getNavMode() == 0 ?
                    NavMode.MODE_3D_TOWARDS_UP : NavMode.MODE_2D_TOWARDS_NORTH);
        }
    }

    /**
     * Same mapping as setNavModeType but without a null check, so it needs layerRoot from
     * setupLayers.
     */
    public void applyNavMode() {
        layerRoot.setNavMode(config.getNavMode() == 0 ? NavMode.MODE_3D_TOWARDS_UP : NavMode.MODE_2D_TOWARDS_NORTH);
    }

    /**
     * Bypasses the parking filter but still needs isTtsReady; priority 999 is set on each message
     * and no beep is requested.
     */
    @Override
    public void speak(String content) {
        if (!TextUtils.isEmpty(content)) {
            if(isTtsReady()){
                NavTTSInfo info = new NavTTSInfo(NavTTSInfo.BeepType.None.asValue(), content);
                info.priority = 999;
                ttsPlayer.broadcast(info);
            }
        }
    }


    /**
     * Builds one analytics record for a started route: identifiers from extras, start, end and
     * waypoints as JSON, first-route distance and scaled time, current preferences, and a compact
     * list of segment start points for every route. Any exception is caught and printed, so a
     * malformed input drops the record without affecting guidance.
     */
    public final void reportRoute(String routeId, List<NavDriveRoute> navDriveRoutes, MapPointEntity startPoint, MapPointEntity endPoint,
                             List<MapPointEntity> wayPoints, int pageSrc, Map<String, Object> extras) {
        try {
            if (navDriveRoutes == null || navDriveRoutes.size() == 0 || startPoint == null || endPoint == null || config == null) {
                return;
            }
            Map map = new HashMap();
            long date = System.currentTimeMillis();
            Object cid = extras.get("cid");
            map.put("cid", cid);
            // The navigation id joins cid and the current millisecond time, for example cid 42 at
            // time 1000 gives 42_1000.
            map.put("navi_id", cid + "_" + date);
            map.put("ride_id", "");
            map.put("route_id", asNonEmptyString(extras.get("routeId")));
            map.put("from_page", asNonEmptyString(extras.get("from_page")));    //来源页面
            map.put("route_id_tx", routeId);    //导航服务 route_id
            map.put("start_time", date);
            map.put("type", pageSrc);

            map.put("start_point", gson.toJson(toSimpleMapPoint(startPoint)));
            map.put("end_point", gson.toJson(toSimpleMapPoint(endPoint)));
            map.put("way_points", gson.toJson(toSimpleMapPoints(wayPoints)));
            map.put("distance", navDriveRoutes.get(0).getDistance());
            map.put("duration", navDriveRoutes.get(0).getTime() * 60);
            map.put("navi_scene", 1);
            map.put("navi_preference", config.getRoutePreference());    //导航偏好
            map.put("traffic_restriction", config.isTrafficRestriction());  //是否限行
            map.put("car_number", config.getLicenseNumber());
            map.put("init_route_id_tx", initRouteId);

            // For each route, the start point of every segment is looked up by its getFrom index
            // in that route's point list and appended through its toString, then a single
            // underscore closes the route. Two routes with three and two segments give three
            // entries, an underscore, two entries and an underscore.
            StringBuffer sb = new StringBuffer();
            for (NavDriveRoute navDriveRoute : navDriveRoutes) {
                List<LatLng> points = navDriveRoute.getRoutePoints();
                ArrayList<com.evterix.didamap.entity.LatLng> bdPoints = new ArrayList<>();
                if (points != null) {
                    for (com.tencent.tencentmap.mapsdk.maps.model.LatLng p : points) {
                        // Unlike onRoutePlanned, no getBD conversion happens here; formatLatLng
                        // reads getBDLatLng when formatting.
                        bdPoints.add(new com.evterix.didamap.entity.LatLng(p.getLatitude(), p.getLongitude(), TYPE.TENCENT));
                    }
                }
                List<NavRouteSegment> segmentItems = navDriveRoute.getSegmentItems();
                for (NavRouteSegment item : segmentItems) {
                    sb.append(formatLatLng(bdPoints.get(item.getFrom())));
                }
                sb.append("_");
            }
            map.put("route_list_tx", sb.toString());
            MapManager.getInstance().recordEvent("ckd_service_sfc_driver_navi_route", map);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Rounds to five decimals using the default locale, since String.format is called without one,
     * so the decimal separator follows device settings.
     */
    public final SimpleLatLng formatLatLng(com.evterix.didamap.entity.LatLng latLng) {
        SimpleLatLng simpleLatLng = new SimpleLatLng();
        simpleLatLng.setLat(String.format("%.5f", latLng.getBDLatLng().lat));
        simpleLatLng.setLng(String.format("%.5f", latLng.getBDLatLng().lng));
        return simpleLatLng;
    }

    /**
     * Returns the value only if it is a non-empty String; null, other types and the empty string
     * all become the empty string.
     */
    public final String asNonEmptyString(Object v) {
        return v instanceof String ? !TextUtils.isEmpty((String) v) ? (String) v : "" : "";
    }

    /**
     * Returns null when the point or either coordinate level is missing, so callers must skip null
     * results.
     */
    public final NavSearchPoint toSearchPoint(MapPointEntity point) {
        if (point != null && point.newGetDDLatLng() != null && point.newGetDDLatLng().getTXLatLng() != null) {
            return new NavSearchPoint(point.newGetDDLatLng().getTXLatLng().lat, point.newGetDDLatLng().getTXLatLng().lng);
        } else {
            return null;
        }
    }

    /**
     * A null source yields an empty entity instead of null. Latitude and longitude are parsed from
     * strings, so a null or non-numeric value throws, which reportRoute's catch turns into a
     * dropped record.
     */
    public final SimpleMapPointEntity toSimpleMapPoint(MapPointEntity source) {
        SimpleMapPointEntity simpleMapPointEntity = new SimpleMapPointEntity();
        if (source != null) {
            simpleMapPointEntity.setLatitude(String.format(Locale.getDefault(), "%.5f", Double.parseDouble(source.getLatitude())));
            simpleMapPointEntity.setLongitude(String.format(Locale.getDefault(), "%.5f", Double.parseDouble(source.getLongitude())));
            simpleMapPointEntity.setUid(source.getUid());
            simpleMapPointEntity.setShort_address(source.getShort_address());
            simpleMapPointEntity.setLong_address(source.getLong_address());
        }
        return simpleMapPointEntity;
    }

    /**
     * Null and empty input both give an empty list, so the way_points field is always valid JSON.
     */
    public final List<SimpleMapPointEntity> toSimpleMapPoints(List<MapPointEntity> source) {
        List<SimpleMapPointEntity> list = new ArrayList<>();
        if (source != null && source.size() > 0) {
            for (MapPointEntity mapPointEntity : source) {
                list.add(toSimpleMapPoint(mapPointEntity));
            }
        }
        return list;
    }

    /**
     * One shared Gson instance serializes the point entities in reportRoute.
     */
    public Gson gson = new Gson();

    /**
     * Builds the record even when startPoint or destination is null, leaving out those
     * coordinates; failures are printed rather than thrown so validation paths in startRoute
     * always finish.
     */
    public final void reportStartNavi(boolean success, int code, MapPointEntity startPoint) {
        try {
            Map<String, Object> map = new HashMap();
            map.put("success", success);
            map.put("code", code);
            if (startPoint != null) {
                map.put("startLat", startPoint.getLatitude());
                map.put("startLng", startPoint.getLongitude());
                map.put("startAddress", startPoint.getShort_address());
            }
            if (this.destination != null) {
                map.put("endLat", this.destination.getLatitude());
                map.put("endLng", this.destination.getLongitude());
                map.put("endAddress", this.destination.getShort_address());
            }
            MapManager.getInstance().recordEvent("startNavi", map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
