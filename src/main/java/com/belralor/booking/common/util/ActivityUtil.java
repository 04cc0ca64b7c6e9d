package com.belralor.booking.common.util;

import android.app.Activity;

public class ActivityUtil {

    /**
     * True for a missing, finishing or destroyed activity.
     */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
