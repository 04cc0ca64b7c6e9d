/*
 * Refreshes the quick-message view on the map proxy from a JSON list of ride models plus three
 * integer params. The rides are deserialised with Gson and forwarded only when the list is
 * non-empty. isToStart and isMulti become booleans by comparison with 1, and rideIndex is passed
 * through as is.
 */
package com.belralor.booking.thresh.nativemap.action;

import com.tortelix.order.state.driver.model.DRideModel;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 刷新快捷消息
 */
public class DidaNaviMapRefreshNaviImViewAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy, Map<String, Object> params, ResultCallback callback) {
        String rideModels = BridgeParamsParseUtils.parseString(params.get("rideModels"));
        // Flags use 1 for true; any other value, for example 0 or 2, becomes false.
        int isToStart = BridgeParamsParseUtils.parseInt(params.get("isToStart"));
        int isMulti = BridgeParamsParseUtils.parseInt(params.get("isMulti"));
        int rideIndex = BridgeParamsParseUtils.parseInt(params.get("rideIndex"));
        try {
            if (!StringUtils.isEmpty(rideModels)) {
                List<DRideModel> rideModelsData = GsonUtil.fromJsonType(rideModels, new TypeToken<ArrayList<DRideModel>>() {
                }.getType());
                if (rideModelsData != null && rideModelsData.size() > 0) {
                    mapViewProxy.refreshNaviImView(rideModelsData, isToStart == 1, isMulti == 1, rideIndex);
                }
            }
        } catch (Throwable e) {
            // A parse or refresh failure is printed, and the action still returns null.
            e.printStackTrace();
        }
        return null;
    }
}
