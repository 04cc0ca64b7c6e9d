/*
 * Takes a JSON array of rides and keeps the ids of the first three. It stores them through
 * DriverMapManager.saveRideIds and returns the key that DriverMapManager.buildRideKey builds from
 * the same ids. Empty input returns null.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.driver.utils.DriverMapManager;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import callback.ResultCallback;

import java.util.List;
import java.util.Map;

public class GetSctxIdBridge implements INativeBridge {
    @Override
    public Object invoke(String code, String functionName, Map<String, Object> params, ResultCallback callback) {
        String rideEntityString = BridgeParamsParseUtils.getString(params.get("rideEntityArray"));
        if (!TextUtils.isEmpty(rideEntityString)) {
            List<RideEntity> listDate = GsonUtil.fromJsonType(rideEntityString,
                    new TypeToken<List<RideEntity>>() {
                    }.getType()
            );


            // Absent positions become null and are then passed as "". For example, two rides with
            // ids "a" and "b" give ("a", "b", ""). Rides after the third are ignored.
            RideEntity rideEntity1 = listDate.size() < 1?null: listDate.get(0);
            RideEntity rideEntity2 = listDate.size() < 2?null: listDate.get(1);
            RideEntity rideEntity3 = listDate.size() < 3?null: listDate.get(2);
            DriverMapManager.saveRideIds(rideEntity1 != null ? rideEntity1.getId() : "",
                    rideEntity2 != null ? rideEntity2.getId() : "",
                    rideEntity3 != null ? rideEntity3.getId() : "");
            // The same three ids, padded the same way, are passed to both calls, so the saved ids
            // and the returned key stay consistent.
            return DriverMapManager.buildRideKey(rideEntity1 != null ? rideEntity1.getId() : "",
                    rideEntity2 != null ? rideEntity2.getId() : "",
                    rideEntity3 != null ? rideEntity3.getId() : ""
            );
        }
        return null;
    }
}
