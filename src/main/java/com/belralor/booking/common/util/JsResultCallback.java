package com.belralor.booking.common.util;

import android.content.Context;

/**
 * What the web pages' bridge calls report back to the user: toasts (see ToastUtil) and the current
 * network type (see NetUtil).
 */
public final class JsResultCallback {

    private JsResultCallback() {
    }

    public static void showToast(String text) {
        ToastUtil.showToast(text);
    }

    public static void showToastText(String text) {
        ToastUtil.showToastText(text);
    }

    public static void showToastResource(int resId) {
        ToastUtil.showToastResource(resId);
    }

    /** "wifi", "2g".."5g", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        return NetUtil.getNetworkType();
    }
}
