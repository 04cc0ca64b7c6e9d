package com.belralor.booking.app.thresh;

import android.text.TextUtils;

import com.belralor.booking.http.ChannelHelper;

import java.util.HashMap;

import app.net.NetClient;

/**
 * Ride requests the thresh pages start natively.
 */
public final class RideHttpUtil {

    private RideHttpUtil() {
    }

    /**
     * Switch for the call dialog of the third-party call car; no config switches it off.
     */
    public static boolean isBlackWindowVisible() {
        return true;
    }

    /**
     * Asks for the virtual number of a ride; an empty phoneType is left out of the request.
     */
    public static void getPhoneNum(String rideId, String phoneType, NetClient.ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("ride_id", String.valueOf(rideId));
        if (!TextUtils.isEmpty(phoneType)) {
            params.put("phone_type", phoneType);
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum", params, callback);
    }
}
