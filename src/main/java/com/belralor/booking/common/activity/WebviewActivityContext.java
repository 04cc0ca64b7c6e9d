package com.belralor.booking.common.activity;

import android.app.Activity;

/**
 * Exposes the inner PageWebViewClient as a top-level class. It needs an explicit outer
 * WebviewActivity.
 */
public class WebviewActivityContext extends WebviewActivity.PageWebViewClient {

    public WebviewActivityContext(WebviewActivity webviewActivity, Activity activity) {
        webviewActivity.super(activity);
    }
}
