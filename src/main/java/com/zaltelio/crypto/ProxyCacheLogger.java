/*
 * Static helpers for debug logging, exception stack traces and short toasts, all gated by one
 * shared static switch that disable() and enable() flip. Each logging call checks that switch
 * first and skips null or empty text, and the tagged variants take their tag from the caller while
 * logInfo and logWarning use the class TAG.
 */
package com.zaltelio.crypto;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class ProxyCacheLogger {
    /**
     * Public and static, so it is shared process-wide, and it can be written directly as well as
     * through enable() and disable().
     */
    public static boolean enabled = true;
    public static final String TAG = "HttpProxyCacheDebuger";

    public static void disable() {
        enabled = false;
    }

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logDebug(String content) {
        if (enabled) {
            if(!TextUtils.isEmpty(content)) {
            }
        }
    }

    public static void logInfoWithTag(String TAG, String content) {
        if (enabled && null != content) {
            if(!TextUtils.isEmpty(content)) {
            }
        }
    }

    public static void logWarningWithTag(String TAG, String content) {
        if (enabled && null != content) {
            if(!TextUtils.isEmpty(content)) {
            }
        }
    }

    public static void logDebugWithTag(String TAG, String content) {
        if (enabled) {
            if(!TextUtils.isEmpty(content)) {
            }
        }
    }

    public static void logInfo(String content) {
        logInfoWithTag(TAG, content);
    }

    public static void logWarning(String content) {
        logWarningWithTag(TAG, content);
    }

    public static void logException(String content, Exception e) {
        if (enabled) {
            if(!TextUtils.isEmpty(content)) {
            }
            // When logging is enabled, e must be non-null or this line throws
            // NullPointerException, even if content is empty.
            e.printStackTrace();
        }
    }

    public static void showToast(Activity context, final String str) {
        // The toast is shown only when the switch is on and str has text. The context passed in is
        // used as the toast's context.
        if (enabled && !TextUtils.isEmpty(str)) {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
    }


}
