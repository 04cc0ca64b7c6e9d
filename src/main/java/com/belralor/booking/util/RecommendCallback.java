/*
 * Bridges the recommendation strategy back to the caller's ReverseCallback for one GeoCodeCallback
 * result. A resolved POI or a failure is forwarded together with the original geocoder result. A
 * relocated point starts a second reverse geocode marked as a second request. PoiListCallback
 * callers also get the full POI list, or null when it is empty.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.entity.GeoCoderRequestParam;
import com.belralor.booking.entity.PoiInfoWrapper;

import map.geo.ResultProvider;
import app.report.AppLogger;
import app.route5.ReverseGeocodeStrategy.OnReverseListener;

public class RecommendCallback implements OnReverseListener{

    public final GeoCodeCallback outer;
    public final ResultProvider reverseGeoCodeResult;
    public RecommendCallback(final GeoCodeCallback outer, final ResultProvider reverseGeoCodeResult){
        this.outer=outer;
        this.reverseGeoCodeResult=reverseGeoCodeResult;
    }

    @Override
    public void onFail(boolean isAllowExecute) {//推荐策略失败
        // Failure still passes on the raw result, with a null POI.
        outer.reverseGeoCodeCallback.onGetReverseGeoCodeResult(null, reverseGeoCodeResult.getResult() != null ? reverseGeoCodeResult.getResult() : null);

        if (outer.reverseGeoCodeCallback instanceof DiDaGeoCoder.PoiListCallback) {

            ((DiDaGeoCoder.PoiListCallback) outer.reverseGeoCodeCallback).onPoiList(null, reverseGeoCodeResult.getResult() != null && reverseGeoCodeResult.getResult().list != null && !reverseGeoCodeResult.getResult().list.isEmpty() ? reverseGeoCodeResult.getResult().list : null);
        }
        AppLogger.instance.info("BASE_REVERSE_STRATEGY_TAG", "onFail->\t"+"isAllowExecute\t"+isAllowExecute);

    }

    @Override
    public void onLocationResolved(@Nullable LatLng location) {//重新反地址
        if(outer.reverseGeoCodeOption!=null) {
            // Overwrites the LatLng of the shared option object in place, so the second lookup and
            // any later reader of that object see the new location, which may be null.
            outer.reverseGeoCodeOption.setLatLng(location);
        }
        GeoCoderRequestParam param =new GeoCoderRequestParam();
        // isSecondRequest makes parseRecommendResult skip the strategy and notify directly, using
        // this location as the recommended one.
        param.isSecondRequest =true;
        param.latLng=location;
        // The second pass sends no recommendation list.
        DiDaGeoCoder.startReverseGeoCode(null, outer.reverseGeoCodeOption, outer.reverseGeoCodeCallback, param, outer.iMap);

    }

    @Override
    public void onPoiResolved(PoiInfoWrapper poiData) {//poi解析完成
        if (poiData != null && poiData.poiInfo != null && !TextUtils.isEmpty(poiData.poiInfo.name)) {
            // Logs event type 6 for names JsCallback has not seen before.
            DiDaGeoCoder.recordPoint(poiData.poiInfo.name);
        }
        // The POI comes from the strategy, while the result is this callback's own geocoder
        // result.
        outer.reverseGeoCodeCallback.onGetReverseGeoCodeResult(poiData != null ? poiData.poiInfo : null, reverseGeoCodeResult.getResult() != null ? reverseGeoCodeResult.getResult() : null);

        if (outer.reverseGeoCodeCallback instanceof DiDaGeoCoder.PoiListCallback) {

            ((DiDaGeoCoder.PoiListCallback) outer.reverseGeoCodeCallback).onPoiList(poiData, reverseGeoCodeResult.getResult() != null && reverseGeoCodeResult.getResult().list != null && !reverseGeoCodeResult.getResult().list.isEmpty() ? reverseGeoCodeResult.getResult().list : null);

        }
    }

}
