/*
 * Resets a ride's shared-order waypoint list in the driver SDK's order manager, passing the
 * isShare flag along. The return value is null, and the callback is never answered.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import app.sctx.order.DriverSdk;

import callback.ResultCallback;

import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.belralor.booking.util.BridgeParamsParseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class SctxResetOrderListBridge implements INativeBridge {

    @Override
    public Object invoke(String module, String method, Map<String, Object> params, ResultCallback callback) {
        String mRideId = BridgeParamsParseUtils.parseString(params.get("rideId"));
        boolean isShare = BridgeParamsParseUtils.parseBoolean(params.get("isShare"));
        Object wayPointList = params.get("wayPointInfoList");
        // Acts only when the value is a DiDaWayPointInfo array; any other type is ignored. The
        // elements are copied into a new ArrayList.
        if (wayPointList instanceof DiDaWayPointInfo[]) {
            DriverSdk.getInstance().getOrderManager().resetShareOrderList(mRideId, isShare, new ArrayList<>(Arrays.asList((DiDaWayPointInfo[]) wayPointList)));
        }
        return null;
    }
}
