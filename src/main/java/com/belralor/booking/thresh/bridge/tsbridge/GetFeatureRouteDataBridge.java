/*
 * Asks FeatureRouteQuery for a route between two map points at a given departure time, and returns
 * the outcome asynchronously through the callback. On success the route is sent as JSON under
 * "routeData" with code 0. On failure the code is -1. invoke itself always returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import android.text.TextUtils;

import com.evterix.didamap.entity.MapPoint;
import com.belralor.booking.map.entity.TencentRouteData;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;

import callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import route2.DirectionQuery;
import route2.FeatureRouteQuery;

public class GetFeatureRouteDataBridge implements INativeBridge {

    @Override
    public Object invoke(String code, String functionName, Map<String, Object> params, ResultCallback callback) {
        //起点
        MapPoint fromPoint = BridgeParamsParseUtils.getMapPoint(params.get("fromPoint"));
        //终点
        MapPoint toPoint = BridgeParamsParseUtils.getMapPoint(params.get("toPoint"));
        //出发时间
        String departure_time = BridgeParamsParseUtils.getString(params.get("departure_time"));
        // When any input is missing, the method returns without ever invoking the callback, so the
        // caller gets no result on this path.
        if (fromPoint == null || toPoint == null || TextUtils.isEmpty(departure_time)) {
            return null;
        }
        FeatureRouteQuery featureRouteQuery = new FeatureRouteQuery();
        featureRouteQuery.requestRoute(fromPoint.getLatLng(), toPoint.getLatLng(), departure_time, new DirectionQuery.Callback2<TencentRouteData>() {
            @Override
            public void onFailure() {
                callback.onResult(-1, "getFeatureRouteData failed", null);
            }

            @Override
            public void success(TencentRouteData tencentRouteData) {
                // This map shadows the incoming params and holds only the serialized route.
                Map<String, Object> params = new HashMap<>();
                params.put("routeData", GsonUtil.toJson(tencentRouteData));
                callback.onResult(0, "", params);
            }
        });
        return null;
    }
}
