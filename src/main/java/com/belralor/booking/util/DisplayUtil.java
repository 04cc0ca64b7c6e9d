package com.belralor.booking.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * dp/px conversions and screen sizes under the name some callers use; the work is DensityUtil's.
 */
public class DisplayUtil {

    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public static int dip2px(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPxInt(Context context, int dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static float dpToPxF(float dp) {
        return DensityUtil.dpToPxDefault(dp);
    }

    public static int pxToDp(Context context, float px) {
        return DensityUtil.pxToDp(context, px);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }

    public static void setStatusBarStyle(Activity activity, ViewGroup rootView, boolean light) {
        app.util2.ScreenUtil.setStatusBarStyle(activity, rootView, light);
    }
}
