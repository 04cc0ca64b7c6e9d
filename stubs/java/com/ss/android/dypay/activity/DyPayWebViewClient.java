/*
 * Stand-in for the Douyin pay SDK (com.ss.android.dypay), which Maven Central does not serve. A pay
 * SDK: billing answers unpaid; its H5 cashier screen is never opened by the stand-in DyPay.
 */
package com.ss.android.dypay.activity;

import android.app.Activity;
import android.webkit.WebViewClient;

/** The H5 cashier's page client: pages load in place. */
public class DyPayWebViewClient extends WebViewClient {
    private final Activity activity;

    public DyPayWebViewClient(Activity activity) {
        this.activity = activity;
    }
}
