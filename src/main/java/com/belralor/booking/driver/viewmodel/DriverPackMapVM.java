/*
 * Fetches a driving route between two points for a packed order and publishes it as a DDETAEntity
 * through entityLiveData. requestRoute asks the route engine through ServiceDemotionManager. A
 * successful response reaches applyRouteResult as is, while an unsuccessful body, a failure or a
 * network error reaches it as null. On null, applyRouteResult asks the map view's map for an SDK
 * driving route, and RouteCallback later publishes that route through publishEntity; without a
 * usable map it publishes null at once. Each published entity is tagged with the request's
 * endpoints, flags and request number, and is set on the LiveData inside a Runnable given to
 * UiHandler.
 */
package com.belralor.booking.driver.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.evterix.didamap.util.GlobalMapDataTracker;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.DDETAEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;
import app.net.NetClient;
import app.net.ServiceDemotionManager;
import app.util2.AdReporter;
import app.util2.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class DriverPackMapVM extends BaseViewModel {
    /**
     * Robust hot-patch hook: when a patch is loaded for a method, its PatchProxy.proxy check
     * reports isSupported, the patch supplies the result and the original body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * publicEntity is this same object typed as LiveData, so observers holding publicEntity can
     * read results but cannot set them.
     */
    public MutableLiveData<DDETAEntity> entityLiveData = new MutableLiveData<>();
    public LiveData<DDETAEntity> publicEntity = entityLiveData;
    /**
     * 请求自研路径规划，失败时降级到地图 SDK 路径规划
     */
    public void requestRoute(
            LatLng start,
            LatLng end,
            String timestamp,
            String extra,
            boolean isHighLight,
            boolean isStart,
            int requestNum,
            DiDaMapView view
    ) {
        if (PatchProxy.proxy(new Object[]{start, end, timestamp, extra, new Byte(isHighLight ? (byte) 1 : (byte) 0), new Byte(isStart ? (byte) 1 : (byte) 0), requestNum, view}, this, changeQuickRedirect, false, 8829, new Class[]{LatLng.class, LatLng.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE, DiDaMapView.class}, Void.TYPE).isSupported) {
            return;
        }
        System.out.println("DDTag,打包单请求自研路径规划");
        AppLogger.INSTANCE.infoTagged("map", "打包单请求自研路径规划接口");

        // Missing endpoints or an empty timestamp end the call before any network request. Null is
        // posted so observers still get an answer for this attempt, and no SDK fallback is tried.
        if (start == null
                || end == null
                || TextUtils.isEmpty(timestamp)) {
            entityLiveData.postValue(null);
            return;
        }
        // Every request value is a string; the two points are serialized into one JSON array
        // string, start first and end second, using the coordinates returned by getBDLatLng.
        Map<String, String> params = new HashMap<>();
        List<Map<String, Object>> points = new ArrayList<>();
        Map<String, Object> startPoint = new HashMap<>();
        startPoint.put("lng", start.getBDLatLng().lng);
        startPoint.put("lat", start.getBDLatLng().lat);
        points.add(startPoint);
        Map<String, Object> endPoint = new HashMap<>();
        endPoint.put("lng", end.getBDLatLng().lng);
        endPoint.put("lat", end.getBDLatLng().lat);
        points.add(endPoint);
        params.put("points", JsonUtils.toJson(points));
        params.put("timestamp", timestamp);
        // Fixed engine options: String.valueOf turns the booleans into "false" and "true" and
        // reqcds into "0".
        params.put("features", String.valueOf(false));
        params.put("eta", String.valueOf(true));
        params.put("weight", "price");
        params.put("overview", "full");
        params.put("dropoff", String.valueOf(false));
        params.put("reqcds", String.valueOf(0));
        // The same path string is used in onRawResponse to build the demotion key, so the two must
        // change together.
        ServiceDemotionManager.getInstance().request("carpool/poi/routeEngine/distance", params, new NetClient.RawResponseCallback<DDETAEntity>(){
            @Override
            public void onResponse(DDETAEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8834, new Class[]{DDETAEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a non-null entity whose isSuccess is true is used directly; an unsuccessful
                // body is treated like a failure and passes null, so the SDK route is used.
                if (entity != null && entity.isSuccess()) {
                    applyRouteResult(
                            entity,
                            start,
                            end,
                            isHighLight,
                            isStart,
                            extra,
                            requestNum,
                            view
                    );
                } else {
                    applyRouteResult(
                            null,
                            start,
                            end,
                            isHighLight,
                            isStart,
                            extra,
                            requestNum,
                            view
                    );
                }
                // Counted on every onResponse, success or not. Only onFail increments the failure
                // counter, so network errors and default failures are counted by neither.
                GlobalMapDataTracker.Companion.getInstance().incrementAi();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 8835, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The superclass handler runs first, then the same SDK fallback as for an
                // unsuccessful response.
                super.onFail(baseEntity);
                applyRouteResult(
                        null,
                        start,
                        end,
                        isHighLight,
                        isStart,
                        extra,
                        requestNum,
                        view
                );
                GlobalMapDataTracker.Companion.getInstance().incrementAiFail();
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8836, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Network exceptions also fall back to the SDK route, with no tracker count.
                super.onNetError(e);
                applyRouteResult(
                        null,
                        start,
                        end,
                        isHighLight,
                        isStart,
                        extra,
                        requestNum,
                        view
                );
            }

            @Override
            public void onDefaultFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8837, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDefaultFail();
                applyRouteResult(
                        null,
                        start,
                        end,
                        isHighLight,
                        isStart,
                        extra,
                        requestNum,
                        view
                );
            }

            @Override
            public void onRawResponse(Request request, Response response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 8833, new Class[]{Request.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 单个接口置灰：只针对当前发起请求的URL，来置灰。
                if (response != null) {
                    // HTTP 429 stores a DemotionStrategyEntity keyed by this request path with the
                    // status code, so DemotionStrategyManager throttles only this URL.
                    if (response.code() == 429) {
                        DemotionStrategyEntity entity = new DemotionStrategyEntity();
                        entity.setKey(ServiceDemotionManager.getInstance().getKey("carpool/poi/routeEngine/distance"));
                        entity.setNetCode(response.code());
                        DemotionStrategyManager.Companion.getInstance().putStrategy(entity);
                    }
                    // Any status other than 200, including 429, is also reported as a
                    // ckd_ai_service_error event carrying the code. For example, a 503 sends only
                    // the event, while a 429 sends the event and also records the strategy.
                    if (response.code() != 200) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("error_code", response.code());
                        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_ai_service_error", params);
                    }
                    return;
                }
            }
        });
    }

    /**
     * 处理路径结果
     */
    public void applyRouteResult(DDETAEntity entity,
                                 LatLng startPoint,
                                 LatLng endPoint,
                                 boolean isHighLight,
                                 boolean isStart,
                                 String extra,
                                 int requestNum,
                                 DiDaMapView mapView
    ) {
        if (PatchProxy.proxy(new Object[]{entity, startPoint, endPoint, new Byte(isHighLight ? (byte) 1 : (byte) 0), new Byte(isStart ? (byte) 1 : (byte) 0), extra, requestNum, mapView}, this, changeQuickRedirect, false, 8830, new Class[]{DDETAEntity.class, LatLng.class, LatLng.class, Boolean.TYPE, Boolean.TYPE, String.class, Integer.TYPE, DiDaMapView.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null entity means the engine result is unusable, so the route must come from the map
        // SDK.
        if (entity == null) {
            System.out.println("DDTag,打包单请求第三方第三方 SDK 数据，或者降级使用第三方 SDK 数据");
            AppLogger.INSTANCE.infoTagged("map", "打包单请求第三方 SDK 数据");

            // With no map view or no map on it, the SDK cannot be asked, so null is published
            // right away.
            if (mapView == null || mapView.getDdMap() == null) {
                if (entity != null) {
                    entity.startPoint = startPoint;
                    entity.endPoint = endPoint;
                    entity.isHighLight = isHighLight;
                    entity.isStart = isStart;
                    entity.currentIndex = requestNum;
                }
                postEntity(entity);
                return;
            }
            // searchRoute answers later through RouteCallback, which carries this view model and
            // the request context so that the SDK result is tagged and published through
            // publishEntity. The entity handed over here is null.
            mapView.getDdMap().searchRoute(PlanEnum.DRIVINGROUTE, true, startPoint, endPoint, new RouteCallback(this, entity, startPoint,
                    endPoint, isHighLight, isStart, requestNum));
        } else {
            AppLogger.INSTANCE.infoTagged("map", "打包单直接返回自研数据.");
            // The engine entity is tagged in place with the request's endpoints, flags and
            // requestNum as currentIndex before it is posted. Observers therefore receive the same
            // instance the network callback produced, carrying the request it belongs to.
            if (entity != null) {
                entity.startPoint = startPoint;
                entity.endPoint = endPoint;
                entity.isHighLight = isHighLight;
                entity.isStart = isStart;
                entity.currentIndex = requestNum;
                postEntity(entity);
            }
        }
    }

    /**
     * 抽样途径点
     */
    private List<LatLng> samplePoints(DDETAEntity entity) {
        // Picks evenly spaced way points from the engine polyline by index, and the count grows
        // with entity.distance. There are none up to 2000, one above that up to 5000, two up to
        // 10000, five up to 50000 and eight beyond (2km, 5km, 10km and 50km per the branch
        // comments).
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8831, new Class[]{DDETAEntity.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<LatLng> midList = new ArrayList<>();
        // A null entity or an empty point list gives an empty list, not null.
        if (entity == null) {
            return midList;
        }

        List<DDETAEntity.Points> points = entity.points;
        if (points == null || points.isEmpty()) {
            return midList;
        }
        if (entity.distance <= 2000) {
            // 距离小于2km直接取起点、终点就可以,不用取中间两个点
        } else if (entity.distance > 2000 && entity.distance <= 5000) {
            //2km-5km, 只取中间一个点
            LatLng latLng1 = new LatLng(entity.points.get(entity.points.size() / 2).lat.doubleValue(), entity.points.get(entity.points.size() / 2).lng.doubleValue(), TYPE.TENCENT);
            midList.add(latLng1);
            System.out.println("DDTag,当前使用一个途径点");
        } else if (entity.distance > 5000 && entity.distance <= 10000) {
            //5km-10km, 取中间两个点
            LatLng latLng1 = new LatLng(entity.points.get(entity.points.size() / 3).lat.doubleValue(), entity.points.get(entity.points.size() / 3).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng2 = new LatLng(entity.points.get(entity.points.size() / 3 * 2).lat.doubleValue(), entity.points.get(entity.points.size() / 3 * 2).lng.doubleValue(), TYPE.TENCENT);
            midList.add(latLng1);
            midList.add(latLng2);
            System.out.println("DDTag,当前使用两个途径点");
        } else if (entity.distance > 10000 && entity.distance <= 50000) {
            //10km-50km, 取5个点
            LatLng latLng1 = new LatLng(entity.points.get(entity.points.size() / 5).lat.doubleValue(), entity.points.get(entity.points.size() / 5).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng2 = new LatLng(entity.points.get(entity.points.size() / 5 * 2).lat.doubleValue(), entity.points.get(entity.points.size() / 5 * 2).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng3 = new LatLng(entity.points.get(entity.points.size() / 5 * 3).lat.doubleValue(), entity.points.get(entity.points.size() / 5 * 3).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng4 = new LatLng(entity.points.get(entity.points.size() / 5 * 4).lat.doubleValue(), entity.points.get(entity.points.size() / 5 * 4).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng5 = new LatLng(entity.points.get(entity.points.size() / 5 * 5 - 1).lat.doubleValue(), entity.points.get(entity.points.size() / 5 * 5 - 1).lng.doubleValue(), TYPE.TENCENT);
            midList.add(latLng1);
            midList.add(latLng2);
            midList.add(latLng3);
            midList.add(latLng4);
            midList.add(latLng5);
            System.out.println("DDTag,当前使用四个途径点");
        } else {
            //50km以上, 取中间8个点
            LatLng latLng1 = new LatLng(entity.points.get(entity.points.size() / 9).lat.doubleValue(), entity.points.get(entity.points.size() / 9).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng2 = new LatLng(entity.points.get(entity.points.size() / 9 * 2).lat.doubleValue(), entity.points.get(entity.points.size() / 9 * 2).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng3 = new LatLng(entity.points.get(entity.points.size() / 9 * 3).lat.doubleValue(), entity.points.get(entity.points.size() / 9 * 3).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng4 = new LatLng(entity.points.get(entity.points.size() / 9 * 4).lat.doubleValue(), entity.points.get(entity.points.size() / 9 * 4).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng5 = new LatLng(entity.points.get(entity.points.size() / 9 * 5).lat.doubleValue(), entity.points.get(entity.points.size() / 9 * 5).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng6 = new LatLng(entity.points.get(entity.points.size() / 9 * 6).lat.doubleValue(), entity.points.get(entity.points.size() / 9 * 6).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng7 = new LatLng(entity.points.get(entity.points.size() / 9 * 7).lat.doubleValue(), entity.points.get(entity.points.size() / 9 * 7).lng.doubleValue(), TYPE.TENCENT);
            LatLng latLng8 = new LatLng(entity.points.get(entity.points.size() / 9 * 8 - 1).lat.doubleValue(), entity.points.get(entity.points.size() / 9 * 8 - 1).lng.doubleValue(), TYPE.TENCENT);
            midList.add(latLng1);
            midList.add(latLng2);
            midList.add(latLng3);
            midList.add(latLng4);
            midList.add(latLng5);
            midList.add(latLng6);
            midList.add(latLng7);
            midList.add(latLng8);
            System.out.println("DDTag,当前使用八个途径点");
        }
        return midList;
    }
    /**
     * Static entry used by RouteCallback and RouteResultTask to publish SDK results for a given
     * view model, since postEntity is private.
     */
    public static void publishEntity(final DriverPackMapVM mapVM,final DDETAEntity entity) {
        mapVM.postEntity(entity);
    }
    /**
     * LiveData.setValue must run on the main thread. Here it runs inside the Runnable handed to
     * UiHandler, not on the calling network or executor thread.
     */
    private void postEntity(final DDETAEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8832, new Class[]{DDETAEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8841, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                entityLiveData.setValue(entity);
            }
        });
    }

}
