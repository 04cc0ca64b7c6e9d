package com.belralor.booking.common.activity;

/**
 * 绑定到 WebviewActivity 实例的 DidaWebChromeClient
 */
public class WebviewActivityChromeClient extends WebviewActivity.DidaWebChromeClient {

    public final WebviewActivity webviewActivity;

    public WebviewActivityChromeClient(final WebviewActivity webviewActivity) {
        // Qualified super call binds the inner DidaWebChromeClient to this WebviewActivity
        // instance.
        webviewActivity.super();
        this.webviewActivity = webviewActivity;
    }
}
