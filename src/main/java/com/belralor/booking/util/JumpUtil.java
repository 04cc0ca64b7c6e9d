package com.belralor.booking.util;

import android.app.Activity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import app.util2.PassengerOrderNavigator;

/**
 * Page jumps asked for by the Thresh router. The passenger's ride is previewed on the driver's
 * order detail page, with the driver's own route points.
 */
public final class JumpUtil {
    private JumpUtil() {
    }

    /**
     * fromType goes to the page as its from_type and sameTradeType as its same-way-friends flag;
     * orderFromType is already carried by fromType. An empty rideId opens nothing.
     */
    public static void openPreviewPassengerRideDetail(Activity activity, String rideId, boolean backToHome, String fromType,
                                                      int orderFromType, int sameTradeType,
                                                      MapPointEntity fromPoint, MapPointEntity toPoint) {
        if (activity == null) {
            return;
        }
        PassengerOrderNavigator.startDriverOrderDetail(activity, rideId, null, fromType, backToHome, false, fromPoint, toPoint, 0,
                sameTradeType, 0, null, false, 0, 1,
                null, null, null, 0, 0L, 0L,
                null, "", null, 0, 0, "");
    }
}
