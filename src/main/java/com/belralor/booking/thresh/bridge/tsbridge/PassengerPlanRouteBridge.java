/*
 * Answers a bridge call with a driving route between two points, preferring a server-side AI route
 * and falling back to the native map SDK. invoke turns the fromPoint/toPoint JSON into Baidu-typed
 * LatLng values that carry each point's search status, then requestDDEta sends them through
 * ApiThrottle. A successful body goes through routeByThirdSdk, tagged routeStatus 0 and answered
 * directly. An unsuccessful body, a failure or a network error instead makes routeByThirdSdk
 * search on the map view registered under mapViewId. Both paths end in onResult, which answers the
 * caller only while the host activity is alive.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.entity.ElveRiaEntity;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.evterix.didamap.util.GlobalMapDataTracker;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.DDETAEntity;
import com.belralor.booking.entity.MapSearchParams;
import com.belralor.booking.http.ApiThrottle;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.ThreshNativeViewStore;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;

import callback.ResultCallback;
import io.flutter.plugin.platform.PlatformView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class PassengerPlanRouteBridge implements INativeBridge {

    /**
     * Held weakly so the bridge does not keep the container alive; every reply first checks it
     * through checkActivityIsAlive.
     */
    private WeakReference<DidaThreshContainer> didaThreshContainerWeakReference;

    public PassengerPlanRouteBridge(WeakReference<DidaThreshContainer> didaThreshContainerWeakReference) {
        this.didaThreshContainerWeakReference = didaThreshContainerWeakReference;
    }

    /**
     * True only when the container and its host activity both still exist and the activity is
     * neither destroyed nor finishing.
     */
    private boolean checkActivityIsAlive() {
        return didaThreshContainerWeakReference != null && didaThreshContainerWeakReference.get() != null && didaThreshContainerWeakReference.get().getHostActivity() != null && !didaThreshContainerWeakReference.get().getHostActivity().isDestroyed() && !didaThreshContainerWeakReference.get().getHostActivity().isFinishing();
    }

    /**
     * The result always arrives later through callback; the return value is null on every path.
     */
    @Override
    public Object invoke(String module, String method, Map<String, Object> params, ResultCallback callback) {

        //参数校验
        MapSearchParams fromPoint = null;
        // The instanceof test also rejects a missing key, so only a JSON string yields a point.
        if (params.get("fromPoint") instanceof String) {
            fromPoint = GsonUtil.fromJson((String) params.get("fromPoint"), MapSearchParams.class);
        }
        MapSearchParams toPoint = null;
        if (params.get("toPoint") instanceof String) {
            toPoint = GsonUtil.fromJson((String) params.get("toPoint"), MapSearchParams.class);
        }
        String scene = BridgeParamsParseUtils.parseString(params.get("scene"));
        String mapViewId = BridgeParamsParseUtils.parseString(params.get("mapViewId"));

        // A missing or unparsable point ends the call here, and the callback is never answered.
        if (fromPoint == null || toPoint == null) {
            return null;
        }
        // Coordinates arrive as strings; text that is not a number makes parseDouble throw
        // NumberFormatException, which leaves invoke uncaught.
        double fromLat = Double.parseDouble(fromPoint.getPoint().getLatitude());
        double fromLng = Double.parseDouble(fromPoint.getPoint().getLongitude());
        // Tagging both points as Baidu coordinates lets later getBD/getBDLatLng calls read them
        // without conversion.
        LatLng startPoint = new LatLng(fromLat,fromLng, TYPE.BAIDU);
        double toLat = Double.parseDouble(toPoint.getPoint().getLatitude());
        double toLng = Double.parseDouble(toPoint.getPoint().getLongitude());
        LatLng endPoint = new LatLng(toLat ,toLng , TYPE.BAIDU);

        // The status is used twice: in the "status" request parameter and in the ReqWayPoint built
        // for the SDK fallback.
        startPoint.setPointStatus(fromPoint.getSearchPointStatus());
        endPoint.setPointStatus(toPoint.getSearchPointStatus());

        requestDDEta(mapViewId, startPoint, endPoint,scene, callback);

        return null;
    }

    /**
     * ai路由算路
     */
    private void requestDDEta(String mapViewId, LatLng startPoint, LatLng endPoint,String scene,ResultCallback callback) {

        // Any coordinate at or below zero drops the request silently: no route and no callback
        // reply.
        if (startPoint == null || endPoint == null || startPoint.lat <= 0 || startPoint.lng <= 0 || endPoint.lat <= 0 || endPoint.lng <= 0) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        double beginLng = startPoint.lng;
        double beginLat = startPoint.lat;
        double endLng = endPoint.lng;
        double endLat = endPoint.lat;

        // Start status first, then end status, joined by a comma; statuses A and B give "A,B".
        String status = startPoint.getPointStatus() + "," + endPoint.getPointStatus();
        params.put("status", status);

        // These request values are fixed and do not depend on the points.
        params.put("city", "0,0");
        params.put("reqcds", "0");
        params.put("respcds", "0");
        params.put("cid", UserManager.getCid());
        params.put("scene", scene);

        params.put("timestamp", "0");
        // Longitude comes before latitude in each pair; start (lat 39.9, lng 116.4) to end (lat
        // 31.2, lng 121.5) gives "ai/ai_map/routebyscene/116.4,39.9;121.5,31.2".
        String url = "ai/ai_map/routebyscene/" + beginLng + "," + beginLat + ";" + endLng + "," + endLat;
        ApiThrottle.getInstance().requestWithThrottle(url, params, new NetClient.RawCallback<DDETAEntity>() {
            @Override
            public void onRawResponse(Request request, Response response) {
                // A 429 registers a demotion strategy keyed by the base path without coordinates,
                // so it covers every coordinate pair on this endpoint.
                if (response != null &&
                        response.code() == 429) {
                    //走服务降级策略
                    DemotionStrategyEntity strategyEntity = new DemotionStrategyEntity();
                    strategyEntity.setKey(ApiThrottle.getInstance().getUrlKey("ai/ai_map/routebyscene/"));
                    strategyEntity.setNetCode(response.code());
                    DemotionStrategyManager.Companion.getInstance().putStrategy(strategyEntity);
                }
                // Every non-200 status, including 429, is also reported as a tracking event with
                // its code.
                if (response != null && response.code() != 200) {
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("error_code", response.code());
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_ai_service_error", eventMap);
                }
            }

            @Override
            public void onResponse(DDETAEntity response) {
                // A parsed response that is not successful still falls back to the SDK;
                // incrementAi counts every parsed response either way.
                if (response != null && response.isSuccess()) {
                    routeByThirdSdk(mapViewId, response, startPoint, endPoint,callback);
                } else {
                    routeByThirdSdk(mapViewId, null, startPoint, endPoint,callback);
                }
                GlobalMapDataTracker.Companion.getInstance().incrementAi();
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                routeByThirdSdk(mapViewId, null, startPoint, endPoint,callback);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Code -101 skips the default failure handling, but the SDK fallback and the
                // failure counter still run.
                if (baseEntity.getCode() != -101) {
                    super.onFail(baseEntity);
                }
                routeByThirdSdk(mapViewId, null, startPoint, endPoint,callback);
                GlobalMapDataTracker.Companion.getInstance().incrementAiFail();
            }

            @Override
            public void onNetError(Exception e) {
                // Network errors fall back to the SDK without touching the AI counters.
                super.onNetError(e);
                routeByThirdSdk(mapViewId, null, startPoint, endPoint,callback);
            }
        });
    }

    /**
     * ai算路结果为空时用地图sdk算路,否则直接回传ai算路结果
     */
    public void routeByThirdSdk(String mapId, final DDETAEntity ddEntity, final LatLng startPoint, final LatLng endPoint,ResultCallback callback) {

        // The map view is found only when mapId is non-empty and the stored native view's view is
        // a DiDaMapViewProxy.
        DiDaMapViewProxy mapViewProxy = null;
        if (!TextUtils.isEmpty(mapId)) {
            PlatformView nativeView = ThreshNativeViewStore.INSTANCE.getNativeView(mapId);
            if (nativeView != null && nativeView.getView() instanceof DiDaMapViewProxy) {
                mapViewProxy = (DiDaMapViewProxy) nativeView.getView();
            }
        }
        // With no AI result, the SDK needs both the proxy and its map; if either is missing, the
        // caller is never answered.
        if (ddEntity == null && mapViewProxy != null && mapViewProxy.getDdMap() != null) {

            // Request time in whole seconds since the epoch.
            Long startPointMs = System.currentTimeMillis() / 1000L;
            ReqWayPoint start = new ReqWayPoint(startPoint.getBD().lat, startPoint.getBDLatLng().lng, 0, startPoint.getPointStatus());
            ReqWayPoint end = new ReqWayPoint(endPoint.getBD().lat, endPoint.getBD().lng, 0, endPoint.getPointStatus());

            // RouteResultRunnable later reads the bridge, callback and both points back from this
            // RouteCallback and answers through onResult.
            mapViewProxy.getDdMap().searchRoute(true, start, end, "driverOrder",  startPointMs,new RouteCallback(this, callback, startPoint, endPoint));

        } else if (ddEntity != null) {
            // routeStatus 0 marks the route as coming from the AI service; the label is copied
            // only from the first res entry, when there is one.
            ddEntity.routeStatus = 0;
            ddEntity.startPoint = startPoint;
            ddEntity.endPoint = endPoint;
            List<ElveRiaEntity.Res> res = ddEntity.res;
            if (res != null && res.size() > 0) {
                ElveRiaEntity.Res elveRia = res.get(0);
                ddEntity.label = elveRia.label;
            }
            onResult(true, ddEntity,callback);
        }
    }

    /**
     * Answers code 0 with the route as JSON under "route", or -1 with an empty map. Nothing is
     * sent without a callback or once the host activity is gone.
     */
    final void onResult(boolean isSuccess, DDETAEntity ddEntity,ResultCallback callback) {
        if (callback == null || !checkActivityIsAlive()) return;

        HashMap<String, Object> hashMap = new HashMap<>();

        // A null point list still yields a response, with an empty "points" array; each point is
        // converted with getBDLatLng.
        if (isSuccess && ddEntity != null) {
            MapRouteEntity mapRouteEntity = new MapRouteEntity();
            List<LatLng> points = new ArrayList<>();
            if (ddEntity.getPoints() != null) {
                for (int i = 0; i < ddEntity.getPoints().size(); i++) {
                    points.add(ddEntity.getPoints().get(i).getBDLatLng());
                }
            }
            mapRouteEntity.distance = ddEntity.getDistance();
            mapRouteEntity.duration = ddEntity.getDuration();
            mapRouteEntity.routeStatus = ddEntity.getRouteStatus();
            mapRouteEntity.points = points;
            mapRouteEntity.label = ddEntity.label;
            // The route travels as a JSON string under "route", not as a nested map.
            hashMap.put("route", GsonUtil.toJson(mapRouteEntity));
            callback.respond(0, "", hashMap);
        } else {
            callback.respond(-1, "", hashMap);
        }
    }

    /**
     * The route shape serialized into the "route" reply; isStart, weight and isHighLight are never
     * set by onResult, so they keep their defaults false, 0 and false.
     */
    public static class MapRouteEntity implements Serializable {
        public double distance;
        public double duration;
        public List<LatLng> points = null;
        public int routeStatus = 0;  //  0 ai算路    1 地图sdk算路
        public String label;
        public boolean isStart;
        public int weight;
        public boolean isHighLight;
    }
}
