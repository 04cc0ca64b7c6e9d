package com.belralor.booking.jsbridge;

/**
 * Receives the page's answer to a call made from native code.
 */
public interface JsResponseCallback {

    void onResponse(String data);
}
