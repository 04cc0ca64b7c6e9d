/*
 * Answers a bridge query on whether a coordinate lies in a recommended-station area. It reads lat,
 * lng and cityName from the parameter map and rejects empty or zero coordinates with code -1. It
 * then asks StationHelper for recommend points at that location, using the start-point type. It
 * reports isAoi as true only when the emitted item is a RecommendPoints. A single instance is
 * shared through the nested holder class.
 */
package com.belralor.booking.thresh.nativemap.recommend;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.communal.recommendedpoint.StationHelper;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.util.BridgeParamsParseUtils;

import callback.ResultCallback;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;

public class CheckPointIsInAoiManager {

    /**
     * The JVM creates INSTANCE once, when this holder class is first initialised, so every caller
     * of getInstance receives the same object.
     */
    public static class InstanceHolder {
        public static final CheckPointIsInAoiManager INSTANCE = new CheckPointIsInAoiManager();

        public static CheckPointIsInAoiManager getInstance2() {
            return InstanceHolder.INSTANCE;
        }
    }

    private CheckPointIsInAoiManager() {}

    public static CheckPointIsInAoiManager getInstance() {
        return CheckPointIsInAoiManager.InstanceHolder.getInstance2();
    }

    /**
     * When either argument is null the method returns without calling back, so the caller gets no
     * answer at all.
     */
    public void matchStation(@Nullable Map<String, ?> params, @Nullable final ResultCallback callback) {
        if(params == null || callback == null)
            return;
        String lat = BridgeParamsParseUtils.parseString(params.get("lat"));
        String lng = BridgeParamsParseUtils.parseString(params.get("lng"));
        String cityName = BridgeParamsParseUtils.parseString(params.get("cityName"));
        // A coordinate equal to exactly zero counts as missing, so "0.0" is rejected while
        // "0.0001" passes. Text that is not numeric makes parseDouble throw out of this method
        // instead of reaching the callback.
        if(TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || Double.parseDouble(lat) == 0 || Double.parseDouble(lng) == 0){
            callback.onResult(-1, "params is null", null);
            return;
        }
        StationHelper.getInstance().requestRecommendPoints(true, cityName, new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), StationHelper.startType)
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted item produces its own callback with code 0. Any item that
                        // is not a RecommendPoints gives isAoi false rather than an error.
                        Map<String, Object> responseData = new HashMap<>();
                        responseData.put("isAoi", o instanceof RecommendPoints);

                        callback.onResult(0, "", responseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors are reported with code -1 and the throwable's message as
                        // the text.
                        callback.onResult(-1, e.getMessage(), null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
