/*
 * Looks up the last IM location stored for the given "cid". If one exists, it returns that
 * location synchronously as a JSON LatLng tagged TYPE.BAIDU. Otherwise it returns null, and the
 * callback is not used.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import com.tortelix.imservice.logic.business.location.LocationBean;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;

import callback.ResultCallback;
import im.bridge2.IMServiceUtil;

import java.util.Map;

public class GetLastImLocationByCidBridge implements INativeBridge {
    @Override
    public Object invoke(String it, String code, Map<String, Object> params, ResultCallback callback) {
        String cid = BridgeParamsParseUtils.getString(params.get("cid"));
        // Only params is read; the first two arguments are ignored here.
        LocationBean locationBean = IMServiceUtil.INSTANCE.getLastLocation(cid);
        if (locationBean == null) {
            return null;
        }
        LatLng latLng = new LatLng(locationBean.getLatitude(), locationBean.getLongitude(), TYPE.BAIDU);
        return GsonUtil.toJson(latLng);
    }
}
