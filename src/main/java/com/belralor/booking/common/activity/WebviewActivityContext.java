package com.belralor.booking.common.activity;

import android.app.Activity;

/**
 * Exposes the inner WebViewClientImpl as a top-level class. It needs an explicit outer
 * WebviewActivity.
 */
public class WebviewActivityContext extends WebviewActivity.WebViewClientImpl {

    public WebviewActivityContext(WebviewActivity webviewActivity, Activity activity) {
        webviewActivity.super(activity);
    }
}
