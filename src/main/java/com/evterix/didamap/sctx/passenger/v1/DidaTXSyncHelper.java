/*
 * Keeps a passenger's map in step with the driver's trip: it draws the driver's route in traffic
 * colours, a car marker, a traffic light marker and a walking line to the pickup point, and frames
 * the camera around them. Routes arrive through routeObserver from PassengerRouteTracker and real
 * positions through onImEntity, and each is turned into marker moves, erasing of the route line
 * and progress reports to the base class's ride status sink. When positions stop arriving, the
 * 2-second task in startRouteTimer estimates how far the car has moved along the route and posts
 * mock positions to applyEntityUpdate on the main thread. When no usable route comes in lite mode,
 * it falls back to a position checker or to a driving route searched with the navigation SDK
 * (startBackupNavigation). The main thread, the timer thread and the car-moving thread share
 * currentEntity, displayEntity, routeEntity and the overlay fields, and release stops the timer,
 * the erase loop and queued messages.
 */
package com.evterix.didamap.sctx.passenger.v1;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.evterix.didamap.R;
import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.entity.TrafficLights;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.nav.entity.tencent.TencentRouteEntity;
import com.evterix.didamap.nav.entity.tencent.TencentTrafficItem;
import com.evterix.didamap.sctx.entity.GetTencentRouteEntity;
import com.evterix.didamap.sctx.entity.OverViewPathEntity;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.belralor.booking.map.widget.StrokeTextView;
import com.evterix.imlib.entity.IMETAEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavNonMotorRoute;
import com.tencent.navix.api.model.NavRoutePoint;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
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

import app.net.upload.ChannelUtils;
import app.core.MapSdk;
import app.core.location.LocationService;
import didi.sctx.passenger.PassengerSession;
import didi.sctx.passenger.SctxOverviewClient;
import app.sctx.BaseSctxController;
import app.sctx.SctxConfig;
import didi.sctx.passenger.PassengerRouteTracker;
import common.util.BoundedQueue;
import com.evterix.didamap.util.GeoUtils;
import com.evterix.didamap.util.MapMathUtils;
import common.util.GsonUtils;
import common.util.PathEncoder;
import com.evterix.didamap.util.ColorUtils2;
import common.util.WalkRouteController;
import common.util.WalkRoutePlanner;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Also serves as the map's info-window adapter, so the car marker's bubble comes from the host
 * view, and as the walk-route listener, so planned walking routes come back through
 * onWalkRoutePlanned and onRouteClear. Several drawing methods are synchronized on this instance,
 * and work from the timer thread is posted to mainHandler.
 */
public class DidaTXSyncHelper extends BaseSctxController implements TencentMap.InfoWindowAdapter, WalkRouteController.WalkRouteListener<NavNonMotorRoute> {

    public static final String TAG = "DDTag";
    /**
     * Persisted key for the last shown position as JSON: onPause writes currentEntity here,
     * onResume reads it back into displayEntity in navigation mode, and updateRouteMarker empties
     * it when a fresh route arrives so an older position is not restored over the new one.
     */
    public static final String SP_CACHE_TX_ETA_KEY = "sp_cache_tx_eta_key";
    /**
     * Message that reframes the camera; the handler redraws only when CAMERA_REFRESH_INTERVAL has
     * passed since lastRouteTime and otherwise re-posts itself for the remaining time.
     */
    public static final int MSG_REFRESH_CAMERA = 111;
    /**
     * Message that drives the repeating ETA report chain; scheduleEtaReport posts it again after
     * each report it sends.
     */
    public static final int MSG_REPORT_ETA = 630;
    /**
     * Milliseconds between camera refreshes, 15 seconds.
     */
    public static final int CAMERA_REFRESH_INTERVAL = 15000;
    /**
     * String flags compared with the route's route type and foreground marker; FLAG_OFF marks a
     * stale route type in shouldSkipRoute and a background route in resolveRoute.
     */
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";
    /**
     * Persisted key holding the last foreground route as JSON, written by saveRouteCache and read
     * by loadCachedRoute when a route arrives marked as sent from the background.
     */
    public static final String SP_CURRENT_PATH_SAVE_KEY = "sp_current_path_save_key";
    /**
     * Plans walking routes from the passenger to the pickup point; created in the constructor and
     * reporting back through this class's listener methods.
     */
    public WalkRouteController<NavNonMotorRoute> walkRouteController;
    /**
     * Navigation SDK drive navigator used for route searches; updateRoute fetches it again on each
     * call, while startBackupNavigation fetches it only when it is still null.
     */
    public NavigatorDrive navigatorDrive;
    /**
     * Route last accepted by routeObserver after resolveRoute; its route points, step index and
     * traffic lights feed the route line, the timer's estimate and the traffic light marker.
     */
    public GetTencentRouteEntity routeEntity;
    /**
     * Overlay references are volatile because the car-moving thread and the timer read them while
     * the main thread replaces or removes them.
     */
    public volatile Marker carMarker;
    public volatile Marker poiMarker;
    public volatile Marker trafficLightMarker;
    public volatile Polyline walkPolyline;
    /**
     * Main route line, made eraseable so the part already driven is drawn in the erase colour up
     * to the car's position.
     */
    public volatile com.tencent.tencentmap.mapsdk.maps.model.Polyline routePolyline;
    /**
     * Maps a route point index to the traffic light nearest that point; built lazily by
     * updateTrafficLights and cleared when a new route arrives, since the indices belong to one
     * route.
     */
    public ConcurrentHashMap<Integer, com.evterix.didamap.entity.LatLng> trafficLightPoints;
    /**
     * Last car position given to onDriverLocated, used for camera framing when no route points
     * exist yet.
     */
    public com.evterix.didamap.entity.LatLng mockCarPoint;
    /**
     * Position last applied by applyEntityUpdate, real or estimated; the timer reads its remaining
     * distance and adopts it when currentEntity is null, and onResume may restore it from storage.
     */
    public volatile IMETAEntity displayEntity;
    /**
     * Position built from the route response itself in updateRouteMarker; scheduleEtaReport and
     * onResume fall back to it.
     */
    public volatile IMETAEntity pathEntity;
    /**
     * Wall-clock milliseconds of the last real update; the timer only estimates once
     * etaIntervalSeconds have passed since it, and applyEntityUpdate drops mock positions that
     * come sooner.
     */
    public long lastUpdateTime = 0;
    /**
     * Animator for the current marker move; updateCarMarker cancels and replaces it for each new
     * update so two animations do not drive the marker at once.
     */
    public MarkerTranslateAnimator markerAnimator;

    /**
     * Position the car marker is at or animating toward; null means the next update in
     * updateCarMarker snaps the marker instead of animating. The timer uses it as the origin of
     * each estimate.
     */
    public volatile IMETAEntity currentEntity;

    /**
     * Distance in metres under which the car counts as arriving; estimates stop short of it and a
     * mock update inside it triggers a route refresh. Overwritten from the config in the
     * constructor.
     */
    public float arrivalDistance = 150;
    /**
     * Thread running carMovingTask; a new one starts only when none exists or the previous one has
     * ended.
     */
    public Thread movingThread;
    /**
     * Loop flag for carMovingTask; clearing it ends the thread after its current pass.
     */
    public volatile boolean carMoving = false;

    /**
     * The route's points in map coordinates, rebuilt by drawRoutePolyline; the timer skips while
     * it is empty and camera framing takes the remaining route from it.
     */
    public volatile ArrayList<LatLng> routeLatLngs = new ArrayList<>();

    public volatile long lastRouteTime = 0;
    /**
     * Reused buffer for the from and to points handed to the marker animator.
     */
    public List<LatLng> animationPoints = new ArrayList<>();

    public int retryCount = 0;
    /**
     * Seconds without a real update before the timer begins estimating; 15 means a 15,000 ms gap.
     * Overwritten from the config in the constructor.
     */
    public int etaIntervalSeconds = 15;
    public Gson gson;
    /**
     * Runs the estimate task every 2 seconds; a java.util.Timer cannot take new tasks once
     * cancelled, so cancelSyncTimer ends estimating for this instance.
     */
    public Timer syncTimer = new Timer();
    /**
     * Set by the timer task's first run; startRouteTimer checks it before scheduling.
     */
    public boolean scheduled = false;
    public boolean timerActive = false;
    /**
     * Kept by cancelSyncTimer; once true, syncTimer.cancel is not called again.
     */
    public boolean timerCancelled = false;
    public boolean resumed = false;
    /**
     * Set at construction; enables the estimate timer, restoring the saved position in onResume,
     * and the route id and speed filter in onImEntity.
     */
    public boolean navigationMode = false;
    /**
     * Epoch milliseconds after which the timer stops estimating; 0 or less disables the check.
     */
    public long deadlineTime = 0;
    /**
     * Age limit for the route's ETA send time; with 60, a route whose ETA was sent more than
     * 3,600,000 ms ago is no longer followed by estimates.
     */
    public int etaTimeoutMinutes = 60;
    /**
     * Makes the nav-walk event in planWalkRoute fire only on the first straight-line draw.
     */
    public boolean firstDraw = true;
    /**
     * Overview data for a shared ride, loaded from storage or fetched through overviewClient; its
     * encoded path info decodes into multiRoutes.
     */
    public OverViewPathEntity.PathData multiPathData = null;
    public volatile List<TencentRouteEntity> multiRoutes;
    /**
     * Every polyline drawSingleRoute adds, including one that also becomes routePolyline, so
     * clearMultiPolylines removes them together.
     */
    public volatile List<com.tencent.tencentmap.mapsdk.maps.model.Polyline> multiPolylines = new CopyOnWriteArrayList<>();
    /**
     * True once an ETA report has been sent; with the pending-message check in onWalkRoutePlanned
     * it keeps a second report chain from starting.
     */
    public boolean etaSent = false;
    /**
     * Walking ETA in seconds and distance from the latest walk route; both stay -1 until one is
     * planned, and they are what the ETA report and event send.
     */
    public int etaSeconds = -1;
    public int distanceMeters = -1;
    /**
     * Last 20 position updates; getWalkEndPoint reads its first and last entries to tell whether
     * the car has stayed near the wait point.
     */
    public BoundedQueue<IMETAEntity> recentEntities = new BoundedQueue<>(20);
    /**
     * Per ride id, whether the wait point is already saved, so saveWaitEntity writes it at most
     * once per ride in this instance.
     */
    public HashMap<String, Boolean> waitFlags = new HashMap<>();
    /**
     * Car position recorded once the ride reached status 2, persisted under the ride id plus
     * "_wait"; getWalkEndPoint compares later positions with it.
     */
    public IMETAEntity waitEntity = null;
    /**
     * Walking end point moved to where the car waits; persisted under the ride id plus "_end" in
     * onPause and read back in getWalkEndPoint.
     */
    public com.evterix.didamap.entity.LatLng endLatLng = null;
    /**
     * Raw JSON of the persisted end point, read once and then kept to avoid reading storage again.
     */
    public String cachedEndPoint = null;
    /**
     * Time of the last walking ETA event; -1 lets the first one through, then reportEtaEvent sends
     * at most one every 10 seconds.
     */
    public long lastWalkReportTime = -1;
    public boolean pendingStart = false;
    /**
     * Set by release; the handler ignores any message still queued after that.
     */
    public boolean released = false;
    /**
     * In-memory copy of the cached route so loadCachedRoute reads storage only once.
     */
    public GetTencentRouteEntity cachedRoute = null;
    /**
     * Guards the arrival refresh in updateCarMarker so it happens once.
     */
    public boolean mockFinished = false;
    /**
     * Bound to the main looper so work posted from the timer thread, such as applyEntityUpdate,
     * runs on the UI thread where the map overlays are changed.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (released) {
                return;
            }
            int flag = msg.what;

            switch (flag) {
                case MSG_REPORT_ETA:
                    scheduleEtaReport();
                    break;
                case MSG_REFRESH_CAMERA:
                    // Milliseconds since lastRouteTime. Example: 5,000 ms elapsed is under 15,000,
                    // so the message is re-posted for the remaining 10,000 ms; once more than
                    // 15,000 ms have passed the camera is reframed.
                    long now = System.currentTimeMillis() - lastRouteTime;
                    if (now > CAMERA_REFRESH_INTERVAL) {
                        drawRoute();
                    } else {
                        // Removing first keeps at most one refresh message queued.
                        mainHandler.removeMessages(MSG_REFRESH_CAMERA);
                        mainHandler.sendEmptyMessageDelayed(MSG_REFRESH_CAMERA, (CAMERA_REFRESH_INTERVAL - now));
                    }
                    break;

            }
        }
    };

    /**
     * When an animation ends, sets the marker exactly on currentEntity's position so it finishes
     * on the latest target.
     */
    public Animator.AnimatorListener markerAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (carMarker != null && currentEntity != null) {
                LatLng target = new LatLng(currentEntity.lat, currentEntity.lng);
                carMarker.setPosition(target);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public MapView tencentMapView = null;
    public DiDaMapView didaMapView;
    public SimpleRideInfo rideInfo;
    public Rect mapPadding;
    public SctxConfig mapConfig;
    public PassengerRouteTracker routeTracker;
    public SctxOverviewClient overviewClient = new SctxOverviewClient();
    /**
     * True while a backup navigation route search is running; stopBackupNavigation clears it.
     */
    public final AtomicBoolean navigating = new AtomicBoolean(false);
    public boolean routeFailed = false;
    public boolean active = false;
    /**
     * Receives each route from PassengerRouteTracker. It either switches to the lite-mode fallback
     * when no usable route came, or replaces the drawn route, car marker and traffic state with
     * the new route and logs the result.
     */
    public final Observer<GetTencentRouteEntity> routeObserver = new Observer<GetTencentRouteEntity>() {
        @Override
        public void onChanged(GetTencentRouteEntity getTencentRouteEntity) {
            // The fallback needs all of: lite mode in config, shouldSkipRoute true, the ride on
            // this SDK, a positive status, business status under 70 and business type 1; otherwise
            // the route is used even when shouldSkipRoute would skip it.
            if (mapConfig != null && mapConfig.isLiteMode() && shouldSkipRoute(getTencentRouteEntity)
                    && rideInfo.use_sdk == USE_SDK.TX && rideInfo.status > 0
                    && rideInfo.businessStatus < 70 && rideInfo.businessType == 1) {
                // routeFailed makes the timer stop estimating while the fallback is shown.
                routeFailed = true;
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "tx sctx get path failed");
                // Business status up to 50 maps to log status 1 and above it to 2; for example 40
                // gives 1 and 60 gives 2.
                int orderStatus = rideInfo.businessStatus <= 50 ? 1 : 2;
                String sctxId = PassengerSession.getInstance().getSctxId();
                String rideId = PassengerSession.getInstance().getRideId();
                logRouteLiteStatus(2, orderStatus, sctxId, rideId, 4);
                // Up to 50 starts the base class's position checker and a backup driving route;
                // from 51 to 69 the backup route is restarted directly, stopping any earlier
                // navigation first.
                if (rideInfo.businessStatus <= 50) {
                    startLiteMode();
                    showBackupStrategy();
                } else {
                    stopBackupNavigation();
                    startBackupNavigation();
                }
                return;
            }
            // resolveRoute may swap in the cached foreground route when this one was sent from the
            // background.
            routeEntity = resolveRoute(getTencentRouteEntity);
            if (routeEntity != null) {
                // The route's ETA send time becomes the last update time, so the timer waits
                // etaIntervalSeconds from that send time; a negative value falls back to now.
                lastUpdateTime = routeEntity.getEta_send_time();
            }
            if (lastUpdateTime < 0) {
                lastUpdateTime = System.currentTimeMillis();
            }
            // Light indices belong to the previous route, so the mapping is rebuilt for the new
            // one.
            if (trafficLightPoints != null && !trafficLightPoints.isEmpty()) {
                trafficLightPoints.clear();
            }
            // The old overlays are removed before drawing so only one route line and car marker
            // remain; drawRoutePolyline also rebuilds routeLatLngs, which the timer and camera
            // framing read.
            routeFailed = false;
            stopBackupNavigation();
            clearRouteDrawing();
            clearDashedLine();
            updateRouteMarker();
            drawRoutePolyline();
            // Marks this controller as having received a route.
            ready = true;
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DidaTXSyncHelper receive route onChanged  .");
            int orderStatus = rideInfo.businessStatus <= 50 ? 1 : 2;
            String sctxId = PassengerSession.getInstance().getSctxId();
            String rideId = PassengerSession.getInstance().getRideId();
            // SDK type 1 means lite mode in config, 2 otherwise.
            int sdkType = mapConfig != null && mapConfig.isLiteMode() ? 1 : 2;
            logRouteStatus(0, orderStatus, sdkType, sctxId, rideId, 4);
            logRouteLiteStatus(0, orderStatus, sctxId, rideId, 4);

        }
    };

    public double lastDistance = 0;

    /**
     * Navigator observer for the backup route: on a successful search while navigating is set it
     * draws the first route and places the car at its start; reroute failures only log lite status
     * 4.
     */
    public final SimpleNavigatorDriveObserver navigatorObserver = new SimpleNavigatorDriveObserver() {
        @Override
        public void onNavLocationInfoUpdate(NavLocationInfo info) {
            super.onNavLocationInfoUpdate(info);
        }

        @Override
        public void onRerouteDidFail(int code, NavError error) {
            super.onRerouteDidFail(code, error);
            try {
                int orderStatus = rideInfo.businessStatus <= 50 ? 1 : 2;
                String sctxId = PassengerSession.getInstance().getSctxId();
                String rideId = PassengerSession.getInstance().getRideId();
                logRouteLiteStatus(4, orderStatus, sctxId, rideId, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();
        }

        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo info) {
            super.onNavDataInfoUpdate(info);
        }

        @Override
        public void onRouteRequestDidSucceed(NavDriveRoutePlan plan) {
            super.onRouteRequestDidSucceed(plan);
            try {
                List<NavDriveRoute> routes = plan.getRoutes();
                // navigating.get() drops results that arrive after stopBackupNavigation cleared
                // the flag.
                if (routes != null && !routes.isEmpty() && tencentMapView != null && navigating.get()) {
                    // Route time is multiplied by 60, so it is taken as minutes; a 12-minute route
                    // reports 720 seconds.
                    reportRouteProgress(routes.get(0).getDistance(), routes.get(0).getTime() * 60, routes.get(0).getRouteId(), System.currentTimeMillis());
                    clearRouteDrawing();
                    TencentRouteEntity routePlan = convertNavRoute(routes.get(0));
                    // The car marker is placed at the route's first point.
                    LatLng startPoint = routes.get(0).getRoutePoints().get(0);
                    drawSingleRoute(routePlan, tencentMapView.getMap(), true);
                    onDriverLocated(new com.evterix.didamap.entity.LatLng(startPoint.latitude, startPoint.longitude, TYPE.TENCENT));
                    int orderStatus = rideInfo.businessStatus > 50 ? 2 : 1;
                    String sctxId = PassengerSession.getInstance().getSctxId();
                    String rideId = PassengerSession.getInstance().getRideId();
                    logRouteLiteStatus(3, orderStatus, sctxId, rideId, 4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Variant that does not check navigating: it draws the first route, reports plan success and
     * starts turn-by-turn navigation on that route id, and logs lite status 3 even when no route
     * came back.
     */
    public final SimpleNavigatorDriveObserver navigationStartObserver = new SimpleNavigatorDriveObserver() {
        @Override
        public void onRerouteDidFail(int code, NavError error) {
            super.onRerouteDidFail(code, error);
            try {
                int orderStatus = rideInfo.businessStatus <= 50 ? 1 : 2;
                String sctxId = PassengerSession.getInstance().getSctxId();
                String rideId = PassengerSession.getInstance().getRideId();
                logRouteLiteStatus(4, orderStatus, sctxId, rideId, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();
        }

        @Override
        public void onRouteRequestDidSucceed(NavDriveRoutePlan plan) {
            super.onRouteRequestDidSucceed(plan);
            try {
                List<NavDriveRoute> routes = plan.getRoutes();
                if (routes != null && !routes.isEmpty() && tencentMapView != null) {
                    reportRouteProgress(routes.get(0).getDistance(), routes.get(0).getTime() * 60, routes.get(0).getRouteId(), System.currentTimeMillis());
                    clearRouteDrawing();
                    TencentRouteEntity routePlan = convertNavRoute(routes.get(0));
                    LatLng startPoint = routes.get(0).getRoutePoints().get(0);
                    drawSingleRoute(routePlan, tencentMapView.getMap(), true);
                    onDriverLocated(new com.evterix.didamap.entity.LatLng(startPoint.latitude, startPoint.longitude, TYPE.TENCENT));
                    MapSdk.getInstance().onRoutePlanSuccess();
                    // Navigation starts only after the route is drawn and the car marker placed.
                    navigatorDrive.startNavigation(plan.getRoutes().get(0).getRouteId());
                }
                int orderStatus = rideInfo.businessStatus > 50 ? 2 : 1;
                String sctxId = PassengerSession.getInstance().getSctxId();
                String rideId = PassengerSession.getInstance().getRideId();
                logRouteLiteStatus(3, orderStatus, sctxId, rideId, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the whole bubble to getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The bubble view comes from the host through the base class's mapHost; without a host
        // null is returned.
        if (mapHost != null) {
            return mapHost.getInfoView(null, "SMOOTH_EXTRA");
        }
        return null;
    }

    /**
     * Steps in order: the real map view is cast to the SDK MapView, which isViewValid checks, the
     * camera is framed from the ride's points, the route observer is attached, and then the config
     * values for arrival distance, ETA interval and timeout replace the defaults. The estimate
     * timer runs only in navigation mode.
     */
    public DidaTXSyncHelper(DiDaMapView mapView, SctxConfig config, SimpleRideInfo rideInfo, Rect padding, boolean navigationMode, long deadline) {
        super(mapView, config, rideInfo, padding, false);
        this.tencentMapView = (MapView) mapView.getRealMapView();
        this.didaMapView = mapView;
        this.rideInfo = rideInfo;
        this.mapPadding = padding;
        this.mapConfig = config;
        // This instance supplies info windows for every marker on this map.
        tencentMapView.getMap().setInfoWindowAdapter(this);
        this.gson = new Gson();
        // Framed without animation; at this point only the ride's pickup, destination and device
        // location are available to collectCameraPoints.
        moveCameraToRoute(rideInfo, padding, false);
        this.routeTracker = new PassengerRouteTracker(rideInfo);
        if (routeTracker != null) {
            routeTracker.observeTencentRoute(routeObserver);
        }
        this.navigationMode = navigationMode;
        this.deadlineTime = deadline;
        this.arrivalDistance = config.getArrivalDistance();
        this.etaIntervalSeconds = config.getEtaIntervalSeconds();
        this.etaTimeoutMinutes = config.getEtaTimeoutMinutes();
        if (navigationMode) {
            startRouteTimer();
        }
        if (this.walkRouteController == null) {
            this.walkRouteController = new WalkRoutePlanner(config.isWalkRouteEnabled(), mapView.getContext(), this);
        }
    }

    /**
     * Removes each polyline drawn by drawSingleRoute that is not already removed, then empties the
     * list; any exception is swallowed. routePolyline may still reference one of the removed
     * lines, and the checks elsewhere use isRemoved for that case.
     */
    private synchronized void clearMultiPolylines() {
        try {
            if (multiPolylines == null || multiPolylines.isEmpty()) {
                return;
            }
            for (int i = 0; i < multiPolylines.size(); i++) {
                Polyline polyline = multiPolylines.get(i);
                if (polyline != null && !OverlayUtils.isRemoved(polyline)) {
                    OverlayUtils.remove(polyline);
                }
            }
            multiPolylines.clear();
        } catch (Exception e) {}
    }

    /**
     * Also empties the persisted overview so a later notifyMultiRouteInfo does not reload data for
     * another ride.
     */
    private void clearMultiRouteCache() {
        multiPathData = null;
        clearMultiPolylines();
        MapSdk.getInstance().getPersist().saveString("sp_multi_order_route_pag_key", "");
    }

    /**
     * Removes the walking line and also the traffic light marker; walkPolyline is nulled either
     * way.
     */
    private void clearDashedLine() {
        if (walkPolyline != null) {
            OverlayUtils.remove(walkPolyline);
        }
        if (trafficLightMarker != null) {
            OverlayUtils.remove(trafficLightMarker);
            trafficLightMarker = null;
        }
        walkPolyline = null;
    }

    /**
     * Removes the route line, car marker and end-point marker; synchronized with the drawing
     * methods so a draw cannot interleave with the clearing. Dropping the marker reference makes
     * the next update create a new marker.
     */
    private synchronized void clearRouteDrawing() {
        if (routePolyline != null && !OverlayUtils.isRemoved(routePolyline)) {
            OverlayUtils.remove(routePolyline);
            routePolyline = null;
        }
        if (carMarker != null && !OverlayUtils.isRemoved(carMarker)) {
            OverlayUtils.remove(carMarker);
            carMarker.hideInfoWindow();
            carMarker = null;
        }
        if (poiMarker != null) {
            OverlayUtils.remove(poiMarker);
            poiMarker = null;
        }
    }

    /**
     * Draws part of multiRoutes as extra, non-current lines after clearing old ones; the index
     * range comes from the session's getDistance and getTravelTime values, and nothing is drawn
     * when getDistance is 0 or less.
     */
    private synchronized void drawMultiRouteList() {
        if (multiRoutes == null || multiRoutes.isEmpty()) {
            return;
        }
        if (tencentMapView == null || tencentMapView.getMap() == null) {
            return;
        }
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DidaTXSyncHelper start draw multi route data.");
        clearMultiPolylines();
        int mDistance = PassengerSession.getInstance().getDistance();
        if (mDistance > 0) {
            for (int i = (multiRoutes.size() - mDistance) + 1; i < multiRoutes.size() - PassengerSession.getInstance().getTravelTime(); i++) {
                drawSingleRoute(multiRoutes.get(i), tencentMapView.getMap(), false);
            }
        }
    }

    /**
     * Starts the line-erasing thread only when a live route line and car marker with a position
     * exist and currentEntity is set; when the conditions fail, carMoving is reset.
     */
    private void startCarMovingThread() {
        if (routePolyline == null || OverlayUtils.isRemoved(routePolyline) || carMarker == null || OverlayUtils.isRemoved(carMarker) || carMarker.getPosition() == null || carMoving || currentEntity == null) {
            carMoving = false;
            return;
        }
        try {
            // Reuses the running thread; a new one is created only when none has run or the last
            // one has ended.
            if (movingThread == null || !(movingThread).isAlive()) {
                Thread t = new Thread(carMovingTask, "tencent-car-moving" + new Random().nextInt(10));
                movingThread = t;
                t.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every 150 ms erases the route line up to the marker's current position, so the erased part
     * follows the animated marker; steps 0 and 1 erase from index 0.
     */
    public Runnable carMovingTask = new Runnable() {
        @Override
        public void run() {
            carMoving = true;
            while (carMoving) {
                try {
                    if (routePolyline == null || OverlayUtils.isRemoved(routePolyline) || carMarker == null || OverlayUtils.isRemoved(carMarker) || carMarker.getPosition() == null) {
                        continue;
                    }
                    // Erase the passed part of the route up to the car position
                    if (currentEntity != null) {
                        routePolyline.eraseTo(currentEntity.stepIndex > 1 ? currentEntity.stepIndex : 0, carMarker.getPosition());
                    }
                    Thread.sleep(150);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns the in-memory route first, then the persisted JSON; null when neither exists.
     */
    private GetTencentRouteEntity loadCachedRoute() {
        if (cachedRoute != null) {
            return cachedRoute;
        }
        String json = MapSdk.getInstance().getPersist().getString(SP_CURRENT_PATH_SAVE_KEY);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = GsonUtils.INSTANCE.getGson();
            cachedRoute = gson.fromJson(json, GetTencentRouteEntity.class);
            return cachedRoute;
        }
        return null;
    }

    private String getRideId() {
        if (rideInfo != null && !TextUtils.isEmpty(rideInfo.rideId)) {
            return rideInfo.rideId;
        }
        return null;
    }

    /**
     * The answer arrives later through routeObserver, not as a return value.
     */
    private void requestRouteInfo() {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DidaTXSyncHelper start to get route info .");
        if (routeTracker != null) {
            routeTracker.requestTencentRouteDetail();
        }
    }

    /**
     * Reads the persisted overview data; null when the SDK or its storage is missing or nothing is
     * saved.
     */
    private OverViewPathEntity.PathData loadMultiPathData() {
        if (MapSdk.getInstance() == null || MapSdk.getInstance().getPersist() == null) {
            return null;
        }
        String string = MapSdk.getInstance().getPersist().getString("sp_multi_order_route_pag_key");
        if (!TextUtils.isEmpty(string)) {
            if (gson == null) {
                gson = new Gson();
            }
            return gson.fromJson(string, OverViewPathEntity.PathData.class);
        }
        return null;
    }

    /**
     * Turns the route response into a position update: fills missing car coordinates from the
     * first route point, places the car at the route point of its step index, records it as
     * pathEntity, reports remaining distance and time, and refreshes the traffic light.
     */
    private void updateRouteMarker() {
        if (routeEntity == null) {
            return;
        }

        try {
            // A latitude or longitude of 0 or less counts as missing; with no route points nothing
            // is done.
            if (routeEntity.getLat() <= 0 || routeEntity.getLng() <= 0) {
                if (routeEntity.getPath_info() == null || routeEntity.getPath_info().getRoutePoints().isEmpty()) {
                    return;
                }
                routeEntity.setLat(routeEntity.getPath_info().getRoutePoints().get(0).lat);
                routeEntity.setLng(routeEntity.getPath_info().getRoutePoints().get(0).lng);
            }
            // The shown position is the route point at the step index, not the raw coordinates; a
            // negative index maps to 0. For example step 7 uses route point 7.
            com.evterix.didamap.entity.LatLng point = routeEntity.getPath_info().getRoutePoints().get(routeEntity.getStepIndex() < 0 ? 0 : routeEntity.getStepIndex());
            LatLng position = new LatLng(point.lat, point.lng);
            IMETAEntity entity = new IMETAEntity();
            // A non-numeric route id throws here and the catch below abandons the whole update.
            entity.routeId = Long.parseLong(routeEntity.path_info.getRouteID());
            entity.stepIndex = routeEntity.getStepIndex();
            entity.retainTime = routeEntity.getRemaining_time();
            entity.retainDistance = routeEntity.getRemaining_distance();
            entity.time = routeEntity.getLoc_time();
            entity.lat = position.latitude;
            entity.lng = position.longitude;
            entity.orderType = routeEntity.getSctx_type();
            entity.dir = (float) routeEntity.getDir();
            pathEntity = entity;
            currentEntity = pathEntity;
            LatLng pos = new LatLng(entity.lat, entity.lng);
            if (carMarker != null) {
                OverlayUtils.remove(carMarker);
            } else {
                // The icon resource id is taken from getSearchRadius, as for each car marker
                // created in this class.
                MarkerOptions carOption = new MarkerOptions(pos).icon(BitmapDescriptorFactory.fromResource(mapConfig.getSearchRadius()))
                        .zIndex(15).anchor(0.5f, 0.5f);
                carMarker = tencentMapView.getMap().addMarker(carOption);
                carMarker.setRotation(entity.dir);
            }
            // Clearing currentEntity makes the next updateCarMarker snap the marker instead of
            // animating from the route position.
            currentEntity = null;

            if (rideStatusSink != null) {
                // Progress is reported only with a positive remaining distance and a non-negative
                // remaining time.
                if (routeEntity.getRemaining_distance() > 0 && routeEntity.getRemaining_time() >= 0) {
                    reportRouteProgress(routeEntity.getRemaining_distance(), routeEntity.getRemaining_time(), routeEntity.path_info != null ? routeEntity.getPath_info().getRouteID() : "", routeEntity.getLoc_time());
                }
            }

            if (enabled) {
                carMarker.showInfoWindow();
            }

            if (trafficLightMarker != null) {
                OverlayUtils.remove(trafficLightMarker);
                trafficLightMarker = null;
            }
            updateTrafficLights(pathEntity);
            // Clearing the saved position keeps onResume from restoring one older than this route.
            MapSdk.getInstance().getPersist().saveString(SP_CACHE_TX_ETA_KEY, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isOrderConfigEnabled() {
        return mapConfig != null && mapConfig.isEnabled();
    }

    /**
     * Persists the overview data only when a ride id exists and the JSON is non-empty.
     */
    private void saveMultiPathCache() {
        if (TextUtils.isEmpty(getRideId()) || multiPathData == null) {
            return;
        }
        if (gson == null) {
            gson = new Gson();
        }
        String json = gson.toJson(multiPathData);
        String rideId = getRideId();
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(rideId)) {
            MapSdk.getInstance().getPersist().saveString("sp_multi_order_route_pag_key", json);
        }
    }

    /**
     * Sends the passenger's walking ETA only when the car is close. Remaining values come from
     * currentEntity, else pathEntity; if either is negative nothing is sent and the chain stops.
     * Status 3 stops it too.
     */
    private void scheduleEtaReport() {
        try {
            if (mapConfig != null && mapConfig.getPolicy() != null && mapConfig.getPolicy().isEnable()
                    && mapConfig.getPolicy().getETAReporter() != null && rideInfo != null && !TextUtils.isEmpty(rideInfo.rideId)) {
                int retainDistance = -1;
                int retainTime;
                if (currentEntity != null) {
                    retainDistance = currentEntity.retainDistance;
                    retainTime = currentEntity.retainTime;
                } else if (pathEntity != null) {
                    retainDistance = pathEntity.retainDistance;
                    retainTime = pathEntity.retainTime;
                } else {
                    retainTime = -1;
                }
                if (retainDistance < 0 || retainTime < 0) {
                    return;
                }
                String statusLog = "startReportTencentETA:  current status:" + rideInfo.status + ",current hash:" + hashCode();
                if (rideInfo != null && rideInfo.status == 3) {
                    mainHandler.removeMessages(MSG_REPORT_ETA);
                    return;
                }
                // Close means remaining time under leftRemainTime minutes or distance under the
                // distance limit; with 5 minutes, 240 seconds left qualifies since 240 < 300. When
                // neither holds nothing is sent and the message is not re-posted, so the chain
                // waits for the next walk route to start it again.
                if (retainTime < mapConfig.getPolicy().leftRemainTime() * 60 || retainDistance < mapConfig.getPolicy().leftRemainDistance()) {
                    DDLocation location = LocationService.getInstance().getLocation();
                    if (location != null && location.getLatLng() != null) {
                        // The reported location is the device's current one in getTX coordinates;
                        // fields beyond position are filled with fixed values, -1 for accuracy and
                        // altitude and 0 for indices and bearing.
                        NaviLocation naviLocation = new NaviLocation(new com.evterix.didamap.entity.LatLng(location.getLatLng().getTX().latitude,
                                location.getLatLng().getTX().longitude, TYPE.TENCENT));
                        naviLocation.setAccuracy(-1.0F);
                        naviLocation.setAltitude(-1.0);
                        naviLocation.setTime(System.currentTimeMillis());
                        naviLocation.setMatchStatus(true);
                        naviLocation.setCurLinkIndex(0);
                        naviLocation.setCurPointIndex(0);
                        naviLocation.setBearing(0.0F);
                        naviLocation.setCurStepIndex(0);
                        String sessionRideId = PassengerSession.getInstance().getRideId();
                        // Order id is -1 when the session has no ride id; a non-numeric id throws
                        // and the catch below skips this report.
                        long orderId = sessionRideId != null && !TextUtils.isEmpty(sessionRideId) ? Long.parseLong(sessionRideId) : -1L;
                        // The id carries a "_P" suffix; type 2 means the walk end point was moved
                        // to the waiting car, 1 means it was not.
                        mapConfig.getPolicy().getETAReporter().report(rideInfo.rideId + "_P", etaSeconds, distanceMeters,
                                endLatLng != null ? 2 : 1, naviLocation, orderId);
                    }
                    // Re-posts itself every passengerETAFrequency seconds; 30 gives a 30,000 ms
                    // delay.
                    mainHandler.sendEmptyMessageDelayed(MSG_REPORT_ETA, mapConfig.getPolicy().passengerETAFrequency() * 1000);
                    etaSent = true;
                    reportWalkType(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walking ETA analytics event, throttled to one every 10 seconds.
     */
    private void reportEtaEvent() {
        try {
            if (System.currentTimeMillis() - lastWalkReportTime < 10000L) {
                return;
            }
            HashMap<String, Object> event = new HashMap<>();
            event.put("ride_id", PassengerSession.getInstance().getRideId());
            event.put("time", etaSeconds);
            event.put("distance", distanceMeters);
            event.put("type", endLatLng != null ? 2 : 1);
            MapSdk.getInstance().trackEvent("ckd_service_sfc_passenger_walk_sctx_eta", event);
            lastWalkReportTime = System.currentTimeMillis();
        } catch (Exception e) {
        }
    }

    /**
     * Schedules the estimate task. Each run passes a series of guards; when the car has gone quiet
     * for etaIntervalSeconds it estimates how far the car has moved along the route since the last
     * known position and posts a mock position to the main thread.
     */
    private void startRouteTimer() {
        try {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The tick is skipped while the network is down.
                        if (tencentMapView != null && tencentMapView.getContext() != null) {
                            if (!ChannelUtils.isNetworkAvailable(tencentMapView.getContext())) {
                                return;
                            }
                        }
                        // Set before the guards so startRouteTimer can tell the task has run.
                        scheduled = true;
                        if (routeEntity == null) {
                            return;
                        }
                        if (routeEntity.getPath_info() == null) {
                            return;
                        }
                        // An estimate needs route points, no fallback in progress and a shown
                        // position.
                        if (routeLatLngs.isEmpty()) {
                            return;
                        }
                        if (routeFailed) {
                            return;
                        }
                        if (displayEntity == null) {
                            return;
                        }
                        // currentEntity is the origin of the step; when it is null the last shown
                        // position is adopted as the origin.
                        IMETAEntity origin = DidaTXSyncHelper.this.currentEntity;
                        if (origin == null) {
                            origin = displayEntity;
                            DidaTXSyncHelper.this.currentEntity = origin;
                        }
                        final IMETAEntity currentEntity = origin;
                        // No estimate after the deadline or once the route's ETA is older than
                        // etaTimeoutMinutes.
                        if (deadlineTime > 0 && System.currentTimeMillis() > deadlineTime) {
                            return;
                        }
                        long etaTime = routeEntity.getEta_send_time();
                        long etaCost = System.currentTimeMillis() - etaTime;
                        if (etaTime > 0 && etaCost > etaTimeoutMinutes * 60 * 1000) {
                            return;
                        }
                        // Simulate the car moving along the route when no server update came in time
                        if (lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime >= etaIntervalSeconds * 1000) {
                            // Already within arrivalDistance: the last shown position is repeated
                            // with the current time and speed 0, so the car holds still instead of
                            // moving further.
                            if (displayEntity.retainDistance <= arrivalDistance) {
                                final IMETAEntity mockEntity = new IMETAEntity();
                                mockEntity.lat = displayEntity.lat;
                                mockEntity.lng = displayEntity.lng;
                                mockEntity.time = System.currentTimeMillis();
                                mockEntity.retainDistance = displayEntity.retainDistance;
                                mockEntity.retainTime = displayEntity.retainTime;
                                mockEntity.dir = displayEntity.dir;
                                mockEntity.speed = 0;
                                mockEntity.orderId = routeEntity.getSctx_id();
                                mockEntity.routeId = displayEntity.routeId;
                                mockEntity.sctxType = routeEntity.getSctx_type();
                                mockEntity.stepIndex = displayEntity.stepIndex;
                                mockEntity.linkIndex = 0;
                                mockEntity.pointIndex = 0;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyEntityUpdate(mockEntity);
                                    }
                                });
                                return;
                            }

                            // Seconds since the origin's time. Gaps of 3,000 ms or less count as 2
                            // seconds; longer ones are divided down, so 9,500 ms becomes 9 seconds
                            // by integer division.
                            long lastUpdateTimeDiff = System.currentTimeMillis() - currentEntity.time;
                            if (lastUpdateTimeDiff > 3000) {
                                lastUpdateTimeDiff = (System.currentTimeMillis() - currentEntity.time) / 1000;
                            } else {
                                lastUpdateTimeDiff = 2;
                            }


                            // Average speed is remaining distance over remaining time, falling
                            // back to 2 when not positive. Example: 3,000 m over 600 s gives 5.
                            double avgSpeed = currentEntity.retainDistance / currentEntity.retainTime;
                            if (avgSpeed <= 0) {
                                avgSpeed = 2;
                            }
                            // Expected travel uses three quarters of that speed: 5 × 0.75 × 9 s =
                            // 33.75 m, and remaining time becomes 600 − 6.75 = 593.25 s; a result
                            // of 0 or less becomes 110.
                            double totalDistance = avgSpeed * 0.75 * lastUpdateTimeDiff;
                            double remainTimes = currentEntity.retainTime - lastUpdateTimeDiff * 0.75;
                            remainTimes = remainTimes <= 0 ? 110 : remainTimes;
                            // Caps travel so the car does not pass the arrival threshold: with 180
                            // m left, a 150 m threshold and 40 m of travel, 180 − 40 = 140 is
                            // under 150, so travel becomes 180 − 150 = 30 m.
                            totalDistance = (displayEntity.retainDistance - totalDistance) < arrivalDistance ? currentEntity.retainDistance - arrivalDistance : totalDistance;
                            double lastDistance;
                            com.evterix.didamap.entity.LatLng pos = new com.evterix.didamap.entity.LatLng(currentEntity.lat, currentEntity.lng, TYPE.TENCENT);
                            TencentRouteEntity info = routeEntity.getPath_info();
                            // Finds the route segment where the expected travel ends: from the
                            // step index it sums the distance to the next point, then whole
                            // segments, until the sum passes the travel. Example: step 4, 20 m to
                            // point 5 and 30 m from 5 to 6; 33.75 m is passed at 50, so startIndex
                            // is 5. If the sum never passes it, startIndex stays at the step
                            // index.
                            int posIndex = currentEntity.stepIndex;
                            int startIndex = posIndex;
                            lastDistance = GeoUtils.distance(pos, new com.evterix.didamap.entity.LatLng(info.getRoutePoints().get(posIndex + 1).lat, info.getRoutePoints().get(posIndex + 1).lng, TYPE.TENCENT));
                            if (lastDistance < totalDistance) {
                                for (int i = posIndex + 1; i < info.getRoutePoints().size() - 1; i++) {
                                    lastDistance += GeoUtils.distance(new com.evterix.didamap.entity.LatLng(info.getRoutePoints().get(i).lat, info.getRoutePoints().get(i).lng, TYPE.TENCENT), new com.evterix.didamap.entity.LatLng(info.getRoutePoints().get(i + 1).lat, info.getRoutePoints().get(i + 1).lng, TYPE.TENCENT));
                                    if (lastDistance > totalDistance) {
                                        startIndex = i;
                                        break;
                                    }
                                }
                            }

                            // Nothing to aim at past the last route point.
                            int index = startIndex + 1;
                            if (index >= routeEntity.getPath_info().getRoutePoints().size()) {
                                return;
                            }

                            // start is the route point after the segment start and end is the
                            // car's position.
                            com.evterix.didamap.entity.LatLng start = new com.evterix.didamap.entity.LatLng(info.getRoutePoints().get(startIndex + 1).lat, info.getRoutePoints().get(startIndex + 1).lng, TYPE.TENCENT);
                            com.evterix.didamap.entity.LatLng end = new com.evterix.didamap.entity.LatLng(currentEntity.lat, currentEntity.lng, TYPE.TENCENT);

                            // Bisect the segment until the point closest to the expected travelled distance is found
                            boolean isForward = false;
                            // Each pass halves the gap between the two ends, moving whichever one
                            // makes the straight-line distance from the car closest to the
                            // expected travel; it stops once the ends are within 3 m, and
                            // isForward records which end moved last, which is taken as the
                            // result.
                            while (GeoUtils.distance(end, start) > 3) {
                                lastDistance = GeoUtils.distance(new com.evterix.didamap.entity.LatLng(currentEntity.lat, currentEntity.lng, TYPE.TENCENT), end);
                                double distanceCopy = GeoUtils.distance(new com.evterix.didamap.entity.LatLng(currentEntity.lat, currentEntity.lng, TYPE.TENCENT), start);
                                if (Math.abs(lastDistance - totalDistance) < Math.abs(distanceCopy - totalDistance)) {
                                    isForward = true;
                                    start = new com.evterix.didamap.entity.LatLng((end.lat + start.lat) / 2.0, (end.lng + start.lng) / 2.0, TYPE.TENCENT);
                                } else {
                                    isForward = false;
                                    end = new com.evterix.didamap.entity.LatLng((end.lat + start.lat) / 2.0, (end.lng + start.lng) / 2.0, TYPE.TENCENT);
                                }
                            }
                            // Heading from the car to the chosen point; 90 degrees are added when
                            // it is stored in the mock update.
                            float dir = MapMathUtils.computeBearing(new com.evterix.didamap.entity.LatLng(currentEntity.lat, currentEntity.lng), new com.evterix.didamap.entity.LatLng(isForward ? start.lat : end.lat, isForward ? start.lng : end.lng));

                            // Distance covered: the straight line from the car to the chosen
                            // point, or, when the point lies in a later segment than the car's
                            // step, car to the next route point plus the whole segments between
                            // plus chosen point to segment start. With step 4 and startIndex 5
                            // that is car to point 5 plus chosen point to point 5.
                            int index1 = currentEntity.stepIndex;
                            lastDistance = GeoUtils.distance(new com.evterix.didamap.entity.LatLng(currentEntity.lat, currentEntity.lng, TYPE.TENCENT), isForward ? start : end);
                            if (index1 < startIndex) {
                                lastDistance = GeoUtils.distance(new com.evterix.didamap.entity.LatLng(currentEntity.lat, currentEntity.lng, TYPE.TENCENT), new com.evterix.didamap.entity.LatLng(info.getRoutePoints().get(index1 + 1).lat, info.getRoutePoints().get(index1 + 1).lng, TYPE.TENCENT));
                                lastDistance += GeoUtils.distance(isForward ? start : end, new com.evterix.didamap.entity.LatLng(info.getRoutePoints().get(startIndex).lat, info.getRoutePoints().get(startIndex).lng, TYPE.TENCENT));
                                for (int i = index1 + 1; i < startIndex; i++) {
                                    lastDistance += GeoUtils.distance(new com.evterix.didamap.entity.LatLng(info.getRoutePoints().get(i).lat, info.getRoutePoints().get(i).lng, TYPE.TENCENT), new com.evterix.didamap.entity.LatLng(info.getRoutePoints().get(i + 1).lat, info.getRoutePoints().get(i + 1).lng, TYPE.TENCENT));
                                }
                            }

                            // If the move would leave less than arrivalDistance remaining, the
                            // origin is applied again instead of moving closer.
                            if ((int) (currentEntity.retainDistance - lastDistance) < 0 || (int) (currentEntity.retainDistance - lastDistance) < arrivalDistance) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyEntityUpdate(currentEntity);
                                    }
                                });
                                return;
                            }
                            // The mock update carries the reduced remaining distance, the
                            // estimated remaining time, the average speed and the segment index as
                            // its step, so the next tick continues from here once it is applied.
                            final IMETAEntity mockEntity = new IMETAEntity();
                            mockEntity.lat = isForward ? start.lat : end.lat;
                            mockEntity.lng = isForward ? start.lng : end.lng;
                            mockEntity.time = System.currentTimeMillis();
                            mockEntity.retainDistance = (int) (currentEntity.retainDistance - lastDistance);
                            mockEntity.retainTime = (int) remainTimes;
                            mockEntity.dir = dir + 90;
                            mockEntity.speed = (float) avgSpeed;
                            mockEntity.orderId = routeEntity.getSctx_id();
                            mockEntity.routeId = displayEntity.routeId;
                            mockEntity.sctxType = routeEntity.getSctx_type();
                            mockEntity.stepIndex = startIndex;
                            mockEntity.linkIndex = 0;
                            mockEntity.pointIndex = 0;
                            // Posted to the main thread because applyEntityUpdate changes map
                            // overlays.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    applyEntityUpdate(mockEntity);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            };
            // Runs at once and then with a fixed delay of 2,000 ms; the flag blocks scheduling
            // only after the task has already run.
            if (!scheduled) {
                syncTimer.schedule(task, 0, 2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fill colour for a traffic status from the shared colour table.
     */
    private int getTrafficColor(int status) {
        return ColorUtils2.getRouteColor(status, true);
    }

    /**
     * Draws the passenger's way to the pickup point: a planned walking route when the controller
     * agrees to plan one, otherwise a straight dashed line. Nothing is drawn after status 2 or
     * when the point fails the base class's range check.
     */
    private void planWalkRoute(com.evterix.didamap.entity.LatLng startPoint) {
        if (isStartPointMissing(startPoint, rideInfo)) {
            return;
        }
        if (tencentMapView == null || tencentMapView.getMap() == null) {
            return;
        }
        if (rideInfo == null) {
            return;
        }
        if (rideInfo.status > 2) {
            return;
        }
        if (!isWithinRange(startPoint, rideInfo.getSingleStartPoint().getLatLng())) {
            return;
        }
        // The planned route arrives later through onWalkRoutePlanned; the event type records
        // whether the ETA policy is on (1) or off (2).
        if (walkRouteController != null && walkRouteController.shouldPlan(startPoint, rideInfo.getSingleStartPoint().getLatLng())) {
            walkRouteController.setCancelled(false);
            walkRouteController.planRoute(startPoint, rideInfo.getSingleStartPoint().getLatLng());
            if (mapConfig != null && mapConfig.getPolicy() != null && mapConfig.getPolicy().isEnable()) {
                reportWalkType(1);
            } else {
                reportWalkType(2);
            }
            return;
        }
        // Straight line from the given point to the pickup point, both taken through getGD,
        // reported as type 3.
        ArrayList<LatLng> latLngs = new ArrayList<>();
        latLngs.add(new LatLng(startPoint.getGD().latitude, startPoint.getGD().longitude));
        latLngs.add(new LatLng(rideInfo.getSingleStartPoint().getLatLng().getGD().latitude, rideInfo.getSingleStartPoint().getLatLng().getGD().longitude));
        if (firstDraw) {
            reportNavWalkEvent();
            firstDraw = false;
        }
        reportWalkType(3);
        drawDashedLine(latLngs);
    }

    /**
     * Draws the main route with per-point traffic colours, erases the part already driven, adds an
     * end-point label for rides without a destination, and reframes the camera.
     */
    private synchronized void drawRoutePolyline() {
        if (tencentMapView == null || tencentMapView.getMap() == null) {
            return;
        }
        if (routeEntity == null || routeEntity.getPath_info() == null) {
            return;
        }
        try {
            TencentRouteEntity pathInfo = routeEntity.getPath_info();
            ArrayList<TencentTrafficItem> trafficItems = pathInfo.getTrafficItems();
            List<com.evterix.didamap.entity.LatLng> routePoints = pathInfo.getRoutePoints();
            // routeLatLngs is refilled in place so the timer and camera framing see the new route.
            routeLatLngs.clear();
            for (com.evterix.didamap.entity.LatLng routePoint : routePoints) {
                routeLatLngs.add(new LatLng(routePoint.lat, routePoint.lng));
            }
            int size = routePoints.size();
            int trafficItemSize = trafficItems.size();
            int pointIndex = 0;
            int tempBegin = 0;
            int[] colors = new int[size];
            int[] borderColors = new int[size];
            int[] colorIndex = new int[size];

            // Each traffic item fills one colour entry per route point from its start up to its
            // end index, with colorIndex[i] = i so colour i starts at point i. Example with 6
            // points and items 0→2 and 2→5: points 0 and 1 get the first colour, 2 to 4 the
            // second, and the size − 1 clause also gives point 5 the last colour.
            for (int k = 0; k < trafficItemSize; k++) {
                int indexFrom = trafficItems.get(k).getFromIndex();
                if (indexFrom >= tempBegin) {
                    tempBegin = indexFrom;
                }
                int indexTo = trafficItems.get(k).getToIndex();
                int singleColor = getTrafficColor(trafficItems.get(k).getTraffic());
                int singleBorderColor = getTrafficBorderColor(trafficItems.get(k).getTraffic());
                while (tempBegin < indexTo || tempBegin == size - 1) {
                    colors[pointIndex] = singleColor;
                    borderColors[pointIndex] = singleBorderColor;
                    colorIndex[pointIndex] = pointIndex;
                    pointIndex++;
                    tempBegin++;
                }
                // The next item starts from this item's end unless its own start is later.
                tempBegin = indexTo;

            }
            // zIndex 0 places it below the extra routes drawn by drawSingleRoute at 15.
            PolylineOptions polylineOptions = new PolylineOptions().addAll(routeLatLngs).width(35).arrow(true).colors(colors, colorIndex)
                    .borderColors(borderColors).borderWidth(5).eraseColor(0xFF4E8CFF).zIndex(0);
            routePolyline = tencentMapView.getMap().addPolyline(polylineOptions);
            routePolyline.setEraseable(true);
            if (routeEntity != null) {
                // Step 0 or less erases nothing; otherwise the line is erased up to the route
                // point at the step index.
                int startIndex = routeEntity.getStepIndex() <= 0 ? 0 : routeEntity.getStepIndex();
                routePolyline.eraseTo(startIndex, routeLatLngs.get(startIndex));
                if (rideInfo != null) {
                    // The end-point label is drawn only for business types other than 1 and rides
                    // without a destination, when the route carries end coordinates and a short
                    // address; coordinates of 0 or less are skipped.
                    if (rideInfo.businessType != 1) {
                        if (routeEntity.getPath_info() != null && routeEntity.getPath_info().end_lat != null && routeEntity.getPath_info().end_lng != null && routeEntity.getPath_info().end_short_address != null) {
                            if (tencentMapView != null && tencentMapView.getContext() != null) {
                                if (rideInfo.isWithOutDest()) {
                                    float lat = Float.valueOf(routeEntity.path_info.end_lat);
                                    float lng = Float.valueOf(routeEntity.path_info.end_lng);
                                    if (lat > 0 && lng > 0 && !TextUtils.isEmpty(routeEntity.getPath_info().end_short_address)) {
                                        com.evterix.didamap.entity.LatLng latLng = new com.evterix.didamap.entity.LatLng(lat, lng, TYPE.TENCENT);
                                        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(tencentMapView.getContext()), R.layout.layout_map_ride_poi_pro, null, false);
                                        StrokeTextView tvText = view.findViewById(R.id.tv_poi);
                                        tvText.setText(StrokeTextView.wrapShortPoiName(routeEntity.getPath_info().end_short_address));
                                        MarkerOptions endCustomMarker = new MarkerOptions(latLng.getTX()).icon(BitmapDescriptorFactory.fromView(view)).zIndex(20).anchor(0.5f, 0.5f);
                                        poiMarker = tencentMapView.getMap().addMarker(endCustomMarker);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reframes the camera around the new route.
            drawRoute();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DidaTXSyncHelper add route .");
        } catch (Exception e) {
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DidaTXSyncHelper add route ,error:" + e.toString());
        }
    }

    /**
     * Saves the latest position, if under 30 seconds old, as this ride's wait point; a wait point
     * already in memory or storage stops it, and one found in storage only sets the flag.
     */
    private void saveWaitEntity() {
        if (rideInfo == null || waitEntity != null) {
            return;
        }
        if (Boolean.TRUE.equals(waitFlags.get(rideInfo.rideId))) {
            return;
        }
        String cached = MapSdk.getInstance().getPersist().getString(rideInfo.rideId + "_wait");
        if (!TextUtils.isEmpty(cached)) {
            waitFlags.put(rideInfo.rideId, true);
            return;
        }
        if (recentEntities.size() > 0) {
            IMETAEntity lastOneEntity = recentEntities.getLast();
            if (System.currentTimeMillis() - lastOneEntity.time < 30000) {
                if (gson == null) {
                    gson = new Gson();
                }
                waitEntity = lastOneEntity;
                String json = gson.toJson(lastOneEntity);
                MapSdk.getInstance().getPersist().saveString(rideInfo.rideId + "_wait", json);
                waitFlags.put(rideInfo.rideId, true);
            }
        }
    }

    @Override
    public void onDetach() {
    }

    /**
     * Searches a driving route from the given point and draws the first result as the current
     * route, with the car at its start. Runs only for status 1 or 2; the end point is the driver's
     * session location if known, otherwise the pickup point up to status 2 or the destination
     * after it.
     */
    @Override
    public void updateRoute(com.evterix.didamap.entity.LatLng startPoint) {
        if (tencentMapView != null) {
            // A fresh navigator is fetched on each call.
            navigatorDrive = NavigatorZygote.with(tencentMapView.getContext()).navigator(NavigatorDrive.class);
        }
        if (navigatorDrive == null) {
            return;
        }
        if (rideInfo == null) {
            return;
        }

        try {
            int rideStatus = rideInfo.status;
            LatLng endPoint;
            if (PassengerSession.getInstance().getDriverLocation() != null) {
                endPoint = PassengerSession.getInstance().getDriverLocation().getTX();
            } else {
                if (rideInfo.status <= 2) {
                    endPoint = rideInfo.getSingleStartPoint().getLatLng().getTX();
                } else {
                    endPoint = rideInfo.getSingleEndPoint().getLatLng().getTX();
                }
            }
            if (rideStatus != 1 && rideStatus != 2) {
                return;
            }
            DriveRoutePlanRequestCallback callback = (plans, error) -> {
                try {
                    List<NavDriveRoute> routes = plans.getRoutes();
                    if (routes != null && !routes.isEmpty() && tencentMapView != null) {
                        // Time in minutes becomes seconds; the route id is left empty in this
                        // report.
                        reportRouteProgress(routes.get(0).getDistance(), routes.get(0).getTime() * 60, "", System.currentTimeMillis());
                        clearRouteDrawing();
                        TencentRouteEntity routePlan = convertNavRoute(routes.get(0));
                        LatLng firstPoint = routes.get(0).getRoutePoints().get(0);
                        drawSingleRoute(routePlan, tencentMapView.getMap(), true);
                        onDriverLocated(new com.evterix.didamap.entity.LatLng(firstPoint.latitude, firstPoint.longitude, TYPE.TENCENT));
                        MapSdk.getInstance().onRoutePlanSuccess();
                    }
                    int orderStatus = rideInfo.businessStatus > 50 ? 2 : 1;
                    String sctxId = PassengerSession.getInstance().getSctxId();
                    String rideId = PassengerSession.getInstance().getRideId();
                    logRouteLiteStatus(3, orderStatus, sctxId, rideId, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
            navigatorDrive.searchRoute(RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                    .start(new NavSearchPoint(startPoint.getTX().latitude, startPoint.getTX().longitude))
                    .end(new NavSearchPoint(endPoint.latitude, endPoint.longitude))
                    .build(), callback);

        } catch (Exception e) {
            e.printStackTrace();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager updateOrderStatus  exception :" + e.toString());
        }
    }

    /**
     * Replans the walking line from the device's last known location.
     */
    @Override
    public void onRouteRefresh() {
        DDLocation lastLocation = LocationService.getInstance().getLocation();
        if (lastLocation != null) {
            planWalkRoute(lastLocation.getLatLng());
        }
    }

    /**
     * For shared rides on this SDK with business type 1, fetches the multi-order overview and
     * draws its routes. Cached data is loaded and decoded first; if it belongs to another ride it
     * is cleared, otherwise its send time goes with the request.
     */
    public void notifyMultiRouteInfo() {
        try {
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DidaTXSyncHelper notifyMultiRouteInfo");
            if (rideInfo != null && rideInfo.isCarSharing && rideInfo.use_sdk == USE_SDK.TX && rideInfo.businessType == 1) {
                Map<String, String> params = new HashMap<>();
                params.put("sctx_id", rideInfo.rideId);
                if (multiPathData == null) {
                    multiPathData = loadMultiPathData();
                    if (multiPathData != null && !TextUtils.isEmpty(multiPathData.getPathInfo())) {
                        // Path info is encoded; PathEncoder turns it back into JSON for a list of
                        // routes.
                        String routeData = PathEncoder.decode(multiPathData.getPathInfo());
                        Type type = new TypeToken<List<TencentRouteEntity>>() {
                        }.getType();
                        multiRoutes = new Gson().fromJson(routeData, type);
                    }
                }
                if (multiPathData == null || !multiPathData.getSctx_id().equals(rideInfo.rideId)) {
                    clearMultiRouteCache();
                } else {
                    params.put("path_send_time", String.valueOf(multiPathData.getPath_send_time()));
                }
                overviewClient.getWithParams(params, new SctxOverviewClient.ResponseListener() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // Only a 200 response with a non-empty body is used.
                        if (response == null || response.code() != 200) {
                            return;
                        }
                        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "get multi path route success.");

                        byte[] data = response.body().bytes();
                        if (data == null || data.length == 0) {
                            return;
                        }

                        String json = overviewClient.decodeResponse(data);
                        try {
                            if (gson == null) {
                                gson = new Gson();
                            }
                            OverViewPathEntity entity = gson.fromJson(json, OverViewPathEntity.class);
                            boolean newValue = false;
                            // Data is replaced only by a response with code 0 and non-empty path
                            // info; whenever data exists, new or earlier, it is drawn again and
                            // the start event sent.
                            if (entity != null && entity.getCode() == 0) {
                                if (entity.getData() != null) {
                                    if (!TextUtils.isEmpty(entity.getData().getPathInfo())) {
                                        multiPathData = entity.getData();
                                        if (multiPathData != null && !TextUtils.isEmpty(entity.getData().getPathInfo())) {
                                            newValue = true;
                                        }
                                    }
                                }
                            }
                            if (multiPathData != null) {
                                if (newValue) {
                                    String decodeString = PathEncoder.decode(multiPathData.getPathInfo());
                                    Type type = new TypeToken<List<TencentRouteEntity>>() {
                                    }.getType();
                                    multiRoutes = new Gson().fromJson(decodeString, type);
                                    // Saved after decoding so a later call can start from the
                                    // stored data.
                                    saveMultiPathCache();
                                }
                                drawMultiRouteList();
                                HashMap<String, Object> event = new HashMap<>();
                                event.put("ride_id", rideInfo.rideId);
                                event.put("role", 1);
                                event.put("isStation", rideInfo.isStation);
                                MapSdk.getInstance().trackEvent("qckd_more_navigation_start", event);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "some error happened when draw multi route:" + e.toString());
                        }

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "get multi path route line failed:" + e.toString());
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void refreshPosition() {
        requestRouteInfo();
    }

    /**
     * Saves the shown position for onResume, stops backup navigation, and saves a moved walk end
     * point under the ride id plus "_end" for getWalkEndPoint.
     */
    @Override
    public void onPause() {
        resumed = false;
        if (currentEntity != null) {
            String json = "";
            if (gson instanceof Gson) {
                json = GsonInstrumentation.toJson(gson, currentEntity);
            } else {
                json = gson.toJson(currentEntity);
            }

            if (!TextUtils.isEmpty(json)) {
                MapSdk.getInstance().getPersist().saveString(SP_CACHE_TX_ETA_KEY, json);
            }
        }
        stopBackupNavigation();
        if (endLatLng != null && rideInfo != null && !TextUtils.isEmpty(rideInfo.rideId)) {
            if (gson == null) {
                gson = new Gson();
            }
            String json = "";
            if (gson instanceof Gson) {
                json = GsonInstrumentation.toJson(gson, endLatLng);
            } else {
                json = gson.toJson(endLatLng);
            }
            MapSdk.getInstance().getPersist().saveString(rideInfo.rideId + "_end", json);
        }
    }

    /**
     * Tears down in order: the route observer is removed so no new route is drawn, released turns
     * queued handler messages into no-ops, overlays and the animation go, the timer is cancelled,
     * carMoving ends the erase loop, queued messages are dropped, and the walk planner is
     * released.
     */
    @Override
    public void release() {
        super.release();
        if (routeTracker != null) {
            routeTracker.removeTencentObserver(routeObserver);
        }
        released = true;
        clearDashedLine();
        clearRouteDrawing();
        clearMultiPolylines();
        if (markerAnimator != null) {
            markerAnimator.cancelAnimation();
            markerAnimator = null;
        }
        if (syncTimer != null) {
            cancelSyncTimer(true);
        }
        carMoving = false;
        mainHandler.removeCallbacks(null);
        mainHandler.removeMessages(MSG_REFRESH_CAMERA);
        mainHandler.removeMessages(MSG_REPORT_ETA);
        mainHandler.removeCallbacksAndMessages(null);
        if (walkRouteController != null) {
            walkRouteController.release();
        }
        String releaseLog = "releaseSyncManager: release :" + hashCode();
    }

    /**
     * Hides the walking line and, when walk routes are enabled, cancels planning.
     */
    @Override
    public void onDeactivate() {
        this.active = false;
        clearDashedLine();
        if (walkRouteController != null) {
            if (mapConfig != null && mapConfig.isWalkRouteEnabled()) {
                walkRouteController.setCancelled(true);
            }
        }
    }

    /**
     * In navigation mode restores the saved position as the shown one, unless its route id differs
     * from pathEntity's, in which case pathEntity is used so estimates do not follow an older
     * route. Otherwise the shown position starts from pathEntity.
     */
    @Override
    public void onResume() {
        try {
            resumed = true;
            String json = MapSdk.getInstance().getPersist().getString(SP_CACHE_TX_ETA_KEY);
            if (!TextUtils.isEmpty(json) && navigationMode) {
                displayEntity = gson.fromJson(json, IMETAEntity.class);
                if (displayEntity != null && pathEntity != null) {
                    if (!String.valueOf(displayEntity.routeId).equals(String.valueOf(pathEntity.routeId))) {
                        displayEntity = pathEntity;
                    }
                }
            } else {
                displayEntity = pathEntity;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Backup route only for this SDK, business type 1, business status up to 50 and status up to
     * 2.
     */
    public void showBackupStrategy() {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "tx sctx  should show backup strategy");
        if (rideInfo == null) {
            return;
        }

        if (rideInfo.use_sdk == USE_SDK.TX && rideInfo.businessType == 1 && rideInfo.businessStatus <= 50 && rideInfo.status <= 2) {
            showBackupRoute();
        }
    }

    /**
     * Searches a driving route from the device location and draws the first result. The end point
     * follows the same rule as updateRoute. Nothing happens without a device location, for help
     * rides, or outside status 1 to 3.
     */
    public void startBackupNavigation() {
        stopBackupNavigation();
        if (navigatorDrive == null) {
            if (tencentMapView != null) {
                navigatorDrive = NavigatorZygote.with(tencentMapView.getContext().getApplicationContext()).navigator(NavigatorDrive.class);
            }
        }
        if (navigatorDrive == null) {
            return;
        }
        if (rideInfo == null) {
            return;
        }
        try {
            int rideStatus = rideInfo.status;
            LatLng endPoint;
            if (PassengerSession.getInstance().getDriverLocation() != null) {
                endPoint = PassengerSession.getInstance().getDriverLocation().getTX();
            } else {
                if (rideInfo.status <= 2) {
                    endPoint = rideInfo.getSingleStartPoint().getLatLng().getTX();
                } else {
                    endPoint = rideInfo.getSingleEndPoint().getLatLng().getTX();
                }
            }
            DDLocation lastLocation = LocationService.getInstance().getLocation();
            if (lastLocation == null) {
                return;
            }

            if (rideInfo.helpRide == 1) {
                return;
            }
            if (rideStatus != 1 && rideStatus != 2 && rideStatus != 3) {
                return;
            }
            // rideStatus is captured when the search starts, not when the result arrives.
            DriveRoutePlanRequestCallback callback = (plans, error) -> {
                try {
                    List<NavDriveRoute> routes = plans.getRoutes();
                    if (routes == null || routes.isEmpty()) {
                        return;
                    }
                    if (tencentMapView == null) return;
                    // For status 1 or 2 the result is drawn only while navigating is still set;
                    // for status 3 it is drawn regardless.
                    if (!(navigating.get() && (rideStatus == 1 || rideStatus == 2) || rideStatus == 3)) {
                        return;
                    }
                    reportRouteProgress(routes.get(0).getDistance(), routes.get(0).getTime() * 60, "", System.currentTimeMillis());
                    clearRouteDrawing();
                    TencentRouteEntity routePlan = convertNavRoute(routes.get(0));
                    LatLng startPoint = routes.get(0).getRoutePoints().get(0);
                    drawSingleRoute(routePlan, tencentMapView.getMap(), true);
                    onDriverLocated(new com.evterix.didamap.entity.LatLng(startPoint.latitude, startPoint.longitude, TYPE.TENCENT));
                    int orderStatus = rideInfo.businessStatus <= 50 ? 1 : 2;
                    String sctxId = PassengerSession.getInstance().getSctxId();
                    String rideId = PassengerSession.getInstance().getRideId();
                    logRouteLiteStatus(3, orderStatus, sctxId, rideId, 4);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
            // Set just before the search so the callback's check passes until stopBackupNavigation
            // clears it.
            navigating.set(true);
            navigatorDrive.searchRoute(RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                    .start(new NavSearchPoint(lastLocation.getLatLng().getTX().latitude, lastLocation.getLatLng().getTX().longitude))
                    .end(new NavSearchPoint(endPoint.latitude, endPoint.longitude))
                    .build(), callback);
        } catch (Exception e) {
            e.printStackTrace();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "TencentSCTXManager updateOrderStatus  exception :" + e.toString());
        }
    }

    /**
     * Visible only when the end-point label exists, is not removed and is shown.
     */
    public boolean isPoiMarkerVisible() {
        return poiMarker != null && !OverlayUtils.isRemoved(poiMarker) && poiMarker.isVisible();
    }

    public void removePoiMarker() {
        if (poiMarker != null) {
            OverlayUtils.remove(poiMarker);
            poiMarker = null;
        }
    }

    /**
     * Reframes the camera, preferring the base class's viewPadding over the constructor padding,
     * and animates only when the map view reports ready.
     */
    @Override
    public void drawRoute() {
        if (rideInfo != null) {
            boolean isReady = didaMapView != null && didaMapView.isReady();
            moveCameraToRoute(rideInfo, viewPadding == null ? mapPadding : viewPadding, isReady);
        }
    }

    /**
     * With forceCancel the timer is stopped once; without it only the flags change and a scheduled
     * task keeps running.
     */
    public void cancelSyncTimer(boolean forceCancel) {
        if (forceCancel) {
            if (syncTimer != null) {
                if (!timerCancelled) {
                    syncTimer.cancel();
                }
            }
        }
        timerActive = false;
        timerCancelled = true;
    }

    /**
     * Fits the camera to the points from collectCameraPoints with the given padding, animating
     * over 100 ms when asked; fewer than two points leave the camera unchanged.
     */
    private void moveCameraToRoute(SimpleRideInfo rideInfo, Rect padding, boolean animation) {
        if (tencentMapView == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        points.clear();

        collectCameraPoints(points);

        if (points.isEmpty()) {
            return;
        }
        if (points.size() < 2) {
            return;
        }
        if (animation) {
            tencentMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(new LatLngBounds.Builder().include(points).build(), padding.left, padding.right, padding.top, padding.bottom), 100, null);
        } else {
            tencentMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsRect(new LatLngBounds.Builder().include(points).build(), padding.left, padding.right, padding.top, padding.bottom));
        }
    }

    /**
     * Decides where the passenger should walk at status 2. With more than 10 recent updates, if
     * the latest is under 30 s old, within the policy's distance and time limits, the updates span
     * over 30 s and the car is within changePointMoveDistance of the wait point, the end point
     * moves to the car's latest position. It is returned only when the policy and end-point change
     * are enabled; otherwise the reason is reported and null returned.
     */
    public com.evterix.didamap.entity.LatLng getWalkEndPoint() {
        try {
            if (mapConfig == null || mapConfig.getPolicy() == null) {
                return null;
            }
            if (rideInfo == null || TextUtils.isEmpty(rideInfo.rideId)) {
                return null;
            }
            if (rideInfo != null && rideInfo.status == 2) {
                if (recentEntities.size() > 10) {
                    LinkedList<IMETAEntity> entityList = recentEntities.getItems();
                    IMETAEntity last = entityList.getLast();
                    if (waitEntity == null) {
                        String waitPointStr = MapSdk.getInstance().getPersist().getString(rideInfo.rideId + "_wait");
                        if (!TextUtils.isEmpty(waitPointStr)) {
                            if (gson == null) {
                                gson = new Gson();
                            }
                            waitEntity = gson.fromJson(waitPointStr, IMETAEntity.class);
                        }
                    }
                    if (waitEntity == null) {
                        return null;
                    }
                    if ((System.currentTimeMillis() - last.time) < 30000 && last.retainDistance < mapConfig.getPolicy().passengerSCTXDistanceConfig() && last.retainTime < mapConfig.getPolicy().passengerSCTXTimeConfig() * 60) {
                        IMETAEntity first = entityList.getFirst();
                        // Example: first update at t and last at t + 45 s spans 45,000 ms, over
                        // 30,000, so the car has been watched long enough.
                        long timeDiff = (last.time - first.time);
                        if (timeDiff > 30000) {
                            com.evterix.didamap.entity.LatLng point = new com.evterix.didamap.entity.LatLng(last.lat, last.lng, TYPE.TENCENT);
                            double distanceDiff = GeoUtils.distance(point, new com.evterix.didamap.entity.LatLng(waitEntity.lat, waitEntity.lng, TYPE.TENCENT));
                            if (distanceDiff < mapConfig.getPolicy().changePointMoveDistance()) {
                                endLatLng = point;
                                if (!mapConfig.getPolicy().isEnable()) {
                                    reportWalkChangeEnd(2, distanceDiff);
                                    return null;
                                } else {
                                    if (!mapConfig.getPolicy().changeEndPointEnable()) {
                                        reportWalkChangeEnd(1, distanceDiff);
                                        return null;
                                    }
                                    reportWalkChangeEnd(0, distanceDiff);
                                }
                                return endLatLng;
                            }
                        }
                    }
                }
                // With no updates yet, the end point comes from memory or from the value saved in
                // onPause.
                if (recentEntities.size() == 0) {
                    if (endLatLng != null) {
                        return endLatLng;
                    }
                    if (cachedEndPoint == null) {
                        cachedEndPoint = MapSdk.getInstance().getPersist().getString(rideInfo.rideId + "_end");
                    }
                    if (!TextUtils.isEmpty(cachedEndPoint)) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        com.evterix.didamap.entity.LatLng tempEndPoint = gson.fromJson(cachedEndPoint, com.evterix.didamap.entity.LatLng.class);
                        endLatLng = tempEndPoint;
                        if (endLatLng != null) {
                            return endLatLng;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Falls through to the current end point, which may be null, also for other statuses or
        // when a check fails.
        return endLatLng;
    }

    /**
     * Accepts only map views backed by the SDK MapView that the constructor casts to.
     */
    @Override
    public boolean isViewValid(DiDaMapView mapView) {
        return mapView != null && mapView.getRealMapView() instanceof MapView;
    }

    /**
     * Draws one route with the same traffic colouring as drawRoutePolyline but at zIndex 15. With
     * current set it replaces routePolyline and becomes eraseable; each line drawn is also kept in
     * multiPolylines.
     */
    private synchronized void drawSingleRoute(TencentRouteEntity routePlan, TencentMap map, boolean current) {
        try {
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DidaTXSyncHelper start draw single route data.");
            if (routePlan == null) {
                return;
            }

            ArrayList<LatLng> latLngList = new ArrayList<>();
            ArrayList<TencentTrafficItem> trafficItems = routePlan.getTrafficItems();
            List<com.evterix.didamap.entity.LatLng> routePoints = routePlan.getRoutePoints();
            for (com.evterix.didamap.entity.LatLng routePoint : routePoints) {
                latLngList.add(new LatLng(routePoint.lat, routePoint.lng));
            }
            int size = routePoints.size();
            int trafficItemSize = trafficItems.size();
            int index = 0;
            int tempIndex = 0;
            int[] colors = new int[size];
            int[] borderColors = new int[size];
            int[] colorIndex = new int[size];

            for (int j = 0; j < trafficItemSize; j++) {
                int indexFrom = trafficItems.get(j).getFromIndex();
                if (indexFrom >= tempIndex) {
                    tempIndex = indexFrom;
                }
                int indexTo = trafficItems.get(j).getToIndex();

                int singleColor = getTrafficColor(trafficItems.get(j).getTraffic());
                int singleBorderColor = getTrafficBorderColor(trafficItems.get(j).getTraffic());
                while (tempIndex < indexTo || tempIndex == size - 1) {
                    colors[index] = singleColor;
                    borderColors[index] = singleBorderColor;
                    colorIndex[index] = index;
                    index++;
                    tempIndex++;
                }
                tempIndex = indexTo;
            }
            PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngList).width(35).arrow(true).colors(colors, colorIndex)
                    .borderColors(borderColors).borderWidth(5).eraseColor(0xFF4E8CFF).zIndex(15);

            Polyline polyline = map.addPolyline(polylineOptions);
            if (current) {
                if (routePolyline != null && !OverlayUtils.isRemoved(routePolyline)) {
                    OverlayUtils.remove(routePolyline);
                    routePolyline = null;
                }
                routePolyline = polyline;
                routePolyline.setEraseable(true);
            }
            multiPolylines.add(polyline);
        } catch (Exception e) {
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DidaTXSyncHelper notifyMultiRouteInfo error:" + e.toString());
        }
    }

    /**
     * Draws the first walking route, and when the ETA policy is on stores its time (minutes × 60,
     * so 8 becomes 480 s) and distance and starts the ETA report chain unless one was sent and a
     * report is still pending.
     */
    @Override
    public void onWalkRoutePlanned(List<NavNonMotorRoute> list) {
        try {
            if (list == null) {
                return;
            }
            if (list.size() == 0) {
                return;
            }
            if (list.get(0) == null) {
                return;
            }
            if (list.get(0).getRoutePoints() == null) {
                return;
            }
            if (list.get(0).getRoutePoints().size() == 0) {
                return;
            }
            // A result coming back after release draws nothing.
            if (released) {
                return;
            }
            drawDashedLine(list.get(0).getRoutePoints());
            NavNonMotorRoute navNonMotorRoute = list.get(0);
            if (navNonMotorRoute != null && mapConfig != null && mapConfig.getPolicy() != null) {
                if (mapConfig.getPolicy().isEnable()) {
                    etaSeconds = navNonMotorRoute.getTime() * 60;
                    distanceMeters = navNonMotorRoute.getDistance();
                    if (!etaSent || !mainHandler.hasMessages(MSG_REPORT_ETA)) {
                        mainHandler.sendEmptyMessage(MSG_REPORT_ETA);
                    }
                }
            }
            reportEtaEvent();
        } catch (Exception e) {
        }
    }

    /**
     * Removes the walking line but keeps the reference.
     */
    @Override
    public void onRouteClear() {
        if (walkPolyline != null) {
            OverlayUtils.remove(walkPolyline);
        }
    }

    /**
     * Draws the walking line as a textured dashed line above the route; from status 3 on it is
     * removed instead. Any previous line is removed first.
     */
    private void drawDashedLine(List<LatLng> points) {
        if (points == null) {
            return;
        }
        if (points.size() == 0) {
            return;
        }
        if (rideInfo != null && rideInfo.status >= 3) {
            onRouteClear();
            return;
        }
        if (walkPolyline != null) {
            OverlayUtils.remove(walkPolyline);
        }

        PolylineOptions polylineOptions = new PolylineOptions().addAll(points).arrowSpacing(35).clickable(false).lineType(2)
                .colorTexture(BitmapDescriptorFactory.fromResource(R.drawable.dida_map_dotted_line_direction)).width(35).zIndex(20);
        // The dash lengths are taken from dashPattern as a list.
        polylineOptions.pattern(toIntegerList(dashPattern));
        walkPolyline = tencentMapView.getMap().addPolyline(polylineOptions);
    }

    /**
     * Dash and gap lengths for the walking line: 35 then 20.
     */
    public int[] dashPattern = new int[]{35, 20};

    /**
     * A null pattern gives an empty list.
     */
    private List<Integer> toIntegerList(int[] pattern) {
        List<Integer> list = new ArrayList<>();
        if (pattern == null) {
            return list;
        }
        for (int i = 0; i < pattern.length; i++) {
            list.add(pattern[i]);
        }
        return list;
    }

    /**
     * Draws a straight dashed line from the given point to the pickup point; any failure, such as
     * missing ride data, is swallowed.
     */
    @Override
    public void onDistanceCheck(com.evterix.didamap.entity.LatLng startPoint) {
        try {
            List<LatLng> points = new ArrayList<>();
            points.add(new LatLng(startPoint.getGD().latitude, startPoint.getGD().longitude));
            points.add(new LatLng(rideInfo.getSingleStartPoint().getLatLng().getGD().latitude, rideInfo.getSingleStartPoint().getLatLng().getGD().longitude));
            drawDashedLine(points);
        } catch (Exception e) {
        }
    }

    @Override
    public void setDriverIcon(Bitmap bitmap) {
    }

    @Override
    public void onMapPointTap(IMapPoint target) {
    }

    /**
     * Saves the wait point on status 2 before storing the new status and stops ETA reports on 3;
     * then requests routes (1 to 3), stops the timer and backup navigation (2 and 3), or clears
     * the walk line and car marker (4). Any status value is stored, including ones the switch
     * ignores.
     */
    @Override
    public void onStatusChanged(int orderStatus) {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DidaTXSyncHelper update order status" + orderStatus);
        if (2 == orderStatus) {
            saveWaitEntity();
        }
        if (3 == orderStatus) {
            String statusLog = "updateOrderSyncState:  current status:" + orderStatus + ",current hash:" + hashCode();
            mainHandler.removeMessages(MSG_REPORT_ETA);

        }
        rideInfo.status = orderStatus;

        switch (orderStatus) {
            case 1:
                requestRouteInfo();
                notifyMultiRouteInfo();
                break;
            case 2:
            case 3:
                requestRouteInfo();
                notifyMultiRouteInfo();
                cancelSyncTimer(true);
                stopBackupNavigation();
                break;
            case 4:
                cancelSyncTimer(true);
                clearDashedLine();
                stopBackupNavigation();
                if (carMarker != null) {
                    OverlayUtils.remove(carMarker);
                    carMarker = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocation(DDLocation location) {

    }

    /**
     * Recreates the car marker at the given point on each call and shows its bubble.
     */
    @Override
    public void onDriverLocated(com.evterix.didamap.entity.LatLng mockPoint) {
        this.mockCarPoint = mockPoint;
        if (carMarker != null) {
            OverlayUtils.remove(carMarker);
        }
        MarkerOptions carOption = new MarkerOptions(mockPoint.getTX()).icon(BitmapDescriptorFactory.fromResource(this.mapConfig.getSearchRadius()))
                .zIndex(15).anchor(0.5f, 0.5f);
        carMarker = tencentMapView.getMap().addMarker(carOption);
        carMarker.showInfoWindow();
    }

    /**
     * Handles a real position update. Outside navigation mode, a step index lower than the shown
     * one drops the marker and refetches the route. In navigation mode with the config enabled,
     * updates with a negative speed or another route id are ignored. Otherwise the marker
     * animates, lastUpdateTime resets so the timer waits again, and the update is recorded.
     */
    @Override
    public void onImEntity(IMETAEntity entity) {
        if (entity == null) {
            return;
        }
        if (routeEntity != null) {
            if (currentEntity != null && entity.stepIndex < currentEntity.stepIndex && !navigationMode) {
                if (carMarker != null) {
                    OverlayUtils.remove(carMarker);
                    carMarker = null;
                }
                requestRouteInfo();
                return;
            }
        }
        if (navigationMode && entity != null) {
            if (routeEntity != null && routeEntity.path_info != null
                    && (entity.speed < 0 || !String.valueOf(entity.routeId).equals(routeEntity.path_info.getRouteID())) && isOrderConfigEnabled()) {
                return;
            }
        }
        lastUpdateTime = System.currentTimeMillis();
        updateCarMarker(entity, false);
        updateTrafficLights(entity);
        if (entity != null) {
            reportRouteProgress(entity.retainDistance, entity.retainTime, String.valueOf(entity.routeId), entity.time);
        }
        // Kept for getWalkEndPoint; the wait point is saved here if status 2 came before any
        // update.
        recentEntities.add(entity);
        if (rideInfo != null && rideInfo.status == 2 && waitEntity == null) {
            saveWaitEntity();
        }
    }

    /**
     * Says whether a route is unusable for the fallback check. A null route is skipped and logged.
     * With the config enabled, a route type present and business status above 50, a route type of
     * "0" whose ETA is more than 30 s old is skipped. A status mismatch with the session's order
     * only logs.
     */
    private boolean shouldSkipRoute(GetTencentRouteEntity entity) {
        if (entity == null) {
            int orderStatus = rideInfo.businessStatus <= 50 ? 1 : 2;
            String sctxId = PassengerSession.getInstance().getSctxId();
            String rideId = PassengerSession.getInstance().getRideId();
            int sdkType = mapConfig != null && mapConfig.isLiteMode() ? 1 : 2;
            System.out.println(TAG + ",没有路线，使用 lite 版本");
            logRouteStatus(1, orderStatus, sdkType, sctxId, rideId, 4);


            return true;
        }

        if (isOrderConfigEnabled() && entity != null && entity.path_info != null && entity.path_info.getRouteType() != null && rideInfo.businessStatus > 50) {
            long sendTime = entity.getEta_send_time();
            long diffTimeEst = System.currentTimeMillis() - sendTime;
            if (diffTimeEst > 30000) {
                if (entity.path_info.getRouteType().equals(FLAG_OFF)) {
                    return true;
                }
            }
        }

        if (!TextUtils.isEmpty(PassengerSession.getInstance().getOrderId())) {
            // The expected value is "1_" plus the order id up to status 2 and "3_" plus it after.
            String orderStatus = rideInfo.status <= 2 ? "1_" + PassengerSession.getInstance().getOrderId() : "3_" + PassengerSession.getInstance().getOrderId();
            if (entity.getSctx_status() != null && !TextUtils.isEmpty(entity.getSctx_status()) && !orderStatus.equals(entity.getSctx_status())) {
                int curStatus = rideInfo.businessStatus <= 50 ? 1 : 2;
                String sctxId = PassengerSession.getInstance().getSctxId();
                String orderId = PassengerSession.getInstance().getOrderId();
                int sdkType = mapConfig != null && mapConfig.isLiteMode() ? 1 : 2;
                logRouteStatus(2, curStatus, sdkType, sctxId, orderId, 4);

            }
        }

        return false;
    }

    /**
     * Applies a mock position from the timer. If a real update came within etaIntervalSeconds the
     * mock is dropped and the timer cancelled; any status other than 1 cancels the timer but still
     * applies this one.
     */
    private void applyEntityUpdate(final IMETAEntity displayEntity) {
        if (displayEntity == null) {
            return;
        }
        if (System.currentTimeMillis() - lastUpdateTime < etaIntervalSeconds * 1000) {
            cancelSyncTimer(true);
            return;
        }
        if (rideInfo != null && rideInfo.status != 1) {
            cancelSyncTimer(true);
        }
        if (rideStatusSink != null) {
            // The marker moves only when an rideStatusSink is set. displayEntity is replaced either
            // way and becomes the next tick's starting point.
            rideStatusSink.onSdkStatus(USE_SDK.TX, displayEntity.retainDistance, displayEntity.retainTime, true, String.valueOf(displayEntity.routeId), displayEntity.time);
            updateCarMarker(displayEntity, true);
        }
        this.displayEntity = displayEntity;
        updateTrafficLights(displayEntity);
    }

    /**
     * Chooses which route to use. Outside navigation mode or with the config off the route is used
     * as is, as is one within arrivalDistance. Null routes and routes not flagged background ("0")
     * are cached and used; a background route is replaced by the cached one when there is one.
     */
    private GetTencentRouteEntity resolveRoute(GetTencentRouteEntity entity) {
        if (!isOrderConfigEnabled()) {
            return entity;
        }
        if (!navigationMode) {
            return entity;
        }
        if (entity != null && entity.getRemaining_distance() > 0) {
            if (entity.getRemaining_distance() <= arrivalDistance) {
                return entity;
            }
        }

        if (entity == null || entity.path_info == null || !entity.path_info.getIsForeground().equals(FLAG_OFF)) {
            saveRouteCache(entity);
            return entity;
        }

        GetTencentRouteEntity cached = loadCachedRoute();
        if (cached != null) {
            return cached;
        }
        saveRouteCache(entity);
        return entity;
    }

    /**
     * Keeps the route in memory and in storage under SP_CURRENT_PATH_SAVE_KEY.
     */
    private void saveRouteCache(GetTencentRouteEntity route) {
        cachedRoute = route;
        Gson gson = GsonUtils.INSTANCE.getGson();
        String json = "";
        if (gson instanceof Gson) {
            json = GsonInstrumentation.toJson(gson, route);
        } else {
            json = gson.toJson(route);
        }
        MapSdk.getInstance().getPersist().saveString(SP_CURRENT_PATH_SAVE_KEY, json);
    }

    /**
     * Collects points to frame per status. Status 1: pickup, device location (skipped for help
     * rides or a pickup in another city), and the rest of the route from the car's step or else
     * the car. Status 2: pickup, car, device. Status 3: car or device, the rest of the route,
     * destination. Otherwise pickup and destination.
     */
    private void collectCameraPoints(List<LatLng> points) {
        LatLng startPoint = rideInfo.getSingleStartPoint().getLatLng().getTX();
        LatLng endPoint = rideInfo.getSingleEndPoint().getLatLng().getTX();
        if (rideInfo.status == 1) {
            points.add(startPoint);
            if (LocationService.getInstance().getLocation() != null && rideInfo.helpRide != 1 && !rideInfo.isStartPointInOhterCity) {
                points.add(new LatLng(LocationService.getInstance().getLocation().getLatLng().getGD().latitude, LocationService.getInstance().getLocation().getLatLng().getGD().longitude));
            }
            if (routeLatLngs != null && !routeLatLngs.isEmpty()) {
                // The remaining route is taken from the step index onward; step 0 or an index out
                // of range falls back to the car's position alone.
                if (currentEntity != null && currentEntity.stepIndex > 0 && currentEntity.stepIndex < routeLatLngs.size()) {
                    points.addAll(routeLatLngs.subList(currentEntity.stepIndex, routeLatLngs.size()));
                } else {
                    if (currentEntity != null) {
                        points.add(new LatLng(currentEntity.lat, currentEntity.lng));
                    } else if (routeEntity != null && routeEntity.getLat() > 0 && routeEntity.getLng() > 0) {
                        points.add(new LatLng(routeEntity.getLat(), routeEntity.getLng()));
                    }
                }
            } else if (mockCarPoint != null) {
                points.add(mockCarPoint.getTX());
            }

        } else if (rideInfo.status == 2) {
            points.add(startPoint);
            if (currentEntity != null) {
                points.add(new LatLng(currentEntity.lat, currentEntity.lng));
            } else if (routeEntity != null && routeEntity.getLat() > 0 && routeEntity.getLng() > 0) {
                points.add(new LatLng(routeEntity.getLat(), routeEntity.getLng()));
            }
            if (LocationService.getInstance().getLocation() != null && rideInfo.helpRide != 1 && !rideInfo.isStartPointInOhterCity) {
                points.add(new LatLng(LocationService.getInstance().getLocation().getLatLng().getGD().latitude, LocationService.getInstance().getLocation().getLatLng().getGD().longitude));
            }
        } else if (rideInfo.status == 3) {
            if (currentEntity != null) {
                points.add(new LatLng(currentEntity.lat, currentEntity.lng));
            } else if (routeEntity != null && routeEntity.getLat() > 0 && routeEntity.getLng() > 0) {
                points.add(new LatLng(routeEntity.getLat(), routeEntity.getLng()));
            } else if (LocationService.getInstance().getLocation() != null) {
                points.add(new LatLng(LocationService.getInstance().getLocation().getLatLng().getGD().latitude, LocationService.getInstance().getLocation().getLatLng().getGD().longitude));
            }
            if (currentEntity != null && currentEntity.stepIndex >= 0 && currentEntity.stepIndex < routeLatLngs.size()) {
                points.addAll(routeLatLngs.subList(currentEntity.stepIndex, routeLatLngs.size()));
            }
            points.add(endPoint);
        } else {
            points.add(startPoint);
            points.add(endPoint);
        }
    }

    /**
     * Walk-type event: 0 ETA report sent, 1 walking route planned with the ETA policy on, 2
     * planned with it off, 3 straight line drawn.
     */
    private void reportWalkType(int type) {
        try {
            HashMap<String, Object> event = new HashMap<>();
            event.put("ride_id", PassengerSession.getInstance().getRideId());
            event.put("type", type);
            MapSdk.getInstance().trackEvent("ckd_service_sfc_passenger_walk_sctx", event);
        } catch (Exception e) {
        }
    }

    /**
     * End-point change event: 0 the end point moved, 1 policy on but change disabled, 2 policy
     * off, with the car's distance from the wait point.
     */
    private void reportWalkChangeEnd(int type, double distance) {
        try {
            HashMap<String, Object> event = new HashMap<>();
            event.put("ride_id", PassengerSession.getInstance().getRideId());
            event.put("type", type);
            event.put("distance", distance);
            MapSdk.getInstance().trackEvent("ckd_service_sfc_passenger_walk_change_end", event);
        } catch (Exception e) {
        }
    }

    public void reportNavWalkEvent() {
        try {
            HashMap<String, Object> event = new HashMap<>();
            event.put("ride_id", PassengerSession.getInstance().getRideId());
            event.put("use_walk", "0");
            MapSdk.getInstance().trackEvent("ckd_service_sfc_passenger_nav_walk", event);
        } catch (Exception e) {
        }
    }

    /**
     * Forwards remaining distance and time to the sink flagged false, while applyEntityUpdate
     * passes true for mock positions.
     */
    private void reportRouteProgress(float distanceRemaining, long timeRemaining, String routeId, long timestamp) {
        try {
            if (rideStatusSink != null) {
                rideStatusSink.onSdkStatus(USE_SDK.TX, distanceRemaining + 0, timeRemaining + 0, false, routeId, timestamp);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Latitude change per longitude change between two updates; equal longitudes give
     * Double.MAX_VALUE. Example: (30, 120) to (31, 122) gives 1 / 2 = 0.5.
     */
    private double calcSlope(IMETAEntity from, IMETAEntity to) {
        if (to.lng == from.lng) {
            return Double.MAX_VALUE;
        }
        return (to.lat - from.lat) / (to.lng - from.lng);
    }

    /**
     * Border colour for a traffic status.
     */
    private int getTrafficBorderColor(int status) {
        return ColorUtils2.getTrafficColor(status, true);
    }

    /**
     * Copies a navigation SDK route into the app's route entity: points, traffic items with their
     * point index ranges, and traffic lights. Time is copied unchanged, so it stays in the SDK's
     * unit.
     */
    private TencentRouteEntity convertNavRoute(NavDriveRoute route) {
        TencentRouteEntity routePlan = new TencentRouteEntity();
        routePlan.setDistance(route.getDistance());
        routePlan.setTime(route.getTime());
        routePlan.setFee(route.getFee());
        routePlan.setLimitInfo(route.limitStatus);
        routePlan.setRecommendMsg(route.getTag());
        routePlan.setRouteID(route.getRouteId());
        List<com.evterix.didamap.entity.LatLng> routePoints = new ArrayList<>();
        for (LatLng latLng : route.getRoutePoints()) {
            routePoints.add(new com.evterix.didamap.entity.LatLng(latLng.getLatitude(), latLng.getLongitude(), TYPE.TENCENT));
        }
        routePlan.setRoutePoints(routePoints);
        routePlan.setTrafficLightNumbers(route.trafficLightCount);
        ArrayList<TencentTrafficItem> trafficItems = new ArrayList<>();
        for (NavRouteTrafficItem item : route.getTrafficItems()) {
            TencentTrafficItem trafficItem = new TencentTrafficItem();
            trafficItem.setTraffic(item.getTrafficStatus().asValue());
            trafficItem.setDistance(item.getDistance());
            trafficItem.setFromIndex(item.from);
            trafficItem.setToIndex(item.to);
            trafficItem.setTime(item.passTime);
            trafficItems.add(trafficItem);
        }
        routePlan.setTrafficItems(trafficItems);
        List<TrafficLights> trafficLights = new ArrayList<>();
        for (NavRoutePoint point : route.getTrafficLights()) {
            trafficLights.add(new TrafficLights(point.getLatLng().latitude, point.latLng.longitude));
        }
        routePlan.setRouteTrafficLights(trafficLights);
        return routePlan;
    }

    /**
     * Moves the car marker to an update. A mock within arrivalDistance refreshes the route once
     * and stops the timer instead. The first update, or a mock more than 3 s after the last one,
     * snaps the marker; otherwise it animates from the previous position.
     */
    private void updateCarMarker(IMETAEntity entity, boolean mock) {

        try {
            String markerLog = "updateCarMarker: 当前是否是 mock:" + mock + ",info:" + entity.toString();
            System.out.println(TAG + ",updateCarMarker: 当前是否是 mock:" + mock + ",info:" + entity.toString());
            if (tencentMapView == null || mapConfig == null || entity == null) {
                return;
            }
            if (mock) {
                if (entity != null && entity.retainDistance <= arrivalDistance && !mockFinished) {
                    refreshPosition();
                    mockFinished = true;
                    cancelSyncTimer(true);
                    return;
                }
            }
            LatLng carPos = new LatLng(entity.lat, entity.lng);
            if (carMarker == null || OverlayUtils.isRemoved(carMarker)) {
                carMarker = tencentMapView.getMap().addMarker(new MarkerOptions(carPos).icon(BitmapDescriptorFactory.fromResource(mapConfig.getSearchRadius()))
                        .zIndex(15).anchor(0.5f, 0.5f));
            }
            if (enabled) {
                carMarker.showInfoWindow();
            }
            LatLng point = new LatLng(entity.lat, entity.lng);
            if (currentEntity == null) {
                currentEntity = entity;
                carMarker.setPosition(point);
                carMarker.setRotation(entity.dir);
                return;
            }
            // Gap in milliseconds between this update and the one shown.
            long duration = entity.time - currentEntity.time;
            if (duration > 3000 && mock) {
                currentEntity = entity;
                carMarker.setPosition(point);
                carMarker.setRotation(entity.dir);
                if (!carMoving) {
                    startCarMovingThread();
                }
                return;
            }

            // Animations are capped: any gap over 2,000 ms runs in 2,100 ms, so updates 5 s apart
            // still move within about 2 s.
            if (duration > 2000) {
                duration = 2100;
            }

            animationPoints.clear();
            // The marker is put back on the previous position first so the animation starts there;
            // an update with the same or an older timestamp leaves it there.
            LatLng start = new LatLng(currentEntity.lat, currentEntity.lng);
            carMarker.setPosition(start);
            carMarker.setRotation(entity.dir);
            if (duration <= 0) {
                return;
            }

            // A different route id moves the state on without animating; the marker stays at the
            // previous position until the next update.
            if (!String.valueOf(currentEntity.routeId).equals(String.valueOf(entity.routeId))) {
                currentEntity = entity;
                return;
            }
            LatLng startPoint = new LatLng(currentEntity.lat, currentEntity.lng);

            animationPoints.add(startPoint);
            animationPoints.add(point);
            LatLng[] locations = new LatLng[animationPoints.size()];
            for (int i = 0; i < animationPoints.size(); i++) {
                locations[i] = animationPoints.get(i);
            }

            // The old animation is cancelled and ended before a new animator is built, so only one
            // drives the marker.
            if (markerAnimator == null) {
                markerAnimator = new MarkerTranslateAnimator(carMarker, duration, locations, true);
            } else {
                markerAnimator.cancelAnimation();
                markerAnimator.endAnimation();
                markerAnimator = new MarkerTranslateAnimator(carMarker, duration, locations, true);
            }
            markerAnimator.startAnimation();
            currentEntity = entity;
            // Starts the erase thread if it is not already running.
            if (!carMoving) {
                startCarMovingThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the next traffic light ahead of the car, only with traffic light mode 1 and status 1;
     * otherwise the marker is removed.
     */
    private void updateTrafficLights(IMETAEntity info) {
        try {
            if (tencentMapView == null || tencentMapView.getMap() == null) {
                return;
            }
            if (routeEntity == null || routeEntity.getPath_info() == null) {
                return;
            }
            // Local flag, separate from the base class field of the same name.
            boolean enabled = mapConfig.getTrafficLightMode() == 1;
            if (!enabled || rideInfo.status != 1) {
                if (trafficLightMarker != null) {
                    OverlayUtils.remove(trafficLightMarker);
                }
                return;
            }

            TencentRouteEntity routePlan = routeEntity.getPath_info();
            List<TrafficLights> trafficLights = routePlan.getRouteTrafficLights();
            if (trafficLights == null || trafficLights.isEmpty()) {
                return;
            }

            // Map each traffic light to its nearest route point, searching forward from the previous match
            if (trafficLightPoints == null || trafficLightPoints.isEmpty()) {
                // Example: a light nearest point 12 makes the next light's search start at 12, so
                // lights keep route order. A distance of exactly 0 is not counted, so a point
                // sitting on the light is passed over.
                int searchIndex = 0;
                for (TrafficLights trafficLight : trafficLights) {
                    List<com.evterix.didamap.entity.LatLng> points = routePlan.getRoutePoints();
                    int index = searchIndex;
                    double distance = Integer.MAX_VALUE;
                    for (int j = searchIndex; j < points.size(); j++) {
                        double dis = GeoUtils.distance(points.get(j), new com.evterix.didamap.entity.LatLng(trafficLight.getLatitude(), trafficLight.getLongitude(), TYPE.TENCENT));
                        if (dis > 0 && dis < distance) {
                            distance = dis;
                            index = j;
                        }
                    }
                    if (trafficLightPoints == null) {
                        trafficLightPoints = new ConcurrentHashMap<>();
                    }
                    trafficLightPoints.put(index, new com.evterix.didamap.entity.LatLng(trafficLight.getLatitude(), trafficLight.getLongitude()));
                    searchIndex = index;
                }
            }
            if (trafficLightPoints == null || trafficLightPoints.isEmpty()) {
                return;
            }
            com.evterix.didamap.entity.LatLng trafficPoint = null;
            // The search begins just past the car's step, or at 0 when the step is 0 or less.
            int startIndex = info.stepIndex > 0 ? info.stepIndex + 1 : 0;
            for (int i = startIndex; i < routePlan.getRoutePoints().size(); i++) {
                if (trafficLightPoints.get(i) != null) {
                    trafficPoint = new com.evterix.didamap.entity.LatLng(trafficLightPoints.get(i).lat, trafficLightPoints.get(i).lng, TYPE.TENCENT);
                    break;
                }
            }

            if (trafficPoint == null) {
                if (trafficLightMarker != null) {
                    OverlayUtils.remove(trafficLightMarker);
                }
                return;
            }

            // Nearest route point to the light, again ignoring distance 0; the marker is turned to
            // face from it toward the light.
            List<com.evterix.didamap.entity.LatLng> points = routePlan.getRoutePoints();
            com.evterix.didamap.entity.LatLng prev = null;
            double distance = Integer.MAX_VALUE;
            for (int i = 0; i < points.size(); i++) {
                com.evterix.didamap.entity.LatLng point = points.get(i);
                double dis = GeoUtils.distance(point, trafficPoint);
                if (dis > 0) {
                    if (dis < distance) {
                        distance = dis;
                        prev = point;
                    }
                }
            }
            // An existing marker at the same position is kept.
            if (trafficLightMarker != null) {
                if (trafficLightMarker.getPosition().getLatitude() == trafficPoint.lat && trafficLightMarker.getPosition().getLongitude() == trafficPoint.lng) {
                    return;
                }

                OverlayUtils.remove(trafficLightMarker);
            }
            // Without a nearest point the heading is taken from the update's position.
            float dir = MapMathUtils.computeBearing(prev == null ? new com.evterix.didamap.entity.LatLng(info.lat, info.lng, TYPE.TENCENT) : prev, trafficPoint);
            MarkerOptions trafficOption = new MarkerOptions(trafficPoint.getTX()).icon(BitmapDescriptorFactory.fromResource(R.drawable.traffic_light)).zIndex(5).rotation(dir).anchor(0.5F, 0.5F);
            trafficLightMarker = tencentMapView.getMap().addMarker(trafficOption);
        } catch (Exception e) {
        }
    }


    /**
     * Lite mode: the base class's driver position checker takes over the car position, and the
     * ride status sink hears that lite mode began.
     */
    private void startLiteMode() {
        startPositionChecker();
        requestDriverPosition();
        if (rideStatusSink != null) {
            rideStatusSink.onLoadStart();
        }
    }

    /**
     * Backup route for the pickup phase: a driving route searched by startBackupNavigation.
     */
    private void showBackupRoute() {
        startBackupNavigation();
    }

    private void stopBackupNavigation() {
        // Clearing navigating first makes pending search callbacks skip drawing for statuses 1 and
        // 2.
        navigating.set(false);
        if (navigatorDrive != null) {
            navigatorDrive.stopNavigation();
        }
    }

    /**
     * Positions from this source are shown the same way as ordinary driver positions.
     */
    @Override
    public void onSpecialDriverLocated(com.evterix.didamap.entity.LatLng latLng) {
        onDriverLocated(latLng);
    }

    @Override
    public void onSuspendOverlay() {
    }

    @Override
    public void onRestoreOverlay() {
    }

    @Override
    public void onMapReady() {
    }

    /**
     * active is set here and cleared in onDeactivate.
     */
    @Override
    public void onActivate() {
        this.active = true;
    }

    /**
     * Applies an ETA that came without a position to the last update shown.
     */
    public void handleEtaUpdate(int remainingDistance, int remainingTime) {
        // Updates the shown position's values in place, so the timer's next estimate and the ETA
        // report use them; the marker does not move.
        if (currentEntity == null) {
            return;
        }
        currentEntity.retainDistance = remainingDistance;
        currentEntity.retainTime = remainingTime;
        reportRouteProgress(remainingDistance, remainingTime, String.valueOf(currentEntity.routeId), System.currentTimeMillis());
    }

    /**
     * Drops the positions and route points of the current session, so the next update starts afresh.
     */
    public void resetSession() {
        // With routeLatLngs empty and displayEntity null the timer skips until a new route is
        // drawn and a shown position exists again, and the next update snaps the marker.
        currentEntity = null;
        displayEntity = null;
        routeLatLngs = new ArrayList<>();
    }

    public boolean waypointsEnabled = false;

    public void setWaypointsEnabled(boolean enabled) {
        this.waypointsEnabled = enabled;
    }
}
