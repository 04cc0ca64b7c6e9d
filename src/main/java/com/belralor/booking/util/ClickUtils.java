package com.belralor.booking.util;

import android.content.Context;
import android.view.View;

import app.util2.ClickDebouncer;

/**
 * Guards against double taps; the timing is ClickDebouncer's. A tap within the interval of the
 * previous one (on the same view or page, when one is given) counts as fast and is to be ignored.
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    public static boolean isFastClick(int interval) {
        return ClickDebouncer.isFastClick(interval);
    }

    public static boolean isFastClick(Context context) {
        return ClickDebouncer.isFastClick(context);
    }

    public static boolean isFastDoubleClick(int interval) {
        return ClickDebouncer.isFastClick(interval);
    }

    public static boolean isFastDoubleClick(View view) {
        return ClickDebouncer.isFastClick(view);
    }

    public static boolean isFastDoubleClick(View view, int interval) {
        return ClickDebouncer.isFastClick(view, interval);
    }
}
