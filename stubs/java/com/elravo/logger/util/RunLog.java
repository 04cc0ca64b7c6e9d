// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): its run log, writing to Android's log.
package com.elravo.logger.util;

import android.util.Log;

public final class RunLog {
    private RunLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
