/*
 * Listener that startReverseGeoCode attaches to one geocoder for a single request. It retries
 * empty answers on that geocoder, using the static DiDaGeoCoder.retryCount, until the count passes
 * 3. It then hands non-empty results to DiDaGeoCoder.handleRecommendResult with a fresh
 * RecommendCallback that delivers to the caller's ReverseCallback. It also sends one analytics
 * event per non-empty result and destroys the geocoder after every outcome except a retry. Its
 * fields keep the request context so RecommendCallback can start a second lookup.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.SearchResult;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.GeoCoderRequestParam;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geocode.GeoCodeListener;
import map.geo.ResultProvider;
import map.geo.TrafficInfo;
import location.LocationProvider;
import app.map.api.MapApi2;
import app.geocode.TencentReverseGeocoder;

public class GeoCodeCallback implements GeoCodeListener {

    public final TrafficInfo geocoder;
    public final DDGeoCoderParam reverseGeoCodeOption;
    public final DiDaGeoCoder.ReverseCallback reverseGeoCodeCallback;
    /**
     * Server-recommended points for the strategy; null on a second request.
     */
    public final List recommendList;
    public final MapApi2 iMap;
    /**
     * Non-null with isSecondRequest set on a second pass, which makes parseRecommendResult skip
     * the strategy.
     */
    public final GeoCoderRequestParam requestParam;
    public GeoCodeCallback(final TrafficInfo geocoder, final DDGeoCoderParam reverseGeoCodeOption, final DiDaGeoCoder.ReverseCallback reverseGeoCodeCallback,
                           final List recommendList, final MapApi2 iMap,final GeoCoderRequestParam requestParam){
        this.geocoder=geocoder;
        this.reverseGeoCodeOption=reverseGeoCodeOption;
        this.reverseGeoCodeCallback=reverseGeoCodeCallback;
        this.recommendList=recommendList;
        this.iMap=iMap;
        this.requestParam=requestParam;
    }
    @Override
    public void onFail() {
        if (reverseGeoCodeCallback != null) {

            reverseGeoCodeCallback.onGetReverseGeoCodeResult(null, null);
            if (reverseGeoCodeCallback instanceof DiDaGeoCoder.PoiListCallback) {

                ((DiDaGeoCoder.PoiListCallback) reverseGeoCodeCallback).onPoiList(null, null);
            }

            if (reverseGeoCodeOption != null && reverseGeoCodeOption.getLatLng() != null) {
                LatLng latLng = reverseGeoCodeOption.getLatLng();
                String geoCodeSource = geocoder != null && geocoder instanceof TencentReverseGeocoder ? "2" : "1";
                // Reported only when the request has a LatLng.
                DiDaGeoCoder.reportGeoCodeFailure(latLng, geoCodeSource);
            }
        }
    }

    @Override
    public void onResult(ResultProvider reverseGeoCodeResult) {
        // Counts attempts on the shared counter, which startReverseGeoCode reset to 0.
        DiDaGeoCoder.retryCount++;
        // Unlike reverseGeoCodeWithRetry, a provider with a null getResult() also counts as empty
        // here.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getResult() == null) {
            if (DiDaGeoCoder.retryCount <= 3) {
                // Reissues on the same geocoder with this same listener, so the counter reaches 4
                // after four empty answers and the request fails.
                geocoder.geocode(reverseGeoCodeOption);
                return;
            } else {
                LatLng latLng = reverseGeoCodeOption != null ? reverseGeoCodeOption.getLatLng() : null;
                String geoCodeSource = geocoder != null && geocoder instanceof TencentReverseGeocoder ? "2" : "1";
                DiDaGeoCoder.reportGeoCodeFailure(latLng, geoCodeSource);
                reverseGeoCodeCallback.onFail();
                geocoder.destroy();
            }
        } else {
            // A usable result clears the counter.
            DiDaGeoCoder.retryCount = 0;
            if (reverseGeoCodeCallback != null) {
                // Each result gets its own RecommendCallback holding this listener and that
                // result, so strategy answers are paired with the result that produced them.
                DiDaGeoCoder.handleRecommendResult(recommendList, reverseGeoCodeOption, reverseGeoCodeResult, new RecommendCallback(this,  reverseGeoCodeResult ), requestParam, iMap);
            }
        }

        /** 埋点 */
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.getResult() != null) {
            // A timeout sends ckd_position_fail_rcode with the location source, GPS and permission
            // state; other codes send ckd_reverse_geo_code.
            if (reverseGeoCodeResult.getResult().error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                Map<String, Object> params = new HashMap<>();
                if (reverseGeoCodeOption != null && reverseGeoCodeOption.getLocation() != null) {
                    params.put("lat", reverseGeoCodeOption.getLocation().getBDLatLng().getBD().lat);
                    params.put("lng", reverseGeoCodeOption.getLocation().getBDLatLng().getBD().lng);
                }
                DDLocation location = LocationManager.getInstance().getLocation();
                if (location != null) {
                    params.put("type", location.getFrom());
                }
                params.put("pmsGps", LocationProvider.getInstance().isGpsOpen() ? 1 : 0);
                params.put("pmsApp", LocationProvider.getInstance().getPermissionState());
                params.put("role", UserManager.getUserRole());
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_position_fail_rcode", params);
            } else {

                Map<String, Object> event = new HashMap<>();
                if (reverseGeoCodeOption != null && reverseGeoCodeOption.getLocation() != null) {
                    event.put("lat", reverseGeoCodeOption.getLocation().getBDLatLng().getBD().lat);
                    event.put("lng", reverseGeoCodeOption.getLocation().getBDLatLng().getBD().lng);
                }
                // A missing error code is logged as null.
                event.put("code", reverseGeoCodeResult.getResult() != null && reverseGeoCodeResult.getResult().error != null ? reverseGeoCodeResult.getResult().error.ordinal() : null);
                event.put("type", 1);
                // The logged address is the first POI's name, not the POI that selection later
                // picks.
                if (reverseGeoCodeResult.getResult() != null && reverseGeoCodeResult.getResult().getPoiList() != null && ListUtils.sizeOrZero(reverseGeoCodeResult.getResult().getPoiList()) > 0 && reverseGeoCodeResult.getResult().getPoiList().get(0) != null && !TextUtils.isEmpty(((DDPoiInfo) reverseGeoCodeResult.getResult().getPoiList().get(0)).getName())) {
                    event.put("address", "" + ((DDPoiInfo) reverseGeoCodeResult.getResult().getPoiList().get(0)).getName());
                }
                if (reverseGeoCodeResult.getResult() != null && reverseGeoCodeResult.getResult().getPoiList() != null) {
                    ArrayList<String> uids = new ArrayList<>();
                    for (int i = 0; i < reverseGeoCodeResult.getResult().getPoiList().size(); i++) {
                        if (reverseGeoCodeResult.getResult().getPoiList().get(i) != null) {
                            uids.add(((DDPoiInfo) reverseGeoCodeResult.getResult().getPoiList().get(i)).getUid());
                        }
                    }
                    event.put("search_list", uids);
                } else {
                    event.put("search_list", "");
                }
                event.put("fromType", UserManager.getUserRole() == 1 ? 2 : 3);
                if (geocoder != null) {
                    // "2" for TencentReverseGeocoder, "1" for any other geocoder.
                    event.put("geocode_source", !(geocoder instanceof TencentReverseGeocoder) ? "1" : "2");
                } else {
                    event.put("geocode_source", "1");
                }
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_reverse_geo_code", event);
            }
        }
        // The retry path returned earlier, so the geocoder is destroyed only after the outcome is
        // final.
        geocoder.destroy();
    }

}
