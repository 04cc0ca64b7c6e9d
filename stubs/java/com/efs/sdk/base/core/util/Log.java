// Stand-in for Umeng APM's com.efs.sdk.base.core.util.Log (com.umeng.umsdk:apm, not served by
// Maven Central): its debug log, written to Android's log.
package com.efs.sdk.base.core.util;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
