package com.belralor.booking.jsbridge;

/**
 * Answer of one bridge call: the data (usually JSON text) goes back to the other side.
 */
public interface JsCallback {

    void call(String data);
}
