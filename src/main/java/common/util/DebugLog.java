package common.util;

import android.util.Log;

/**
 * Debug logcat output under one tag. Debug and info lines are written only while enabled is on
 * (MapSdk.setDebugEnabled sets it); errors are always written.
 */
public class DebugLog {

    public static final String TAG = "DebugLog";

    public static boolean enabled = false;

    public static void setDebug(boolean debug) {
        enabled = debug;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logMessage(String msg) {
        log(TAG, msg);
    }

    public static void logInfo(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        error(msg);
    }
}
