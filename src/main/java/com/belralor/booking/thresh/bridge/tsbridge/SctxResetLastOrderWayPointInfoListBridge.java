/*
 * Replaces the waypoint list of a ride in the driver SDK's order manager, optionally asking it to
 * recompute the route. Nothing is returned, and the callback is never used.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import app.sctx.order.DriverSdk;

import callback.ResultCallback;

import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.belralor.booking.util.BridgeParamsParseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class SctxResetLastOrderWayPointInfoListBridge implements INativeBridge {
    @Override
    public Object invoke(String module, String method, Map<String, Object> params, ResultCallback callback) {
        String rideId = BridgeParamsParseUtils.parseString(params.get("rideId"));
        boolean needCalRoute = BridgeParamsParseUtils.parseBoolean(params.get("needCalRoute"));
        Object wayPointList = params.get("wayPointInfoList");
        // Only a real DiDaWayPointInfo array is accepted; a list, a JSON string or null is ignored
        // without any reply. The array is copied into a mutable ArrayList.
        if (wayPointList instanceof DiDaWayPointInfo[]) {
            DriverSdk.getInstance().getOrderManager().setRoutePoints(rideId, new ArrayList<DiDaWayPointInfo>(Arrays.asList((DiDaWayPointInfo[]) wayPointList)), needCalRoute);
        }
        return null;
    }
}
