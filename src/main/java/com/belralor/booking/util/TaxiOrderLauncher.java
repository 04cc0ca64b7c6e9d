/*
 * Provides null-guarded shortcuts that open TaxiOrderActivity for a ride ID. The two back-to-home
 * variants differ only in the first boolean flag, and the third goes through the push entry point
 * with an action code.
 */
package com.belralor.booking.util;

import android.content.Context;

import com.belralor.booking.taxi.activity.TaxiOrderActivity;

public class TaxiOrderLauncher {
    public static void openTaxiOrder(Context context, long taxi_ride_id) {
        if (context == null) {
            return;
        }
        TaxiOrderActivity.launchOrderBackToHome(context, taxi_ride_id, false, false);
    }

    public static void openTaxiOrderWithoutRefresh(Context context, long taxi_ride_id) {
        if (context == null) {
            return;
        }
        TaxiOrderActivity.launchOrderBackToHome(context, taxi_ride_id, true, false);
    }

    public static void openTaxiOrderWithAction(Context context, long taxi_ride_id, int action) {
        if (context == null) {
            return;
        }
        TaxiOrderActivity.launchOrderFromPush(context, taxi_ride_id, action);
    }

}
