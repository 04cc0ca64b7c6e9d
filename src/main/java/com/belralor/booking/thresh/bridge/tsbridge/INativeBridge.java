package com.belralor.booking.thresh.bridge.tsbridge;

import callback.ResultCallback;

import java.util.Map;

/**
 * One native handler of a script page call. NativeBridge looks the handler up by
 * "module_method" and hands it the call; the handler answers either by its return value
 * (synchronous calls) or later through the callback, which may be null.
 */
public interface INativeBridge {

    Object invoke(String module, String method, Map<String, Object> params, ResultCallback callback);
}
