/*
 * Handles reverse-geocode results for one request: onGeoResult re-issues the same param through
 * the geocoder while results come back empty, using the static retry counter in DiDaGeoCoder. On a
 * non-empty result it hands the result, the candidate points, the request context and the map
 * controller to DiDaGeoCoder.processReverseResult, along with a SecondRequestCallback that wraps
 * this object. Each non-empty result is also reported as an analytics event, and network timeouts
 * go to a separate position-failure event. The fields are public so SecondRequestCallback can
 * reuse the same param, callback and controller for a follow-up request.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.SearchResult;
import com.belralor.booking.entity.GeoCoderRequestParam;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import app.util.CollectionUtils;
import app.util2.AdReporter;
import app.cache.LocationHelper;
import com.belralor.booking.me.controller.UserManager;
import app.core.location.LocationService;
import map.search.service.GeoCoder;
import shared.base.mapkit.map.geocoder.GeoCoderListener;
import map.search.service.ResultProvider;
import app.geocode.tencent.TencentReverseGeocoder;
import map.controller.MapController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逆地理编码回调：结果为空时重试，拿到结果后交给二次解析策略处理，并上报埋点。
 */
public final class ReverseGeoCallback implements GeoCoderListener {

    /**
     * Geocoder that issued the request; it is reused for retries and destroyed once a result is
     * handled or the retries run out.
     */
    public final GeoCoder geoCoder;

    /**
     * 逆地理请求参数（含经纬度）
     */
    public final DDGeoCoderParam param;

    /**
     * 最终输出回调，用于返回 POI 结果
     */
    public final DiDaGeoCoder.GeoCoderCallback callback;

    /**
     * 候选点位列表，供二次解析策略使用
     */
    public final List points;

    /**
     * 外部传入的 MapController，用于创建二次解析策略
     */
    public final MapController mapController;

    /**
     * 单次请求的上下文参数，如是否二次请求、中心点等
     */
    public final GeoCoderRequestParam requestParam;

    // region 构造
    public ReverseGeoCallback(GeoCoder geoCoder, DDGeoCoderParam param, DiDaGeoCoder.GeoCoderCallback callback, List points, MapController mapController, GeoCoderRequestParam requestParam) {
        this.geoCoder = geoCoder;
        this.param = param;
        this.callback = callback;
        this.points = points;
        this.mapController = mapController;
        this.requestParam = requestParam;
    }
    // endregion

    @Override
    public void onGeoResult(ResultProvider result) {
        // The counter is static and shared, so it counts across requests, and it is reset only
        // when a non-empty result arrives. Starting from 0, empty results raise it to 1, 2 and 3,
        // and each of those re-issues the request; the fourth empty result takes it to 4 and gives
        // up.
        DiDaGeoCoder.retryCount++;
        if (result == null || result.getResult() == null) {
            // 重试 3 次后回调 onFail
            if (DiDaGeoCoder.retryCount <= 3) {
                // Returns right after re-issuing, so the tracking and destroy below don't run
                // while a retry is pending.
                geoCoder.geocode(param);
                return;
            } else {
                // Records the failed coordinate before notifying failure, with source "2" for the
                // Tencent geocoder and "1" otherwise.
                DiDaGeoCoder.trackReverseGeoCode(param == null ? null : param.getLatLng(), geoCoder != null && geoCoder instanceof TencentReverseGeocoder ? "2" : "1");
                callback.onFail();
                geoCoder.destroy();
            }
        } else {
            DiDaGeoCoder.retryCount = 0;
            // 保证外层 callback 不为 null 后再解析结果
            if (callback != null) {
                // Further parsing and the final POI callback go through SecondRequestCallback,
                // which keeps this result so it can be handed back if the strategy fails.
                DiDaGeoCoder.processReverseResult(points, param, result, new SecondRequestCallback(this, result), requestParam, mapController);
            }

        }

        // 事件跟踪：正常上报或定位超时失败
        if (result != null && result.getResult() != null) {
            // Tracking runs only for a non-empty result; a network timeout goes to the
            // position-failure event instead of the reverse-geocode event.
            if (result.getResult().error != SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                Map<String, Object> kvs = new HashMap<String, Object>();
                // 上报请求经纬度
                if (param != null && param.getLocation() != null) {
                    kvs.put("lat", param.getLocation().getBDLatLng().getBD().lat);
                    kvs.put("lng", param.getLocation().getBDLatLng().getBD().lng);
                }
                // code is the ordinal of the error enum, or null when no error is set.
                kvs.put("code", result.getResult() == null || result.getResult().error == null ? null : result.getResult().error.ordinal());
                kvs.put("type", 1);
                // 上报返回的第一个 POI 名称
                if (result.getResult() != null && result.getResult().getPoiList() != null && CollectionUtils.size(result.getResult().getPoiList()) > 0 && result.getResult().getPoiList().get(0) != null && !TextUtils.isEmpty(((DDPoiInfo) result.getResult().getPoiList().get(0)).getName())) {
                    kvs.put("address", ((DDPoiInfo) result.getResult().getPoiList().get(0)).getName() + "");
                }
                // 上报返回的 POI uid 列表
                if (result.getResult() != null && result.getResult().getPoiList() != null) {
                    // Null entries are skipped, so the uid list can be shorter than the POI list;
                    // without a POI list, an empty string is sent instead.
                    List<String> uid = new ArrayList<>();
                    for (int i = 0; i < result.getResult().getPoiList().size(); i++) {
                        if (result.getResult().getPoiList().get(i) != null) {
                            uid.add(((DDPoiInfo) result.getResult().getPoiList().get(i)).getUid());
                        }
                    }
                    kvs.put("search_list", uid);
                } else {
                    kvs.put("search_list", "");
                }
                // Maps fromType 1 to 2, 2 to 1 and any other value to 0.
                kvs.put("fromType", DiDaGeoCoder.fromType == 1 ? 2 : (DiDaGeoCoder.fromType == 2 ? 1 : 0));
                if (geoCoder != null) {
                    kvs.put("geocode_source", (geoCoder != null && geoCoder instanceof TencentReverseGeocoder) ? "2" : "1");
                } else {
                    kvs.put("geocode_source", "1");
                }
                AdReporter.onEvent(DiDaApplicationContext.context, "ckd_reverse_geo_code", kvs);
            } else {
                // 网络超时时上报定位失败埋点
                Map<String, Object> kvs = new HashMap<String, Object>();
                if (param != null && param.getLocation() != null) {
                    kvs.put("lat", param.getLocation().getBDLatLng().getBD().lat);
                    kvs.put("lng", param.getLocation().getBDLatLng().getBD().lng);
                }
                // Here type is the source of the last cached location, not the constant 1 used in
                // the normal event.
                DDLocation ddLocation = LocationHelper.getInstance().getLocation();
                if (ddLocation != null) {
                    // 上报获取的坐标的类型
                    kvs.put("type", ddLocation.getFrom());
                }
                kvs.put("", LocationService.getInstance().isGpsEnabled() ? 1 : 0);
                kvs.put("", LocationService.getInstance().getStatusFlags());
                kvs.put("role", UserManager.getCurrentRole());
                AdReporter.onEvent(DiDaApplicationContext.context, "ckd_position_fail_rcode", kvs);
            }
        }
        // Reached after a non-empty result and after giving up on retries.
        geoCoder.destroy();
    }

    @Override
    public void onFail() {
        if (callback != null) {
            // Failure is delivered as a null POI and a null result, and list callbacks get a null
            // wrapper and a null list; the failure is tracked only when a coordinate is present.
            callback.onPoiResult(null, null);
            if (callback instanceof DiDaGeoCoder.PoiListCallback) {
                ((DiDaGeoCoder.PoiListCallback) callback).onPoiList((PoiInfoWrapper) null, null);
            }
            if (param != null && param.getLatLng() != null) {
                DiDaGeoCoder.trackReverseGeoCode(param.getLatLng(), geoCoder != null && geoCoder instanceof TencentReverseGeocoder ? "2" : "1");
            }
        }
    }
}
