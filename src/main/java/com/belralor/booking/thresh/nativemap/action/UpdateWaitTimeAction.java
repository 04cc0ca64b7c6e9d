/*
 * Starts or updates the wait-time display on the map proxy. It uses a start flag, a start time
 * string and an optional position parsed from string lat/lng values.
 */
package com.belralor.booking.thresh.nativemap.action;

import android.text.TextUtils;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.BridgeParamsParseUtils;

import callback.ResultCallback;

import java.util.Map;

/**
 * 更新等待时间
 */
public class UpdateWaitTimeAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy,
                                     Map<String, Object> params, ResultCallback callback) {
        if (params != null) {
            boolean isStart = BridgeParamsParseUtils.parseBoolean(params.get("isStart"));
            String startTime = BridgeParamsParseUtils.parseString(params.get("startTime"));
            String taxiLatitude = BridgeParamsParseUtils.parseString(params.get("lat"));
            String taxiLongitude = BridgeParamsParseUtils.parseString(params.get("lng"));
            double taxiLat = 0;
            double taxiLng = 0;
            // Coordinates stay 0,0 unless both strings are present. A non-numeric string makes
            // Double.parseDouble throw NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(taxiLatitude) && !TextUtils.isEmpty(taxiLongitude)) {
                taxiLat = Double.parseDouble(taxiLatitude);
                taxiLng = Double.parseDouble(taxiLongitude);
            }
            // startTime is forwarded as the raw string.
            mapViewProxy.startUpdateWaitTime(isStart, startTime, taxiLat, taxiLng);
        }
        return null;
    }
}
