/*
 * Receives the outcome of the second-pass reverse strategy for a result that ReverseGeoCallback
 * has already handled, and finishes the request through that outer object's callback. A new center
 * restarts reverse geocoding from that point as a second request. A POI or a failure goes to the
 * outer callback together with the first-pass result held in provider, and list callbacks also get
 * that result's list when it has entries.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.entity.GeoCoderRequestParam;
import com.belralor.booking.entity.PoiInfoWrapper;

import app.map.reverse.ReverseStrategy;
import app.xlog.AppLogger;
import map.search.service.ResultProvider;

/**
 * 二次解析策略的回调：策略给出新中心点时发起二次逆地理请求，给出 POI 或失败时回调外层。
 */
public class SecondRequestCallback implements ReverseStrategy.ReverseCallback {

    final ReverseGeoCallback outer;

    final ResultProvider provider;

    public SecondRequestCallback(ReverseGeoCallback outer, ResultProvider provider) {
        this.outer = outer;
        this.provider = provider;
    }

    @Override
    public void onLocation(@Nullable LatLng center) {
        if (outer.param != null) {
            // Overwrites the coordinate on the param object shared with the outer callback, so the
            // follow-up request and any later tracking use the new center.
            outer.param.setLatLng(center);
        }
        // 用策略给出的新中心点发起二次逆地理请求
        GeoCoderRequestParam requestParam = new GeoCoderRequestParam();
        // The follow-up carries isSecondRequest and the new center, and passes null for the
        // geocoder argument.
        requestParam.isSecondRequest = true;
        requestParam.latLng = center;
        DiDaGeoCoder.requestReverseGeo(null, outer.param, outer.callback, requestParam, outer.mapController);
    }

    @Override
    public void onFail(boolean isAllowExecute) {
        // 策略失败时仍回调外层，并带出本次逆地理结果
        outer.callback.onPoiResult(null, provider.getResult() != null ? provider.getResult() : null);
        // A missing or empty list is passed as null, so list callbacks here never receive an empty
        // list.
        if (outer.callback instanceof DiDaGeoCoder.PoiListCallback) {
            ((DiDaGeoCoder.PoiListCallback) outer.callback).onPoiList(null,
                    provider.getResult() != null && provider.getResult().list != null && !provider.getResult().list.isEmpty() ?
                            provider.getResult().list : null);
        }
        AppLogger.INSTANCE.infoTagged("BASE_REVERSE_STRATEGY_TAG", "onFail" + "->\t" + "isAllowExecute\t" + isAllowExecute);
    }

    @Override
    public void onPoiInfo(PoiInfoWrapper poiInfoWrapper) {
        // 策略给出 POI 时记录名称并回调外层
        if (poiInfoWrapper != null && poiInfoWrapper.poiInfo != null && !TextUtils.isEmpty(poiInfoWrapper.poiInfo.name)) {
            // The name is saved only when it is non-empty; the callbacks below still run, with a
            // null POI, when the wrapper is missing.
            DiDaGeoCoder.saveName(poiInfoWrapper.poiInfo.name);
        }
        outer.callback.onPoiResult(poiInfoWrapper == null ? null : poiInfoWrapper.poiInfo, provider.getResult() != null ? provider.getResult() : null);
        if (outer.callback instanceof DiDaGeoCoder.PoiListCallback) {
            ((DiDaGeoCoder.PoiListCallback) outer.callback).onPoiList(poiInfoWrapper,
                    provider.getResult() != null && provider.getResult().list != null && !provider.getResult().list.isEmpty() ?
                            provider.getResult().list : null);
        }
    }
}
