package com.belralor.booking.common.activity;

public class WebviewDelegate extends WebviewActivity.PageChromeClient {
    /**
     * Exposes the inner PageChromeClient, which is bound to the given WebviewActivity instance.
     */
    public WebviewDelegate(WebviewActivity webviewActivity) {
        webviewActivity.super();
    }
}
