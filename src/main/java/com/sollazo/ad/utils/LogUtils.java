package com.sollazo.ad.utils;

import android.util.Log;

/**
 * Logcat output of the ad SDK. Debug lines appear only while isDebug is on; warnings and errors
 * always do.
 */
public class LogUtils {

    public static boolean isDebug = false;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
