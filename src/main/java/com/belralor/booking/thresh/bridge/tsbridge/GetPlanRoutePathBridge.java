/*
 * Plans a route between two points and reports it through the callback as a JSON MapRouteEntity.
 * invoke parses the points, assigns point statuses, and calls requestDDEta. That method queries
 * the throttled "routebyscene" service. Any non-successful answer or failure falls back to
 * routeByThirdSdk, which either uses the server result or asks the map view's SDK through
 * RouteCallback. RouteCallback and RouteResultTask later call onResult. onResult converts the
 * points to BD coordinates and delivers code 0, or delivers -1 on failure. Results are dropped
 * once the host activity is gone.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.evterix.didamap.util.GlobalMapDataTracker;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.DDETAEntity;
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

/**
 * 路线规划
 */
public class GetPlanRoutePathBridge implements INativeBridge {
    private WeakReference<DidaThreshContainer> didaThreshContainerWeakReference = null;

    public GetPlanRoutePathBridge(WeakReference<DidaThreshContainer> weakReference){
        didaThreshContainerWeakReference = weakReference;
    }

    /**
     * The activity counts as alive only if the container and its host activity exist and the
     * activity is neither destroyed nor finishing.
     */
    private boolean checkActivityIsAlive() {
        if (didaThreshContainerWeakReference == null
                || didaThreshContainerWeakReference.get() == null
                || didaThreshContainerWeakReference.get().getHostActivity() == null
                || didaThreshContainerWeakReference.get().getHostActivity().isDestroyed()
                || didaThreshContainerWeakReference.get().getHostActivity().isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * Returns without invoking the callback when there is no callback or the activity is not
     * alive. Success needs both the flag and a non-null entity. Failure sends -1 with an empty
     * map.
     */
    final void onResult(boolean success, DDETAEntity eta, ResultCallback callback){
        if (callback == null || !checkActivityIsAlive())
            return;
        HashMap<String, Object> param = new HashMap<>();
        if (success && eta != null) {
            List<LatLng> points = new ArrayList<>();
            if(eta.getPoints() != null) {
                for (int j = 0; j < eta.getPoints().size(); j++) {
                    LatLng bdPoint = eta.getPoints().get(j).getBDLatLng();
                    points.add(bdPoint);
                }
            }
            // weight, isHighLight and isStart are not set here, so they serialize as 0 and false.
            MapRouteEntity mapRouteEntity = new MapRouteEntity();
            mapRouteEntity.distance = eta.getDistance();
            mapRouteEntity.duration = eta.getDuration();
            mapRouteEntity.points = points;
            mapRouteEntity.lightcnt = eta.getTrafficLight();
            param.put("routeEntity", GsonUtil.toJson(mapRouteEntity));

            callback.onResult(0,"",param);
        } else {
            //返回规划路径失败
            callback.onResult(-1,"",param);
        }
    }

    /**
     * 请求路径规划
     * @param sourcePoint 起点
     * @param destPoint 终点
     * @param uTime 出发时间
     * @param status 起终点类型，为空时取两点自身的类型
     * @param callback ResultCallback
     */
    private void requestDDEta(final String mapViewId, final LatLng sourcePoint, final LatLng destPoint, final String uTime, String scene, String status, final boolean isHighLight, final boolean isStart, final ResultCallback callback) {

        // Only strictly positive latitudes and longitudes pass. On rejection the method returns
        // without invoking the callback.
        if(sourcePoint == null || destPoint == null || TextUtils.isEmpty(uTime) || sourcePoint.lat <= 0 || sourcePoint.lng <= 0 || destPoint.lat <= 0 || destPoint.lng <= 0){
            return;
        }

        final Map<String, String> params = new HashMap<>();
        // Longitude comes first in each pair. For example, a source at lat 30.5, lng 114.3 and a
        // destination at lat 30.6, lng 114.4 give ".../114.3,30.5;114.4,30.6".
        String url = "ai/ai_map/routebyscene/" + sourcePoint.lng + "," + sourcePoint.lat + ";" + destPoint.lng + "," + destPoint.lat;

        String pointStatus;
        // An empty status falls back to the points' own statuses. For example, a non-highlight
        // start route gives "1,2".
        if(TextUtils.isEmpty(status)){
            pointStatus = sourcePoint.getPointStatus() + "," + destPoint.getPointStatus();
        }else{
            pointStatus = status;
        }
        params.put("status", pointStatus);
        params.put("city", "0,0");
        params.put("reqcds", "0");
        params.put("respcds", "0");
        params.put("cid", UserManager.getCid());   //用户标识
        params.put("scene", scene);//路径规划场景值
        params.put("timestamp", uTime);   //时间戳

        (ApiThrottle.getInstance()).requestWithThrottle(url, params, new NetClient.RawCallback<DDETAEntity>() {
            @Override
            public void onRawResponse(Request mRequest, Response mResponse) {
                // A 429 response records a demotion strategy under this endpoint's throttle key.
                if (mResponse != null && mResponse.code() == 429) {
                    final DemotionStrategyEntity entity = new DemotionStrategyEntity();
                    entity.setKey(ApiThrottle.getInstance().getUrlKey("ai/ai_map/routebyscene/"));
                    entity.setNetCode(mResponse.code());
                    DemotionStrategyManager.Companion.getInstance().putStrategy(entity);
                }

                // Every non-200 response is reported as a tracking event carrying the HTTP code.
                if (mResponse != null && mResponse.code() != 200) {
                    Map<String, Object> work = new HashMap<>();
                    work.put("error_code", mResponse.code());
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_ai_service_error", work);
                }
            }

            @Override
            public void onResponse(DDETAEntity response) {
                // A non-success body passes null, so the SDK fallback is used. The AI counter
                // below is incremented for every parsed response, whether it succeeded or not.
                if (response != null && response.isSuccess()) {
                    routeByThirdSdk(mapViewId, response, sourcePoint, destPoint, isHighLight, isStart, callback);
                } else {
                    routeByThirdSdk(mapViewId, null, sourcePoint, destPoint, isHighLight, isStart, callback);
                }

                GlobalMapDataTracker.Companion.getInstance().incrementAi();
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                routeByThirdSdk(mapViewId, null, sourcePoint, destPoint, isHighLight, isStart, callback);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                routeByThirdSdk(mapViewId, null, sourcePoint, destPoint, isHighLight, isStart, callback);
                GlobalMapDataTracker.Companion.getInstance().incrementAiFail();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                routeByThirdSdk(mapViewId, null, sourcePoint, destPoint, isHighLight, isStart, callback);
            }
        });
    }

    @Override
    public Object invoke(String code, String functionName, Map<String, Object> params, ResultCallback callback) {
        LatLng sourcePoint = null;
        // The points must arrive as JSON strings. Any other type leaves the point null, and invoke
        // returns without a callback.
        if(params.get("fromPoint") instanceof String){
            sourcePoint = GsonUtil.fromJson((String)params.get("fromPoint"), LatLng.class);
        }
        LatLng destPoint = null;
        if(params.get("toPoint") instanceof String){
            destPoint = GsonUtil.fromJson((String)params.get("toPoint"), LatLng.class);
        }
        String mapViewId = BridgeParamsParseUtils.getString(params.get("mapViewId"));
        boolean startIsReceive = BridgeParamsParseUtils.getBoolean(params.get("startIsReceive"));
        boolean endIsReceive = BridgeParamsParseUtils.getBoolean(params.get("endIsReceive"));
        if(sourcePoint==null||destPoint==null){
            return null;
        }
        String departureTime = BridgeParamsParseUtils.getString(params.get("departureTime"));
        String scene = BridgeParamsParseUtils.getString(params.get("scene"));
        String sstatus = BridgeParamsParseUtils.getString(params.get("sstatus"));
        String estatus = BridgeParamsParseUtils.getString(params.get("estatus"));
        String status;
        // An explicit status is used only when both parts are present. For example, "1" and "3"
        // give "1,3". If either part is empty, the status is "" and requestDDEta derives it from
        // the points.
        if(!TextUtils.isEmpty(sstatus) && !TextUtils.isEmpty(estatus)){
            status = sstatus + "," + estatus;
        }else {
            status = "";
        }
        boolean isHighLight = BridgeParamsParseUtils.getBoolean(params.get("isHighLight"));
        boolean isStart = BridgeParamsParseUtils.getBoolean(params.get("isStart"));

        // Creates fresh points tagged TYPE.BAIDU from the parsed lat and lng values only.
        LatLng startLatLng = new LatLng(sourcePoint.lat, sourcePoint.lng, TYPE.BAIDU);
        LatLng endLatLng = new LatLng(destPoint.lat, destPoint.lng, TYPE.BAIDU);
        // For a non-highlight route, isStart maps start and end to 1 and 2, otherwise to 3 and 4.
        // For a highlight route, each end becomes 2 if its receive flag is set, otherwise 3.
        if(!isHighLight){
            startLatLng.setPointStatus(isStart ? 1 : 3);
            endLatLng.setPointStatus(isStart ? 2 : 4);
        }else{
            startLatLng.setPointStatus(startIsReceive ? 2 : 3);
            endLatLng.setPointStatus(endIsReceive ? 2 : 3);
        }

        requestDDEta(mapViewId, startLatLng, endLatLng,
                departureTime, scene, status,
                isHighLight, isStart, callback);
        // The route is always delivered asynchronously; this return value carries nothing.
        return null;
    }

    /**
     * 调用sdk的路线规划
     *
     */
    public void routeByThirdSdk(String mapViewId, final DDETAEntity ddetaEntity, final LatLng start, final LatLng end, final boolean isHighLight, final boolean isStart, ResultCallback callback) {
        DiDaMapViewProxy mapViewProxy = null;
        // The map view is resolved from the native view store by id. The proxy stays null when the
        // id is empty, unknown, or not a DiDaMapViewProxy.
        if (!TextUtils.isEmpty(mapViewId)) {
            PlatformView platformView = ThreshNativeViewStore.INSTANCE.getNativeView(mapViewId);
            if (platformView != null && platformView.getView() instanceof DiDaMapViewProxy) {
                mapViewProxy = ((DiDaMapViewProxy) platformView.getView());
            }
        }
        // Without a server result, the SDK is asked for a route, and RouteCallback routes the
        // answer back to onResult. Without both a server result and a map, neither branch runs and
        // the callback is never invoked.
        if (ddetaEntity == null && mapViewProxy != null && mapViewProxy.getDdMap() != null) {
            // The SDK start time is given in epoch seconds.
            Long startTime = System.currentTimeMillis() / 1000;
            ReqWayPoint fromPoint = new ReqWayPoint(start.getBD().lat, start.getBDLatLng().lng, 0, start.getPointStatus());
            ReqWayPoint toPoint = new ReqWayPoint(end.getBD().lat, end.getBD().lng, 0, end.getPointStatus());
            mapViewProxy.getDdMap().requestRouteBetween(true, fromPoint, toPoint, "driverOrder", startTime, new RouteCallback(
                    GetPlanRoutePathBridge.this,
                    callback,
                    start,
                    end,
                    isHighLight,
                    isStart
            ));
        } else if (ddetaEntity != null) {
            // The request context is copied onto the server result before it is delivered.
            ddetaEntity.startPoint = start;
            ddetaEntity.endPoint = end;
            ddetaEntity.isHighLight = isHighLight;
            ddetaEntity.isStart = isStart;
            onResult(true, ddetaEntity, callback);
        }

    }

    /**
     * Gson serializes this class as the "routeEntity" JSON. Its private constructor limits
     * creation to the enclosing bridge.
     */
    public static class MapRouteEntity implements Serializable {
        public double distance;
        public double duration;
        public List<LatLng> points = null;
        public int lightcnt;
        public int weight;
        public boolean isHighLight;
        public boolean isStart;

        private MapRouteEntity() {}
    }
}
