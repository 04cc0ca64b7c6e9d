// Stand-in for the UBiX ad SDK's log helper (SDK not served by Maven Central): writes to logcat; members the
// SDK pieces in the tree call only.
package com.zaltelio.crypto;

import android.util.Log;

public final class AdLog {
    private static final String TAG = "AdLog";

    private AdLog() {
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
