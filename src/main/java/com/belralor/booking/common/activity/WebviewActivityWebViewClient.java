package com.belralor.booking.common.activity;

import android.app.Activity;

/**
 * 绑定到 WebviewActivity 实例的 DidaWebViewClient
 */
public class WebviewActivityWebViewClient extends WebviewActivity.PageWebViewClient {

    public final WebviewActivity webviewActivity;

    public WebviewActivityWebViewClient(final WebviewActivity webviewActivity, Activity activity) {
        // Qualified super call: the inner PageWebViewClient needs this WebviewActivity as its
        // enclosing instance.
        webviewActivity.super(activity);
        this.webviewActivity = webviewActivity;
    }
}
