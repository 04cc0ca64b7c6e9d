package com.belralor.booking.jsbridge;

/**
 * Native handler of one page call registered on a BridgeWebView by name. It answers through the
 * callback, which the page receives as the call's response.
 */
public interface BridgeHandler {

    void handle(String data, JsCallback jsCallback);
}
