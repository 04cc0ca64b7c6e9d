/*
 * Starts sctx on the map proxy from a JSON list of ride models and a navigation flag. The list is
 * deserialised with Gson and passed on only when the string is non-empty and parsing yields a
 * list. An isNavi value of 1 selects navigation mode.
 */
package com.belralor.booking.thresh.nativemap.action;

import android.text.TextUtils;

import com.tortelix.order.state.driver.model.DRideModel;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import callback.ResultCallback;

import java.util.List;
import java.util.Map;

/**
 * 初始化sctx
 */
public class InitSctxAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy,
                                     Map<String, Object> params, ResultCallback callback) {
        if (null != params) {
            String rideModelsStr = BridgeParamsParseUtils.parseString(params.get("rideModels"));
            int isNavi = BridgeParamsParseUtils.parseInt(params.get("isNavi"));
            boolean isNaviMode = isNavi == 1;
            if (!TextUtils.isEmpty(rideModelsStr)) {
                List<DRideModel> rideModels = GsonUtil.fromJsonType(rideModelsStr, new TypeToken<List<DRideModel>>() {
                }.getType());
                // An empty parsed list is still forwarded; only a null result is skipped.
                if (rideModels != null) {
                    mapViewProxy.initSctx(rideModels, isNaviMode);
                }
            }
        }
        return null;
    }
}
