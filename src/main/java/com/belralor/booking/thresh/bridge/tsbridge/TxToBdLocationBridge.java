/*
 * Converts a Tencent-typed coordinate pair to Baidu and returns the result synchronously as a JSON
 * string; the callback is never used. A zero latitude or longitude, or any exception, gives null,
 * and the exception's stack trace is printed.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;

import callback.ResultCallback;

import java.util.Map;

public class TxToBdLocationBridge implements INativeBridge {

    @Override
    public Object invoke(String module, String method, Map<String, Object> params, ResultCallback callback) {
        try {
            double lat = BridgeParamsParseUtils.parseDouble(params.get("lat"));
            double lng = BridgeParamsParseUtils.parseDouble(params.get("lng"));
            // Either coordinate being exactly 0 skips the conversion; negative values are
            // converted.
            if (lat != 0 && lng != 0) {
                LatLng latLng = new LatLng(lat, lng, TYPE.TENCENT);
                return GsonUtil.toJson(latLng.getBDLatLng());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
