/*
 * Plans and publishes driver routes for the pre-trip map and, as routes come back, fills pickup
 * and drop-off recommendation data. requestRouteByScene asks a server endpoint for a scene-based
 * route and hands the outcome to planRoute. planRoute either publishes the server route or falls
 * back to the map SDK's route search through RouteCallback and RouteResultRunnable. Each branch
 * shown ends in postRouteResult, which sets etaRouteData or routeData on the UI thread depending
 * on isETARequest. The last point of a published route feeds recommendPoint, so callers set
 * passenger points, rideId and reverseJson first, and segment totals are summed for LiveData,
 * EventBus and an analytics report.
 */
package com.belralor.booking.driver.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReverseEntity;
import com.tortelix.order.service.logic.entity.RecommendPointEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.BaseRouteController;
import common.util.TaskExecutor;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.evterix.didamap.util.GeoUtils;
import com.evterix.didamap.util.GlobalMapDataTracker;
import com.evterix.didamap.util.WalkRouteController;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.entity.EtaDriverRouteEntity;
import com.belralor.booking.driver.entity.EtaDriverTrackEntity;
import com.belralor.booking.driver.event.ETALengthEvent;
import com.belralor.booking.driver.utils.EtaDriverTrackHelper;
import com.belralor.booking.driver.utils.RouteSegmentList;
import com.belralor.booking.entity.DDETAEntity;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.ApiThrottle;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.tencent.navix.api.model.NavNonMotorRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import abtest.flags.AbTestFeatures;

import okhttp3.Request;
import okhttp3.Response;

import app.map.listener.RouteResultCallback;

public class DriverPreMapVM extends BaseViewModel {

    /**
     * Two result streams: postRouteResult writes here when isETARequest is true and to routeData
     * otherwise, so one view model can serve both kinds of request at once.
     */
    public MutableLiveData<DDETAEntity> etaRouteData;
    public MutableLiveData<DDETAEntity> routeData;
    /**
     * Read-only views that the constructor points at the same objects as the mutable fields, so
     * observers see every postRouteResult value.
     */
    public LiveData<DDETAEntity> etaRouteLiveData;
    public LiveData<DDETAEntity> routeLiveData;

    public String planStartTime;

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getFromType() {
        return fromType;
    }

    public String fromType = null;

    /**
     * Keeps a trailing word only if it contains a digit. "08:30 am" becomes "08:30" because " am"
     * has none, while "Tomorrow 08:30" stays whole because " 08:30" does. Without a space,
     * lastIndexOf returns -1 and substring throws; the catch then leaves the full value already
     * assigned.
     */
    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
        try {
            if (!TextUtils.isEmpty(planStartTime)){
                String lastString = planStartTime.substring(planStartTime.lastIndexOf(" "), planStartTime.length());
                if (!TextUtils.isEmpty(lastString) && containsDigit(lastString)) {
                    return;
                }
                String subString = planStartTime.substring(0,planStartTime.lastIndexOf(" "));
                if (subString == null){
                    return;
                }else {
                    this.planStartTime = subString;
                }
            }

        } catch (Exception ignored){}
    }

    public String getPlanStartTime() {
        return planStartTime;
    }


    /**
     * Returns false for null or empty input. matches() must match the whole string, hence the
     * leading and trailing ".*"; "." does not cross line terminators by default, so a digit after
     * a newline is not found.
     */
    public static boolean containsDigit(String s) {
        boolean containsDigit = false;

        if (!TextUtils.isEmpty(s)) {
            Pattern p = Pattern.compile(".*\\d.*");
            Matcher m = p.matcher(s);
            containsDigit = m.matches();
        }

        return containsDigit;
    }

    // 乘客的起点坐标
    public LatLng passengerStartLatLng;
    // 乘客的终点坐标
    public LatLng passengerEndLatLng;
    /**
     * Starts at -1 and changes only through setDistance; nothing else in this class reads it
     * besides getDistance2.
     */
    public double distance = -1;
    public String rideId = null;
    public DiDaMapView mapView;
    // 用于POI类型回填
    public String reverseJson;
    /**
     * Created once in the constructor and shared by the recommendation methods below, which each
     * fill in part of it.
     */
    public final RecommendPointEntity recommendPoint;
    /**
     * Receives (totalDuration, totalDistance) from planRoute once the last expected segment has
     * been counted.
     */
    public final MutableLiveData<ResultGatherTpl<Double, Double>> routeResultLiveData = new MutableLiveData<>();

    // 累计路线总时长和总距离
    public double totalDuration = 0;
    public double totalDistance = 0;
    /**
     * A segment's values are added only when consumeSegment accepts its from/to pair; a
     * segmentCount of 0 afterwards is the signal that all expected segments are in.
     */
    public final RouteSegmentList etaRouteChecker = new RouteSegmentList();

    /**
     * The LiveData fields alias the MutableLiveData ones, so values set through etaRouteData or
     * routeData reach observers of etaRouteLiveData and routeLiveData.
     */
    public DriverPreMapVM() {
        recommendPoint = new RecommendPointEntity();
        etaRouteData = new MutableLiveData<>();
        etaRouteLiveData = etaRouteData;
        routeData = new MutableLiveData<>();
        routeLiveData = routeData;
    }

    /**
     * @param mapView            地图
     */
    public void setPassengerPoints(LatLng endLatLng, String endNameLatLng, LatLng startLatLng, String startNameLatLng, DiDaMapView mapView) {
        this.passengerEndLatLng = endLatLng;
        this.passengerStartLatLng = startLatLng;
        this.mapView = mapView;
        if (null != recommendPoint) {
            recommendPoint.endPointName = endNameLatLng;
            recommendPoint.startPointName = startNameLatLng;
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so the value is posted through UiHandler.
     * This lets the network callbacks and RouteResultRunnable, which runs on the TaskExecutor
     * executor, publish results. A null entity is posted as well, so observers still get an answer
     * when no route could be built.
     */
    public final void postRouteResult(DDETAEntity ddEntity, boolean isETARequest) {

        // The lambda captures ddEntity and isETARequest, so a later call cannot change what an
        // earlier post delivers.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isETARequest) {
                    etaRouteData.setValue(ddEntity);
                } else {
                    routeData.setValue(ddEntity);
                }
            }
        });
    }


    /**
     * Invalid input posts null at once. Null points, an empty time, a missing map, or a latitude
     * or longitude of 0 or below all count as invalid, so observers are never left waiting.
     */
    public void requestRouteByScene(LatLng mFromLatLng, LatLng mToLatLng, String planStartTime, boolean isETARequest, boolean isHighLight, boolean isStart, DiDaMapView mapView, String scene) {

        if (mFromLatLng == null || mToLatLng == null || TextUtils.isEmpty(planStartTime) || mapView == null || mapView.getDdMap() == null || mFromLatLng.lat <= 0 || mFromLatLng.lng <= 0 || mToLatLng.lat <= 0 || mToLatLng.lng <= 0) {
            postRouteResult(null, isETARequest);
            return;
        }

        Map<String, String> params = new HashMap<>();
        double fromLng = mFromLatLng.lng;
        double fromLat = mFromLatLng.lat;
        double toLng = mToLatLng.lng;
        double toLat = mToLatLng.lat;
        // Both point statuses are sent in from,to order, matching the coordinate order in the URL
        // path.
        params.put("status", mFromLatLng.getPointStatus()+","+mToLatLng.getPointStatus());
        params.put("city", "0,0");
        params.put("reqcds", "0");
        params.put("respcds", "0");
        params.put("cid", UserManager.getCid());
        params.put("scene", scene);
        // The caller's planStartTime is sent as the timestamp; the planStartTime field is not read
        // here.
        params.put("timestamp", planStartTime);
        String key = "ai/ai_map/routebyscene/";
        // Coordinates go into the path as lng,lat pairs separated by ";". From (lat 39.9, lng
        // 116.4) to (lat 40.0, lng 116.5) gives "ai/ai_map/routebyscene/116.4,39.9;116.5,40.0".
        String resultUrl = key + fromLng + "," + fromLat + ";" + toLng + "," + toLat;
        ApiThrottle.getInstance().requestWithThrottle(resultUrl, params, new NetClient.RawCallback<DDETAEntity>() {
            @Override
            public void onRawResponse(Request request, Response response) {
                // A 429 stores a demotion strategy keyed on the base path rather than the full
                // URL, so it applies to this endpoint whatever the coordinates.
                if (response != null && response.code() == 429) {
                    DemotionStrategyEntity entity = new DemotionStrategyEntity();
                    entity.setKey(ApiThrottle.getInstance().getUrlKey(key));
                    entity.setNetCode(response.code());
                    DemotionStrategyManager.Companion.getInstance().putStrategy(entity);
                }
                // 非200错误采集
                if (null != response) {
                    // Any non-200 code is reported as an analytics event, so a 429 is both stored
                    // as a strategy and reported.
                    if (response.code() != 200) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("error_code", response.code());
                        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_ai_service_error", map);
                    }
                }
            }

            @Override
            public void onResponse(DDETAEntity response) {
                // A null or unsuccessful body is handled like a failure: planRoute with null falls
                // back to the SDK route. incrementAi counts every parsed response, whether it
                // succeeded or not.
                if (response != null && response.isSuccess()) {
                    planRoute(response, mFromLatLng, mToLatLng, isETARequest, isHighLight, isStart, mapView);
                } else {
                    planRoute(null, mFromLatLng, mToLatLng, isETARequest, isHighLight, isStart, mapView);
                }
                GlobalMapDataTracker.Companion.getInstance().incrementAi();
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                // Fail callbacks each fall back to the SDK route instead of ending the request, so
                // the map still gets a route when the server cannot give one.
                planRoute(null, mFromLatLng, mToLatLng, isETARequest, isHighLight, isStart, mapView);
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                planRoute(null, mFromLatLng, mToLatLng, isETARequest, isHighLight, isStart, mapView);
                // Only onFail counts toward the AI failure tracker; default failures and network
                // errors fall back without being counted.
                GlobalMapDataTracker.Companion.getInstance().incrementAiFail();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                planRoute(null, mFromLatLng, mToLatLng, isETARequest, isHighLight, isStart, mapView);
            }
        });
    }


    /**
     * Gets a walking route between the two points, with min and max distances from dynamic config,
     * and turns the result into recommendPoint fields. isEnterTest becomes 1 when the configured
     * threshold is at least the walking distance, when no usable route comes back, or when the
     * search fails.
     */
    public final void checkWalkDistance(LatLng startLatlng, LatLng endLatlng) {

        if (startLatlng == null || endLatlng == null) return;
        int maxDistance = DynamicConfigManager.getInstance().getConfig().getPassenger_open_walk_distance().getmax();
        int minDistance = DynamicConfigManager.getInstance().getConfig().getPassenger_open_walk_distance().getmin();
        WalkRouteController walkRouteController = new WalkRouteController(false,
                minDistance, maxDistance, DiDaApplicationLike.context, new BaseRouteController.RouteCallback<NavNonMotorRoute>() {
            @Override
            public void onRouteSearchSuccess(List<NavNonMotorRoute> list) {
                // sizeOrZero also covers a null list, and only the first route is used for the
                // distance.
                if (list != null && ListUtils.sizeOrZero(list) > 0 && list.get(0) != null) {
                    recommendPoint.navDistance = list.get(0).getDistance();
                    if (ConfigWrapperManager.Companion.getInstance().getDriverHomeWalkNavDistance() >= list.get(0).getDistance()) {
                        recommendPoint.isEnterTest = 1;
                    }
                } else {
                    recommendPoint.isEnterTest = 1;
                }
            }

            @Override
            public void onRouteSearchFailure(LatLng latLng) {
                // 失败时候走兜底策略
                recommendPoint.isEnterTest = 1;
            }

            @Override
            public void clearRoute() {

            }

            @Override
            public LatLng checkNeedChangeEndPoint() {
                return null;
            }
        });
        walkRouteController.requestRoute(startLatlng.getTXLatLng(), endLatlng.getTXLatLng());
        walkRouteController.release();
    }

    /**
     * Adds each accepted segment to the running totals and posts an ETALengthEvent with the total
     * distance after the last one. For two expected segments of 1200 m and 800 m, the event
     * carries 2000 once the second is consumed.
     */
    public void accumulateRoute(LatLng from, LatLng to, RouteEntity routeEntity) {

        if (routeEntity == null || from == null || to == null) return;

        if (etaRouteChecker.consumeSegment(from, to)) {
            totalDuration += routeEntity.getDuration();
            totalDistance += routeEntity.getDistance();
            if (etaRouteChecker.segmentCount == 0) {
                EventBusHelper.post(new ETALengthEvent(totalDistance));
            }
        }
    }

    /**
     * Records the distance from the passenger start to the candidate point, truncated to int, then
     * decides isEnterTest. poiType 0 or 1 gives 2 and stops. A shorter distance than the
     * configured threshold gives either the walk check or 1. A distance at or above the threshold
     * leaves isEnterTest unchanged.
     */
    public final void updateRecommendDistance(LatLng mFromLatLng, LatLng mCurrentLatLng) {


        if (mFromLatLng == null || mCurrentLatLng == null) {
            return;
        }

        recommendPoint.manhattanDistance = (int) GeoUtils.distanceBetween(mFromLatLng.getBD(), mCurrentLatLng.getBD());
        recommendPoint.recommendLatLng = mCurrentLatLng;

        if (recommendPoint.poiType == 1 || recommendPoint.poiType == 0) {
            recommendPoint.isEnterTest = 2;
            return;
        }

        // Example with a 300 m threshold: a 250 m point runs checkWalkDistance when the walk
        // switch is on and otherwise sets 1. A 400 m point skips both.
        if (GeoUtils.distanceBetween(mFromLatLng.getBD(), mCurrentLatLng.getBD()) < ConfigWrapperManager.Companion.getInstance().getDriverHomeWalkNavDistance()) {
            if (ConfigWrapperManager.Companion.getInstance().isDriverHomeOpenWalkNavDistance()) {
                checkWalkDistance(mFromLatLng, mCurrentLatLng);
            } else {
                recommendPoint.isEnterTest = 1;
            }
        }
    }

    /**
     * The end distance can only be computed once recommendPoint.endLatLng is set, which
     * updateFromNavLocation does. When the end route arrives first, only endRecommendLatLng is
     * stored here and the distance is filled in later by updateFromNavLocation.
     */
    public void updateEndRecommend(LatLng endRecommendBDLatLng) {
        if (endRecommendBDLatLng == null) {
            return;
        }
        if (recommendPoint != null) {
            recommendPoint.endRecommendLatLng = endRecommendBDLatLng;
            if (null != recommendPoint.endLatLng) {
                recommendPoint.endManhattanDistance = (int) GeoUtils.distanceBetween(recommendPoint.endLatLng.getBD(), endRecommendBDLatLng.getBD());
            }
        }

    }

    /**
     * Copies the parsed POI data, ride, passenger points and nav type into recommendPoint, then
     * computes start-side distances. Any exception is swallowed, so recommendPoint may be left
     * partly updated.
     */
    public void updateFromNavLocation(LatLng naviPOILatLng, int type) {
        if (naviPOILatLng == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(reverseJson)){

                ReverseEntity psdDetAilEntity = GsonUtil.fromJson(reverseJson, ReverseEntity.class);
                if (null != psdDetAilEntity) {
                    recommendPoint.poiType = psdDetAilEntity.poiType;
                    recommendPoint.kindType = psdDetAilEntity.kindType;
                    recommendPoint.endPoiType = psdDetAilEntity.endPoiType;
                    recommendPoint.startPointId = psdDetAilEntity.startPoiUid;
                    recommendPoint.endPointId = psdDetAilEntity.endPoiUid;
                }
            }

            recommendPoint.rideId = rideId;
            recommendPoint.fromLatLng = passengerStartLatLng;
            recommendPoint.endLatLng = passengerEndLatLng;
            recommendPoint.navType = type;

            // Distances below are computed on the BD form of the candidate point.
            LatLng bdLatlng = naviPOILatLng.getBDLatLng();
            // 先拿配置
            recommendPoint.configDistance = ConfigWrapperManager.Companion.getInstance().getDriverHomeWalkNavDistance();
            recommendPoint.testType = 1;
            updateRecommendDistance(passengerStartLatLng, bdLatlng);
            // Fills in the end distance when updateEndRecommend ran before endLatLng was known.
            if (recommendPoint.endManhattanDistance <= 0) {
                // 补齐曼哈顿距离
                if (recommendPoint.endLatLng != null) {
                    if (recommendPoint.endRecommendLatLng != null) {
                        recommendPoint.endManhattanDistance = (int) GeoUtils.distanceBetween(recommendPoint.endLatLng.getBD(), recommendPoint.endRecommendLatLng.getBD());
                    }
                }
            }
        } catch (Exception exception) {
        }
    }


    /**
     * Uses the route's last point as a recommendation. A non-highlighted start route gives a
     * pickup candidate through updateFromNavLocation, and a highlighted non-start route gives a
     * drop-off candidate through updateEndRecommend. Other flag pairs, null entities or empty
     * point lists change nothing. The type value is 1 for server routes and 3 for SDK routes.
     */
    public final void updateRecommendFromRoute(DDETAEntity ddEntity, boolean isHighLight, boolean isStart, int type) {

        try {
            if (!isHighLight) {
                if (isStart) {
                    if (ddEntity != null) {
                        if (ListUtils.sizeOrZero(ddEntity.getPoints()) > 0) {
                            if (ddEntity.getPoints().get(ddEntity.getPoints().size() - 1) != null) {
                                LatLng pLatLng = ddEntity.getPoints().get(ddEntity.getPoints().size() - 1);
                                updateFromNavLocation(pLatLng.getBDLatLng(), type);
                            }
                        }
                    }
                }
            }

            if (isHighLight) {
                if (!isStart) {
                    if (ddEntity != null) {
                        if (ListUtils.sizeOrZero(ddEntity.getPoints()) > 0) {
                            if (ddEntity.getPoints().get(ddEntity.getPoints().size() - 1) != null) {
                                LatLng pLatLng = ddEntity.getPoints().get(ddEntity.getPoints().size() - 1);
                                updateEndRecommend(pLatLng.getBDLatLng());
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    
    
    /**
     * A null entity means the server gave no usable route. The SDK is then asked for one, or null
     * is posted when there is no map. A non-null entity is stamped with its request context,
     * counted, published and used for recommendations.
     */
    public void planRoute(DDETAEntity ddEntity, final LatLng fromLatLng, final LatLng toLatLng, boolean isETARequest, boolean isHightLight, boolean isStart, DiDaMapView mapView) {
        if (ddEntity == null) {
            if (mapView == null || mapView.getDdMap() == null) {
                if (null != ddEntity) {
                    ddEntity.startPoint = fromLatLng;
                    ddEntity.endPoint = toLatLng;
                    ddEntity.isHighLight = isHightLight;
                    ddEntity.isStart = isStart;
                }
                // 主动要求返回
                postRouteResult(ddEntity, isETARequest);
                return;
            }
            // The SDK request takes its departure time in seconds since the epoch.
            Long departureTime = System.currentTimeMillis() / 1000;
            ReqWayPoint from = new ReqWayPoint(fromLatLng.getBD().lat, fromLatLng.getBDLatLng().lng, 0, fromLatLng.getPointStatus());
         
            ReqWayPoint to = new ReqWayPoint(toLatLng.getBD().lat, toLatLng.getBD().lng, 0, toLatLng.getPointStatus());
           
            // The request goes through the mapView field stored by setPassengerPoints. The
            // callback carries the request context so the async result can be stamped and routed
            // to the right stream.
            this.mapView.getDdMap().requestRouteBetween(true,
                    from,
                    to, "driverOrder", departureTime,
                    new DriverPreMapVM.RouteCallback(this, ddEntity, fromLatLng, toLatLng, isHightLight, isStart, isETARequest));
        } else {
            ddEntity.startPoint = fromLatLng;
            ddEntity.endPoint = toLatLng;
            ddEntity.isHighLight = isHightLight;
            ddEntity.isStart = isStart;

            // The feature flag is checked first, so with the flag off consumeSegment is never
            // called and the checker does not advance for server routes.
            if (AbTestFeatures.INSTANCE.isDriverPreviewDetailTimeDescEnabled() &&
                    etaRouteChecker.consumeSegment(fromLatLng, toLatLng)) {
                totalDuration += ddEntity.getDuration();
                totalDistance += ddEntity.getDistance();
                if (etaRouteChecker.segmentCount == 0) {
                    routeResultLiveData.postValue(new ResultGatherTpl<>(totalDuration, totalDistance));
                }
            }
            // Segment analytics are recorded before publishing; both use the same entity values.
            recordEtaRoute(fromLatLng, toLatLng, ddEntity);
            postRouteResult(ddEntity, isETARequest);
            // 获取上车点
            updateRecommendFromRoute(ddEntity, isHightLight, isStart, 1);  
        }
    }

    /**
     * A static nested class keeps the request context and an explicit view model reference for the
     * SDK result. As planRoute builds it, ddEntity is null, so failures post null and successes
     * build a new entity.
     */
    private static class RouteCallback implements RouteResultCallback {

        private final DriverPreMapVM driverVm;
        private final DDETAEntity ddEntity;
        private final LatLng start;
        private final LatLng end;
        private final boolean isHighLight;
        private final boolean isStart;
        private final boolean isETARequest;


        RouteCallback(
                      DriverPreMapVM driverVm, DDETAEntity ddEntity, LatLng start, LatLng end, boolean isHighLight, boolean isStart, boolean isETARequest) {
            this.driverVm = driverVm;
            this.ddEntity = ddEntity;
            this.start = start;
            this.end = end;
            this.isHighLight = isHighLight;
            this.isStart = isStart;
            this.isETARequest = isETARequest;
        }

        /**
         * Posting even on failure lets observers of the chosen stream finish waiting.
         */
        @Override
        public void failed(int errCode, String errMsg) {
            if (ddEntity != null) {
                ddEntity.startPoint = start;
                ddEntity.endPoint = end;
                ddEntity.isHighLight = isHighLight;
                ddEntity.isStart = isStart;
            }
            driverVm.postRouteResult(ddEntity, isETARequest);

        }

        /**
         * The route list is handed off to the executor rather than processed inside the callback.
         */
        @Override
        public void success(final ArrayList<RouteEntity> routeList) {
            // The route list is handled on the TaskExecutor, and postRouteResult hops back
            // to the UI thread.
            TaskExecutor.getInstance().execute(new RouteResultRunnable(this, routeList));
            
        }

        /**
         * Only the first route in the list is used; the raw list is cast to RouteEntity when read.
         */
        private static class RouteResultRunnable implements Runnable {
            private final RouteCallback routeCallback;
            private final ArrayList routeList;

            RouteResultRunnable(RouteCallback routeCallback, ArrayList routeList) {
                this.routeCallback = routeCallback;
                this.routeList = routeList;
            }

            @Override
            public void run() {
                // An empty or null list is treated like a failure and posts the stored entity,
                // which is null here.
                if (routeList == null || routeList.isEmpty()) {
                    if (routeCallback.ddEntity != null) {
                        routeCallback.ddEntity.startPoint = routeCallback.start;
                        routeCallback.ddEntity.endPoint = routeCallback.end;
                        routeCallback.ddEntity.isHighLight = routeCallback.isHighLight;
                        routeCallback.ddEntity.isStart = routeCallback.isStart;
                    }
                    routeCallback.driverVm.postRouteResult(routeCallback.ddEntity, routeCallback.isETARequest);
                    return;
                }
                RouteEntity routeEntity = (RouteEntity) routeList.get(0);
                List<LatLng> latLngs = new ArrayList<>();
                // Fee, distance and duration are truncated to int, so a fee of 12.7 becomes 12.
                int fee = (int) routeEntity.getFee();
                int distance = (int) routeEntity.getDistance();
                int duration = (int) routeEntity.getDuration();
                // An entity that already has points keeps them and gets only the context and fee.
                // Otherwise a new entity is built from the SDK route and its points are stored as
                // sdkRouteList.
                if (routeCallback.ddEntity != null && (routeCallback.ddEntity.points != null) && !routeCallback.ddEntity.points.isEmpty()) {
                    latLngs = routeCallback.ddEntity.getPoints();
                    routeCallback.ddEntity.startPoint = routeCallback.start;
                    routeCallback.ddEntity.endPoint = routeCallback.end;
                    routeCallback.ddEntity.isHighLight = routeCallback.isHighLight;
                    routeCallback.ddEntity.isStart = routeCallback.isStart;
                    routeCallback.ddEntity.fee = fee;
                    routeCallback.driverVm.postRouteResult(routeCallback.ddEntity, routeCallback.isETARequest);
                } else {
                    DDETAEntity ddetaEntity = new DDETAEntity();
                    latLngs = routeEntity.getPoints();
                    ddetaEntity.sdkRouteList = latLngs;
                    ddetaEntity.distance = distance;
                    ddetaEntity.duration = duration;
                    ddetaEntity.startPoint = routeCallback.start;
                    ddetaEntity.endPoint = routeCallback.end;
                    ddetaEntity.isHighLight = routeCallback.isHighLight;
                    ddetaEntity.isStart = routeCallback.isStart;
                    ddetaEntity.fee = fee;
                    ddetaEntity.trafficLightCount = routeEntity.getTrafficLightCount();
                    routeCallback.driverVm.postRouteResult(ddetaEntity, routeCallback.isETARequest);
                    // 获取上车点
                    routeCallback.driverVm.updateRecommendFromRoute(ddetaEntity, routeCallback.isHighLight, routeCallback.isStart, 3);  
                }
            }
        }
    }

    public String getReverseJson() {
        return reverseJson;
    }

    public void setReverseJson(String reverseJson ) {
        this.reverseJson = reverseJson;
    }

    public RecommendPointEntity getRecommendPoint() {
        return recommendPoint;
    }

    /**
     * Returns the distance field set through setDistance.
     */
    public double getDistance2() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }


    public final MutableLiveData driverTrackDarkPoint = new MutableLiveData<>();

    /**
     * Holds per-segment tracking for analytics. recordEtaRoute feeds it and reportEtaTrack reads
     * its etaDriverTrackEntity.
     */
    public final EtaDriverTrackHelper etaTrackHelper = new EtaDriverTrackHelper();

    /**
     * Saves a tracked segment and adds it to the passed-time and length totals. Once index reads
     * 0, it fills the totals and three named segment breakdowns, then reports them. Segments of
     * 10000 m and 3000 m give a total_distance of "13000" plus their separate values. Exceptions,
     * including a null entity, are swallowed.
     */
    public final void recordEtaRoute(LatLng from, LatLng to, DDETAEntity ddetaEntity) {
        try {
            if(etaTrackHelper.isContain(from, to)) {
                // 1.保存每段追踪
                etaTrackHelper.saveRouteData(etaTrackHelper.getType(from, to), ddetaEntity.getDuration(), ddetaEntity.getDistance());
                // 2.计算路线历经总时长总距离
                etaTrackHelper.ddPassTimeData += ddetaEntity.getDuration();
                etaTrackHelper.ddPassLength += ddetaEntity.getDistance();
                // 3.最后一段计算之后，计算各段时间距离
                if(etaTrackHelper.index == 0) {
                    etaTrackHelper.getDriverTrackEntity().totalDistance = String.valueOf(etaTrackHelper.ddPassLength);
                    etaTrackHelper.getDriverTrackEntity().totalTime = String.valueOf(etaTrackHelper.ddPassTimeData);
                    EtaDriverRouteEntity passengerRoute = etaTrackHelper.getEtaDriverTrackEntity("passengerRoute");
                    if (null != passengerRoute) {
                        etaTrackHelper.getDriverTrackEntity().orderTotalDistance = String.valueOf(passengerRoute.distance);
                        etaTrackHelper.getDriverTrackEntity().orderTotalTime =String.valueOf( passengerRoute.duration);
                    }
                    EtaDriverRouteEntity driverFromToPassengerFrom = etaTrackHelper.getEtaDriverTrackEntity("driverFromToPassengerFrom");
                    if (null != driverFromToPassengerFrom) {
                        etaTrackHelper.getDriverTrackEntity().carryPassengersDistance = String.valueOf(driverFromToPassengerFrom.distance);
                        etaTrackHelper.getDriverTrackEntity().carryPassengersTime = String.valueOf(driverFromToPassengerFrom.duration);
                    }
                    EtaDriverRouteEntity passengerRoute2 = etaTrackHelper.getEtaDriverTrackEntity("passengerTo2DriverTo");
                    if (null != passengerRoute2) {
                        etaTrackHelper.getDriverTrackEntity().transportDriverDistance = String.valueOf(passengerRoute2.distance);
                        etaTrackHelper.getDriverTrackEntity().transportDriverTime = String.valueOf(passengerRoute2.duration);
                    }
                    reportEtaTrack();
                }
            }
        }catch (Exception ignored){}
    }

    /**
     * Sends nothing when etaDriverTrackEntity is null; route_type and order_type are always sent
     * as empty strings.
     */
    public void reportEtaTrack() {
        HashMap<String, Object> map = new HashMap<>();
        EtaDriverTrackEntity etaDriverTrackEntity = etaTrackHelper.etaDriverTrackEntity;
        if (null != etaDriverTrackEntity) {
            map.put("type", etaDriverTrackEntity.type);
            map.put("line_id", etaDriverTrackEntity.lineId);
            map.put("order_id", etaDriverTrackEntity.orderId);
            map.put("route_type", "");
            map.put("line_type", etaDriverTrackEntity.lineType);
            map.put("order_type", "");
            map.put("plan_start_time", etaDriverTrackEntity.planStartTime);
            map.put("match_percent", etaDriverTrackEntity.matchPercent);
            map.put("total_distance", etaDriverTrackEntity.totalDistance);
            map.put("total_time", etaDriverTrackEntity.totalTime);
            map.put("order_total_distance", etaDriverTrackEntity.orderTotalDistance);
            map.put("order_total_time", etaDriverTrackEntity.orderTotalTime);
            map.put("carry_passengers_distance", etaDriverTrackEntity.carryPassengersDistance);
            map.put("carry_passengers_time", etaDriverTrackEntity.carryPassengersTime);
            map.put("transport_driver_distance", etaDriverTrackEntity.transportDriverDistance);
            map.put("transport_driver_time", etaDriverTrackEntity.transportDriverTime);
            map.put("order_start_point_id", etaDriverTrackEntity.orderStartPointId);
            map.put("order_start_point_name", etaDriverTrackEntity.orderStartPointName);
            map.put("order_start_point_lat", etaDriverTrackEntity.orderStartPointLat);
            map.put("order_start_point_lng", etaDriverTrackEntity.orderStartPointLng);
            map.put("order_end_point_id", etaDriverTrackEntity.orderEndPointId);
            map.put("order_end_point_name", etaDriverTrackEntity.orderEndPointName);
            map.put("order_end_point_lat", etaDriverTrackEntity.orderEndPointLat);
            map.put("order_end_point_lng", etaDriverTrackEntity.orderEndPointLng);
            map.put("ai_carry_passengers_distance", etaDriverTrackEntity.aiCarryPassengersDistance);
            map.put("ai_transport_driver_distance", etaDriverTrackEntity.aiTransportDriverDistance);
            map.put("ai_total_distance", etaDriverTrackEntity.aiTotalDistance);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_order_matching_usedline_info", map);
        }

    }
}
