/*
 * Stand-in for the Douyin pay SDK (com.ss.android.dypay), which Maven Central does not serve. A pay
 * SDK: billing answers unpaid; its H5 cashier screen is never opened by the stand-in DyPay.
 */
package com.ss.android.dypay.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/** The script bridge of the cashier page: it is never loaded here, so no call arrives. */
public class DyPayJsBridge {
    private final Activity activity;
    private final DyPayJsCallback callback;

    public DyPayJsBridge(Activity activity, DyPayJsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void postMessage(String message) {
    }
}
