package com.belralor.booking.common.activity;

/**
 * 绑定到 WebviewActivity 实例的 PageChromeClient
 */
public class WebviewActivityChromeClient extends WebviewActivity.PageChromeClient {

    public final WebviewActivity webviewActivity;

    public WebviewActivityChromeClient(final WebviewActivity webviewActivity) {
        // Qualified super call binds the inner PageChromeClient to this WebviewActivity
        // instance.
        webviewActivity.super();
        this.webviewActivity = webviewActivity;
    }
}
