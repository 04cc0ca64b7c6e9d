package com.evterix.didamap.util;

import android.util.Log;

/**
 * Debug log of the map module, written to logcat under one tag; log(tag, msg) prefixes the message
 * with the caller's label.
 */
public class LogUtils2 {

    private static final String TAG = "DidaMap";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String label, String msg) {
        Log.d(TAG, label + " " + msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
