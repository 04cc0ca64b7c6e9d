package com.belralor.booking.thresh.bridge;

import java.util.Map;

/**
 * Receives the events a script page sends with base_sendEvent: the event key and its optional
 * data. The returned string goes back to the page as the call's result.
 */
public interface EventCallBack {

    String callback(String key, Map<String, Object> data);
}
