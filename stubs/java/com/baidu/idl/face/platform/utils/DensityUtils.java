/*
 * Stand-in for DensityUtils of the Baidu face platform SDK (com.baidu.idl.face.platform), which Maven
 * Central does not serve. Only the members the app calls: dp to px and the display height.
 */
package com.baidu.idl.face.platform.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
