/*
 * Appends the screen size in density-independent units and a fallback value from dynamic config to
 * a route's query string. Example: 1080x2340 pixels at density 3.0 appends
 * nativeScreenWidth=360.0&nativeScreenHeight=780.0 plus the fallback.
 */
package com.belralor.booking.thresh;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evterix.config.DynamicConfigManager;

public final class ThreshNativeScreenInitParams {

    private static final String CONFIG_GETTER = "getGetFlutterWidthHeight";

    private ThreshNativeScreenInitParams() {
    }

    public static String appendIfExperimentOn(Context context, String route) {
        // A missing context or a null or empty route is returned unchanged.
        if (context == null || route == null || route.length() == 0) {
            return route;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A zero or negative density is treated as 1, avoiding division by zero.
        float density = metrics.density > 0 ? metrics.density : 1f;
        float width = metrics.widthPixels / density;
        float height = metrics.heightPixels / density;

        String suffix = "nativeScreenWidth=" + width
                + "&nativeScreenHeight=" + height
                + "&nativeScreenFallback=" + DynamicConfigManager.getInstance()
                .getConfig()
                .getGetFlutterWidthHeight();
        // Joins with & when the route already has a query, otherwise starts one with ?.
        if (route.contains("?")) {
            return route + "&" + suffix;
        }
        return route + "?" + suffix;
    }
}
