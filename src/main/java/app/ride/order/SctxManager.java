/*
 * Hub that ties a route planner to the app's NaviEventListeners, the ride state and event
 * tracking. init must run first: it builds the reporter, the route controller (registering this
 * manager as its progress listener) and the OrderManager that the route, ETA and release paths
 * rely on. Route-plan results are passed to the registered listeners and then turned into tracking
 * events whose names and keys depend on serviceType and on the ride's business status. Failures
 * schedule a retry message on a main-looper Handler. ETA updates are forwarded and reported at
 * throttled intervals, and the rest of the class holds the plate, icon, location and overlay
 * settings shared by the ride UI.
 */
package app.ride.order;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.entity.RoutePlanPath;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.MapExtraInfo;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.sctx.driver.dida.InfoReporter;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.google.gson.Gson;

import app.core.MapSdk;
import app.core.location.LocationService;
import app.navi.callback.LocationProvider;
import app.navi.callback.NaviEventListener;
import app.navi.callback.SdkCallback;
import app.navi.route.TencentSctxManager;
import app.sctx.eta.EtaListener;
import didi.sctx.passenger.PassengerSession;
import common.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The private constructor means the single instance comes from InstanceHolder, so every caller
 * shares these public fields; they are read and written from planner callbacks, the main-looper
 * handler and TaskExecutor workers.
 */
@Instrumented
public class SctxManager implements
        NaviEventListener {

    /**
     * Static and copied into every route success and failure event as plan_type; nothing in this
     * class changes it.
     */
    public static int planType = 10;
    public Activity activity;
    /**
     * Ride id of the last route event recorded in the pickup stage (businessStatus below 3 for
     * serviceType 0, below 50 otherwise); an event for the same id again reports route_type 1
     * instead of 0.
     */
    public String lastStartRideId = "";
    /**
     * Same as lastStartRideId but for the later stage, when businessStatus is at or above the
     * stage threshold.
     */
    public String lastEndRideId = "";
    /**
     * Base ETA reporting gap in seconds (10 gives 10000 ms); halved (5), it is the per-ride
     * callback count after which the status 3 gap grows sixfold.
     */
    public static final int DEFAULT_LIMIT = 10;

    /**
     * 路线规划器监听。
     */
    @Override
    public void onProgress(final int from) {
        // Every callback is logged here, including those dropped by the two checks below.
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager routeSuccess from:" + from);
        // Results from source 0 are dropped when the ride uses USE_SDK.GD, and results from source
        // 2 when it uses USE_SDK.DD; a dropped result neither cancels the pending retry nor
        // reaches listeners or tracking.
        if (getInstance().getRideState() != null && getInstance().getRideState().getRideInfo() != null &&
                getInstance().getRideState().getRideInfo().use_sdk == USE_SDK.GD && from == 0) {
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager return from = 0.");
            return;
        }
        if (getInstance().getRideState() != null && getInstance().getRideState().getRideInfo() != null &&
                getInstance().getRideState().getRideInfo().use_sdk == USE_SDK.DD && from == 2) {
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager return from = 2");
            return;
        }
        if (getInstance().getRideState() != null && getInstance().getRideState().getRideInfo() != null) {
            getInstance().logToSctx(LogLevel.INFO, "SCTXManager receive route success event," +
                    "from:" + from + ",current sdk:" + getInstance().getRideState().getRideInfo().use_sdk.name());
        }
        // A success cancels any retry that onNaviEvent queued, before the listeners see it.
        handler.removeMessages(ROUTE_TIMEOUT_MSG);
        for (NaviEventListener listener : listeners) {
            listener.onProgress(from);
        }
        // Resetting the counter makes onNaviEvent treat the next failure as the first, which gets
        // the short 1000 ms retry delay.
        failCount = 0;
        // Tracking runs on a worker thread, so it reads rideState and the planner's paths as they
        // are when the task runs, not as they were at callback time.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportRouteEvent(from);
            }
        });

    }

    /**
     * Sends the general success event, then one stage event: pickup while businessStatus is below
     * 3 with serviceType 0 or below 50 with serviceType 1, otherwise the later-stage event. An
     * exception in any upload is logged and skips the uploads after it.
     */
    private void reportRouteEvent(final int from) {
        if (rideState != null && rideState.getRideInfo() != null) {
            try {
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager 准备埋点上报.");
                uploadRouteSuccess(from);
                if (((rideState.getRideInfo().businessStatus < 3 && serviceType == 0) || (serviceType == 1 && rideState.getRideInfo().businessStatus < 50))) {
                    uploadPickupRoute(from);
                } else {
                    uploadDriverGoRoute(from);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager 上报路线出错:" + e.toString());
            }
        }
    }

    /**
     * Builds the success event from the planner's first path by key order. Nothing is sent when
     * getRoutePaths is null or empty, which is the case whenever the ride is not on USE_SDK.TX or
     * has status 4.
     */
    private void uploadRouteSuccess(int type) {
        SparseArray<RoutePlanPath> paths = getInstance().getRoutePaths();
        if (paths == null || paths.size() == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", rideState.getRideInfo().rideId);
        map.put("cuid", "");
        map.put("type", type);
        map.put("code", 0);
        map.put("status", rideState.getRideInfo().businessStatus);
        map.put("msg", "type=" + type + ",code=0,msg=");
        // keyAt(0) is the smallest key in the SparseArray; start and end are the first and last
        // points of that path, so a path without points throws into reportRouteEvent's catch.
        RoutePlanPath path = paths.get(paths.keyAt(0));
        LatLng start = path.getLatLngArrayList().get(0);
        ArrayList<LatLng> latLngArrayList = path.getLatLngArrayList();
        LatLng end = latLngArrayList.get(path.getLatLngArrayList().size() - 1);
        // Example: a start at lng 116.3, lat 39.98 and an end at lng 116.4, lat 39.91 give
        // ["116.3,39.98","116.4,39.91"], longitude first in each pair.
        String startEnd = "[\"" + start.lng + "," + start.lat + "\",\"" + end.lng + "," + end.lat + "\"]";
        map.put("start_end", startEnd);
        // For source type 1 the raw pair is reused for start_end_bd; any other type converts both
        // ends with getBD() first.
        if (type == 1) {
            map.put("start_end_bd", startEnd);
        } else {
            map.put("start_end_bd", "[\"" + start.getBD().lng + "," + start.getBD().lat + "\",\""
                    + end.getBD().lng + "," + end.getBD().lat + "\"]");
        }
        if (gson == null) {
            gson = new Gson();
        }
        String points;
        if (rideState.getRideInfo().use_sdk == USE_SDK.BD) {
            points = gson.toJson(path.getLatLngArrayList());
        } else {
            ArrayList<LatLng> list = new ArrayList<>();
            // Taxi service and highlighted plates send the full point list, other cases the
            // compressed one; each point is converted from TYPE.GAODE to TYPE.BAIDU before
            // serialization.
            ArrayList<LatLng> routePoints = isRouteListMode() ? path.getLatLngArrayList() : path.getCompressRouteList();
            for (LatLng item : routePoints) {
                //高德地图转百度地图
                list.add(MapSdk.getInstance().convertCoordinate(item.lat, item.lng, TYPE.GAODE, TYPE.BAIDU));
            }
            points = gson.toJson(list);
        }
        String eventName;
        // route_type is 0 for the first route event of this ride in the current stage and 1 for
        // any later one; the stage ids are updated as a side effect, and onNaviEvent updates the
        // same ids.
        if (serviceType == 0) {
            int routeType = 0;
            if (rideState.getRideInfo().businessStatus < 3) {
                if (lastStartRideId.equals(rideState.getRideInfo().rideId))
                    routeType = 1;
                lastStartRideId = rideState.getRideInfo().rideId;
            } else {
                if (lastEndRideId.equals(rideState.getRideInfo().rideId))
                    routeType = 1;
                lastEndRideId = rideState.getRideInfo().rideId;
            }
            map.put("route_type", routeType);
            map.put("route_list", points);
            map.put("plan_type", planType);
            map.put("length", path.getDistance());
            map.put("time", path.getTime());
            eventName = "sjd_czc_sctx_route";
        } else {
            // The non-taxi branch adds the session ids, the plate restriction flag and a
            // failNumber of 0, and keys the points by isRouteListMode.
            int routeType = 0;
            if (rideState.getRideInfo().businessStatus < 50) {
                if (lastStartRideId.equals(rideState.getRideInfo().rideId))
                    routeType = 1;
                lastStartRideId = rideState.getRideInfo().rideId;
            } else {
                if (lastEndRideId.equals(rideState.getRideInfo().rideId))
                    routeType = 1;
                lastEndRideId = rideState.getRideInfo().rideId;
            }
            map.put("route_type", routeType);
            map.put("plan_type", planType);
            map.put("length", path.getDistance());
            map.put("time", path.getTime());
            map.put("ride_only", PassengerSession.getInstance().getRideId());
            map.put("sctxid", PassengerSession.getInstance().getSctxId());
            // plate_limit_status is 1 only when a plate is set, its tag is non-empty and it is
            // marked limited; otherwise 0.
            boolean isPlateValid = plateInfo != null && (!TextUtils.isEmpty(plateInfo.getTag()))
                    && plateInfo.isPlateLimited();
            map.put("plate_limit_status", isPlateValid ? 1 : 0);
            map.put("failNumber", 0);
            if (isRouteListMode()) {
                map.put("route_list", points);
            } else {
                map.put("route_brief", points);
            }
            eventName = "ckd_service_sfc_driver_sctx_route";
        }
        if (rideState.getRideInfo() != null) {
            map.put("isStation", rideState.getRideInfo().isStation);
        }
        MapSdk.getInstance().trackEvent(eventName, map);
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager 算路成功埋点上报完成.");
    }

    /**
     * what value of the retry message; onNaviEvent removes any pending copy before posting, so at
     * most one retry sits in the queue as used here.
     */
    public static final int ROUTE_TIMEOUT_MSG = 0x81;
    /**
     * Bound to the main looper, so the retry check runs on the UI thread whichever thread reported
     * the failure.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            // On timeout the retry decision is left to OrderManager.isPlanRetryNeeded; the
            // instrumentation begin and end calls bracket the whole message.
            if (msg.what == ROUTE_TIMEOUT_MSG) {
                if (rideState != null) {
                    rideState.isPlanRetryNeeded();
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };
    /**
     * Holds the last overlay built by createOverlay.
     */
    public RideMapManager overlay;
    public LocationProvider locationProvider;
    /**
     * Created in init; getRoutePlannerTx only hands it out for USE_SDK.TX rides outside status 4.
     */
    public TencentSctxManager routeController;
    /**
     * Created in init; takes path ETAs for USE_SDK.DD rides and the ETA listeners added by
     * addReport.
     */
    public InfoReporter infoReporter;
    // 当前选择车牌信息
    public MapConfig plateInfo;
    // listener
    public ArrayList<NaviEventListener> listeners = new ArrayList<>();
    public MapDisplayOptions iconProvider;
    public SdkCallback config;
    /**
     * Created in init with this manager; it stays null before init, and the callbacks check for
     * that.
     */
    public OrderManager rideState;
    //业务类型，0：出租车，1：拼车
    public int serviceType;
    /**
     * Created lazily by uploadRouteSuccess and uploadChosenRoute; uploadPickupRoute and
     * uploadDriverGoRoute use it without a check and rely on uploadRouteSuccess having run first.
     */
    public Gson gson;
    public String startRouteInfo = "";
    public String endRouteInfo = "";

    /**
     * On a route-plan failure, listeners are told first; then failCount grows, any pending retry
     * is replaced, and a failure event is tracked.
     */
    @Override
    public void onNaviEvent(int type, int code, String message, int retryTime) {
        for (NaviEventListener listener : listeners) {
            listener.onNaviEvent(type, code, message, retryTime);
        }
        failCount++;
        handler.removeMessages(ROUTE_TIMEOUT_MSG);
        getInstance().logToSctx(LogLevel.ERROR, "route plan failed from " + type + " code= " + code + "  ," + message);
        if (type != 0) {// type 为 0 时不做重查路线处理
            // The first failure since the last success retries after 1000 ms, later ones after
            // 10000 ms; e.g. three failures in a row wait 1 s, 10 s and 10 s.
            handler.sendEmptyMessageDelayed(ROUTE_TIMEOUT_MSG, failCount == 1 ? 1000 : 10 * 1000);
        }
        // The failure event uses the same keys as the success event, with empty route fields, zero
        // length and time, and retryTime as failNumber; exceptions are printed and dropped.
        if (rideState != null && rideState.getRideInfo() != null) {
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("order_id", rideState.getRideInfo().rideId);
                map.put("cuid", "");
                map.put("type", type);
                map.put("code", code);
                map.put("status", getBusinessStatus());
                map.put("msg", "type=" + type + ",code=" + code + ",msg=" + message);
                map.put("start_end", "");
                map.put("start_end_bd", "");
                if(serviceType == 0) {
                    map.put("route_list", "");
                }else {
                    map.put("route_brief", "");
                }
                int routeType = 0;
                // Same stage split as reportRouteEvent; because the stage ids are updated here
                // too, a success after a failure for the same ride reports route_type 1.
                if (rideState.getRideInfo().businessStatus < (serviceType == 0 ? 3 : 50)) {
                    if (lastStartRideId.equals(rideState.getRideInfo().rideId))
                        routeType = 1;
                    lastStartRideId = rideState.getRideInfo().rideId;
                } else {
                    if (lastEndRideId.equals(rideState.getRideInfo().rideId))
                        routeType = 1;
                    lastEndRideId = rideState.getRideInfo().rideId;
                }
                map.put("length", 0);
                map.put("time", 0);
                map.put("route_type", routeType);
                map.put("plan_type", planType);

                boolean isPlateValid = plateInfo != null && (!TextUtils.isEmpty(plateInfo.getTag()))
                        && plateInfo.isPlateLimited();
                map.put("ride_only", PassengerSession.getInstance().getRideId());
                map.put("sctxid", PassengerSession.getInstance().getSctxId());
                map.put("plate_limit_status",isPlateValid?1:0);
                map.put("failNumber",retryTime);
                map.put("isStation", rideState.getRideInfo().isStation);
                String eventName = "sjd_czc_sctx_route";
                if(serviceType != 0) {
                    eventName = "ckd_service_sfc_driver_sctx_route";
                }
                MapSdk.getInstance().trackEvent(eventName, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Time of the last ETA report in ms, shared by both stages; at 0 the next update passes the
     * time check and reports at once.
     */
    public long lastEtaTime = 0;
    /**
     * Number of status 3 ETA callbacks seen per ride id, used to widen the reporting gap.
     */
    public final HashMap<String, Integer> etaCounts = new HashMap<>();

    /**
     * True for serviceType 0; otherwise true only when a plate is set and highlighted. It selects
     * the full list under route_list over the compressed list under route_brief.
     */
    private boolean isRouteListMode() {
        if(serviceType == 0) {
            return true;
        }
        return getPlateInfo() != null && getPlateInfo().isHighlighted();
    }

    /**
     * Finds the path whose id string matches the chosen id and tracks a route-choice event with
     * its converted points. Any exception is logged, and the closing log line is written in both
     * cases.
     */
    private void uploadChosenRoute(long id) {
        try {
            // Path ids are strings, so the numeric id is compared as decimal text, e.g. 42 matches
            // "42".
            String routeId = String.valueOf(id);
            SparseArray<RoutePlanPath> paths = getInstance().getRoutePaths();
            HashMap<String, Object> map = new HashMap<>();
            RoutePlanPath path = null;
            for (int i = 0; i < paths.size(); i++) {
                path = paths.get(paths.keyAt(i));
                if (routeId.equals(path.getId())) {
                    break;
                }
            }
            if (path == null || rideState == null || rideState.getRideInfo() == null) {
                return;
            }

            if (gson == null) {
                gson = new Gson();
            }
            String points = "";
            if (rideState.getRideInfo().use_sdk == USE_SDK.BD) {
                points = gson.toJson(path.getLatLngArrayList());
            } else {
                // The USE_SDK.DD branch also adds an empty infos field and returns after sending;
                // the other non-BD branch falls through to the shared code below, which sends the
                // same keys without infos.
                if (rideState.getRideInfo().use_sdk == USE_SDK.DD) {
                    ArrayList<LatLng> list = new ArrayList<>();
                    ArrayList<LatLng> latLngArrayList = isRouteListMode() ? path.getLatLngArrayList() : path.getCompressRouteList();
                    for (LatLng item : latLngArrayList) {
                        //高德地图转百度地图
                        list.add(MapSdk.getInstance().convertCoordinate(item.lat, item.lng, TYPE.GAODE, TYPE.BAIDU));
                    }
                    points = gson.toJson(list);
                    if(isRouteListMode()) {
                        map.put("route_list", points);
                    }else {
                        map.put("route_brief", points);
                    }
                    map.put("infos", "");
                    map.put("order_id", rideState.getRideInfo().rideId);
                    // type is 1 only for USE_SDK.BD rides and 0 for all others.
                    map.put("type", rideState.getRideInfo().use_sdk == USE_SDK.BD ? 1 : 0);
                    map.put("ride_only", PassengerSession.getInstance().getRideId());
                    map.put("sctxid", PassengerSession.getInstance().getSctxId());
                    map.put("routeId", id);
                    if (rideState != null && rideState.getRideInfo() != null) {
                        map.put("isStation", rideState.getRideInfo().isStation);
                    }
                    String eventName = "sjd_driver_choose_route";
                    if(serviceType != 0) {
                        eventName = "ckd_service_sfc_driver_choose_route";
                    }
                    MapSdk.getInstance().trackEvent(eventName, map);
                    return;
                } else {
                    ArrayList<LatLng> list = new ArrayList<>();
                    ArrayList<LatLng> latLngArrayList = isRouteListMode() ? path.getLatLngArrayList() : path.getCompressRouteList();
                    for (LatLng item : latLngArrayList) {
                        //高德地图转百度地图
                        list.add(MapSdk.getInstance().convertCoordinate(item.lat, item.lng, TYPE.GAODE, TYPE.BAIDU));
                    }
                    points = gson.toJson(list);
                }
            }
            if (isRouteListMode()) {
                map.put("route_list", points);
            } else {
                map.put("route_brief", points);
            }
            map.put("order_id", rideState.getRideInfo().rideId);
            map.put("type", rideState.getRideInfo().use_sdk == USE_SDK.BD ? 1 : 0);
            map.put("ride_only", PassengerSession.getInstance().getRideId());
            map.put("sctxid", PassengerSession.getInstance().getSctxId());
            map.put("routeId", id);
            if (rideState != null && rideState.getRideInfo() != null) {
                map.put("isStation", rideState.getRideInfo().isStation);
            }
            String eventName = "sjd_driver_choose_route";
            if(serviceType != 0) {
                eventName = "ckd_service_sfc_driver_choose_route";
            }
            MapSdk.getInstance().trackEvent(eventName, map);
        } catch (Exception e) {
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager 选择路线上报失败:" + e.toString());
        }
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager 选择路线上报完成.");
    }

    /**
     * Sends every planned path, using its compressed points, as a list of point lists for the
     * pickup stage; USE_SDK.BD points are sent unchanged and others are converted from TYPE.GAODE
     * to TYPE.BAIDU.
     */
    private void uploadPickupRoute(int type) {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager 准备上报接乘客埋点.");
        SparseArray<RoutePlanPath> paths = getInstance().getRoutePaths();
        if (paths == null || paths.size() == 0) {
            return;
        }
        ArrayList<ArrayList<LatLng>> routes = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            ArrayList<LatLng> points = new ArrayList<>();
            RoutePlanPath path = paths.get(paths.keyAt(i));
            if (rideState.getRideInfo().use_sdk == USE_SDK.BD) {
                points.addAll(path.getCompressRouteList());
            } else {
                for (LatLng item : path.getCompressRouteList()) {
                    // 高德地图转百度地图
                    points.add(MapSdk.getInstance().convertCoordinate(item.lat, item.lng, TYPE.GAODE, TYPE.BAIDU));
                }
            }
            routes.add(points);
        }
        // Reached only with a non-empty path set, the same case in which uploadRouteSuccess has
        // already created gson.
        String points = gson.toJson(routes);
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", rideState.getRideInfo().rideId);
        // Inverts the source code: type 1 is sent as 0 and any other value as 1.
        map.put("type", type == 1 ? 0 : 1);
        // Taxi service keys the routes as route_list; other services use route_brief and add the
        // session ids.
        if(serviceType == 0) {
            map.put("route_list", points);
        }else {
            map.put("route_brief", points);
            map.put("ride_only", PassengerSession.getInstance().getRideId());
            map.put("sctxid", PassengerSession.getInstance().getSctxId());
        }
        if (rideState != null && rideState.getRideInfo() != null) {
            map.put("isStation", rideState.getRideInfo().isStation);
        }
        String eventName = "sjd_driver_start_route";
        if(serviceType != 0) {
            eventName = "ckd_service_sfc_driver_start_route";
        }
        MapSdk.getInstance().trackEvent(eventName, map);
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager 接乘客埋点上报完成.");
    }

    /**
     * Later-stage counterpart of uploadPickupRoute; exceptions raised here reach
     * reportRouteEvent's catch and are logged.
     */
    private void uploadDriverGoRoute(int type) {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager 准备上报送乘客埋点.");
        SparseArray<RoutePlanPath> paths = getInstance().getRoutePaths();
        ArrayList<ArrayList<LatLng>> routes = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            ArrayList<LatLng> points = new ArrayList<>();
            RoutePlanPath path = paths.get(paths.keyAt(i));
            if (getRideState().getRideInfo().use_sdk == USE_SDK.BD) {
                points.addAll(path.getCompressRouteList());
            } else {
                for (LatLng item : path.getCompressRouteList()) {
                    // 高德地图转百度地图
                    points.add(MapSdk.getInstance().convertCoordinate(item.lat, item.lng, TYPE.GAODE, TYPE.BAIDU));
                }
            }
            routes.add(points);
        }
        String points = gson.toJson(routes);
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", getRideState().getRideInfo().rideId);
        map.put("type", type == 1 ? 0 : 1);
        // Here isStation is added only for non-taxi service, while the pickup event adds it for
        // every service type.
        if(serviceType == 0) {
            map.put("route_list", points);
        }else {
            map.put("route_brief", points);
            map.put("ride_only", PassengerSession.getInstance().getRideId());
            map.put("sctxid", PassengerSession.getInstance().getSctxId());
            if (getRideState() != null && getRideState().getRideInfo() != null) {
                map.put("isStation", getRideState().getRideInfo().isStation);
            }
        }
        String eventName = "sjd_driver_go_route";
        if(serviceType != 0) {
            eventName = "ckd_service_sfc_driver_go_route";
        }
        MapSdk.getInstance().trackEvent(eventName, map);
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager 送乘客埋点上报完成.");
    }

    /**
     * Needs rideState and its ride info to be non-null; onNaviEvent checks both before calling it.
     */
    private int getBusinessStatus() {
        return rideState.getRideInfo().businessStatus;
    }

    /**
     * Maps the ride SDK to the reported type code: GD and BD give 2, TX gives 4, anything else 0.
     * A null value throws, and reportEta swallows that.
     */
    private int sdkToType(USE_SDK use_sdk) {
        switch (use_sdk) {
            case GD:
            case BD:
                return 2;
            case TX:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Number of consecutive route failures since the last success; it sets the retry delay in
     * onNaviEvent.
     */
    public int failCount = 0;

    // 仅腾讯 sdk 且订单状态不为 4 时返回路线规划器
    private RouteStore getRoutePlannerTx() {
        // Returns null when there is no ride info, the ride status is 4 or the SDK is not
        // USE_SDK.TX; getRideState() is used unchecked, so init must have created rideState.
        SimpleRideInfo rideInfo = getRideState().getRideInfo();
        if (rideInfo == null || rideInfo.status == 4 || rideInfo.use_sdk != USE_SDK.TX) {
            return null;
        }
        return routeController;

    }

    /**
     * Writes a start and end point for the current ride to a content provider: status 1 runs from
     * the current location to the pickup point, status 3 from pickup to destination, and other
     * statuses write nothing.
     */
    public void insertMockTrace() {
        if (activity != null && MapSdk.getInstance().isAvailable() && getRideState() != null && getRideState().getRideInfo() != null) {
            IMapPoint start = null;
            IMapPoint end = null;
            SimpleRideInfo rideInfo = getRideState().getRideInfo();
            if (rideInfo.status == 1) {
                start = LocationService.getInstance().getLocation();
                end = rideInfo.getSingleStartPoint();
            } else if (rideInfo.status == 3) {
                start = rideInfo.getSingleStartPoint();
                end = rideInfo.getSingleEndPoint();
            }
            try {
                if (start != null && end != null) {
                    ContentValues values = new ContentValues();
                    values.put("startName", start.getShortAddress());
                    // Coordinates come as strings and are parsed here; a parse error or any
                    // exception from the insert is ignored.
                    values.put("startLat", Double.parseDouble(start.getLatitude()));
                    values.put("startLng", Double.parseDouble(start.getLongitude()));
                    values.put("endName", end.getShortAddress());
                    values.put("endLat", Double.parseDouble(end.getLatitude()));
                    values.put("endLng", Double.parseDouble(end.getLongitude()));
                    // serviceType 1 selects the carpool provider path, any other value the taxi
                    // path.
                    activity.getContentResolver().insert(Uri.parse(serviceType == 1 ? "content://com.evterix.utils.locmock/CARPOOL_TRACE_MOCK" : "content://com.evterix.utils.locmock/TAXI_TRACE_MOCK"), values);
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Sends a delete to the matching stop path, again carpool for serviceType 1, ignoring any
     * exception.
     */
    public void deleteMockTrace() {
        if (activity != null && MapSdk.getInstance().isAvailable()) {
            try {
                activity.getContentResolver().delete(Uri.parse(serviceType == 1 ? "content://com.evterix.utils.locmock/CARPOOL_STOP_MOCK" : "content://com.evterix.utils.locmock/TAXI_STOP_MOCK"), null, null);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Returns the plate's name, or an empty string when no plate is set.
     */
    public String getPlateKey() {
        return plateInfo != null ? plateInfo.getName() : "";
    }

    public String getVehicleNo() {
        return plateInfo != null ? plateInfo.getTitle() : "";
    }

    /**
     * Null whenever getRoutePlannerTx returns no planner, so callers must handle null as well as
     * an empty set.
     */
    public SparseArray<RoutePlanPath> getRoutePaths() {
        RouteStore ctxManager = getRoutePlannerTx();
        return ctxManager != null ? ctxManager.getRoutePaths() : null;
    }

    /**
     * With lastEtaTime at 0 the next update in status 1 or 3 reports at once.
     */
    public void resetEtaTimer() {
        lastEtaTime = 0;
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first initialised, which the JVM
     * does once and under its own locking.
     */
    public static class InstanceHolder {
        public static final SctxManager instance = new SctxManager();

        public static SctxManager getInstance() {
            return instance;
        }
    }

    public static SctxManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private SctxManager() {
    }

    /**
     * Finishes the current ride, drops all listeners and resets the reporter; infoReporter is only
     * created in init, so init must have run first.
     */
    public void release() {
        if (rideState != null) {
            rideState.forceFinishRide();
        }
        listeners.clear();
        infoReporter.reset();
    }

    /**
     * Builds the ETA event with values as strings; stage is 1 or 2 as passed by onStatusChanged.
     * Any exception, such as from missing ride info, is swallowed.
     */
    private void reportEta(int eta, int distance, int type, String routeId) {
        try {
            SimpleRideInfo rideInfo = rideState.getRideInfo();
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", String.valueOf(sdkToType(rideInfo.use_sdk)));
            map.put("eta", String.valueOf(eta));
            map.put("distance", String.valueOf(distance));
            map.put("ride_id", rideInfo.rideId);
            map.put("stage", String.valueOf(type));
            map.put("routeId", routeId);
            map.put("ride_only", PassengerSession.getInstance().getRideId());
            map.put("sctxid", PassengerSession.getInstance().getSctxId());
            map.put("isStation", rideInfo.isStation);
            String eventName = "sjd_czc_sctx_calETA";
            if(serviceType != 0) {
                eventName = "ckd_service_sfc_driver_sctx_calETA";
            }
            MapSdk.getInstance().trackEvent(eventName, map);
        } catch (Exception e) {
            // no op
        }
    }

    /**
     * 导航监听
     */
    @Override
    public void onStatusChanged(int distance, int eta, String routeId) {
        // Listeners are called for every update before any throttling.
        for (NaviEventListener listener : listeners) {
            listener.onStatusChanged(distance, eta,routeId);
        }
        if (rideState != null && rideState.getRideInfo() != null) {
            // Path ETAs go to the reporter only for USE_SDK.DD rides.
            if (rideState.getRideInfo().use_sdk == USE_SDK.DD && infoReporter != null) {
                // 滴滴 sdk 上传 eta 上报
                infoReporter.setPathEta(distance, eta);
            }
            long current = System.currentTimeMillis();
            // Status 1 reports at most once per 10000 ms.
            if (rideState.getRideInfo().status == 1 && current - lastEtaTime > 10000) {
                reportEta(eta, distance, 1,routeId);
                lastEtaTime = current;
            }
            // Status 3 starts with a 10000 ms gap that becomes 60000 ms once the ride's count
            // exceeds 5: calls 1 to 6 see null and 1 to 5 and use 10 s, while call 7 sees 6 and
            // uses 60 s. The count grows on every status 3 callback, reported or not.
            if (rideState.getRideInfo().status == 3) {
                Integer times = etaCounts.get(rideState.getRideInfo().rideId);
                int limit = DEFAULT_LIMIT * 1000;
                if (times != null && (times > DEFAULT_LIMIT / 2)) {
                    limit *= 6;
                }
                if (current - lastEtaTime > limit) {
                    reportEta(eta, distance, 2,routeId);
                    lastEtaTime = current;
                }
                times = times != null ? ++times : 1;
                etaCounts.put(rideState.getRideInfo().rideId, times);
            }
        }
    }

    @Override
    public void onDataUpdate(Object data) {
        // Logs, then passes the data to each listener.
        getInstance().logToSctx(LogLevel.INFO, "SCTXManager arriveDest!");
        for (NaviEventListener listener : listeners) {
            listener.onDataUpdate(data);
        }
    }

    @Override
    public void onLocationUpdate(NaviLocation location) {
        for (NaviEventListener listener : listeners) {
            listener.onLocationUpdate(location);
        }
    }

    /**
     * 选择路线
     */
    public void selectRoute(long id) {
        // The planner gets the chosen id only for TX rides outside status 4, but uploadChosenRoute
        // is called in every case.
        RouteStore ctxManager = getRoutePlannerTx();
        if (ctxManager != null) {
            ctxManager.setTimestamp(id);
        }
        uploadChosenRoute(id);
    }

    /**
     * Changes isRouteListMode and plate_limit_status for later events.
     */
    public void setPlateInfo(MapConfig train) {
        this.plateInfo = train;
    }

    public MapConfig getPlateInfo() {
        return plateInfo;
    }

    public Rect bounds = new Rect();

    public void setIconProvider(MapDisplayOptions iconProvider) {
        this.iconProvider = iconProvider;
    }

    /**
     * Decodes a new Bitmap on each call; returns null until init has set the activity and an icon
     * provider is present.
     */
    public Bitmap getCarIcon() {
        if (activity != null && iconProvider != null) {
            return BitmapFactoryInstrumentation.decodeResource(activity.getResources(), iconProvider.getCarIcon());
        }
        return null;
    }

    public Bitmap getEndIcon() {
        if (activity != null && iconProvider != null) {
            return BitmapFactoryInstrumentation.decodeResource(activity.getResources(), iconProvider.getEndPointIcon());
        }
        return null;
    }

    public Bitmap getStartIcon() {
        if (activity != null && iconProvider != null) {
            return BitmapFactoryInstrumentation.decodeResource(activity.getResources(), iconProvider.getStartPointIcon());
        }
        return null;
    }

    public InfoReporter getInfoReporter() {
        return infoReporter;
    }

    public TencentSctxManager getRoutePlanner() {
        return routeController;
    }

    public OrderManager getRideState() {
        return rideState;
    }

    public MapDisplayOptions getIconProvider() {
        return iconProvider;
    }

    public RideMapManager getOverlay() {
        return overlay;
    }

    public void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * Uses the provider's location if there is one, and otherwise falls back to LocationService.
     */
    public DDLocation getCurrentLocation() {
        DDLocation location = locationProvider != null ? locationProvider.getLocation() : null;
        return location != null ? location : LocationService.getInstance().getLocation();
    }

    /**
     * Always false; setNightMode keeps nothing.
     */
    public boolean isNightMode() {
        return false;
    }

    public void setNightMode(boolean mode) {

    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    /**
     * Delegates with no extra info and an empty padding Rect.
     */
    public RideMapManager createOverlay(SimpleRideInfo rideInfo, Activity activity) {
        return createOverlay(rideInfo, null, activity, new Rect());
    }

    /**
     * Replaces the stored overlay each time, so getOverlay returns only the latest one.
     */
    public RideMapManager createOverlay(SimpleRideInfo rideInfo, MapExtraInfo extraInfo, Activity act, Rect padding) {
        overlay = new RideMapManager(rideInfo, extraInfo, act, padding);
        return overlay;
    }

    /**
     * A listener that is already present is not added again, so each one is called once per event.
     */
    public void addListener(NaviEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NaviEventListener listener) {
        listeners.remove(listener);
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Does nothing before init, while infoReporter is still null.
     */
    public void addReport(EtaListener listener) {
        if (infoReporter != null) {
            infoReporter.addEtaListener(listener);
        }
    }

    public void removeReport(EtaListener listener) {
        if (infoReporter != null) {
            infoReporter.removeEtaListener(listener);
        }
    }

    public void logToSctx(LogLevel level, String msg) {
        MapSdk.getInstance().log(LogSource.SCTX, level, msg);
    }

    /**
     * The route controller registers this manager as its progress listener before rideState
     * exists; the route and ETA callbacks check for a null rideState, so an early callback only
     * reaches the listeners.
     */
    public void init(Activity activity, SdkCallback cofig, MapDisplayOptions options, boolean isDebug) {
        this.config = cofig;
        this.iconProvider = options;
        this.activity = activity;
        this.infoReporter = new InfoReporter();
        routeController = new TencentSctxManager(activity, options);
        routeController.setProgressListener(this);
        rideState = new OrderManager(this);
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "SCTXManager init.");
    }

    /**
     * Every event builder reads this live: 0 selects the taxi event names and keys, and any other
     * value selects the other set.
     */
    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceType() {
        return this.serviceType;
    }
}
