// Stand-in for the NetEase Qiyu customer service SDK (com.qiyukf, not served by Maven Central): the HTTP-DNS
// module's logger, writing to Android's log; debug lines only while enabled.
package com.qiyukf.httpdns.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "QiyuHttpDns";

    public static final Logger instance = new Logger();

    private volatile boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }
}
