package com.belralor.booking.common.activity;

public class WebviewDelegate extends WebviewActivity.WebChromeClientImpl {
    /**
     * Exposes the inner WebChromeClientImpl, which is bound to the given WebviewActivity instance.
     */
    public WebviewDelegate(WebviewActivity webviewActivity) {
        webviewActivity.super();
    }
}
