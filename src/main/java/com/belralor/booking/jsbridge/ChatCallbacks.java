package com.belralor.booking.jsbridge;

import java.util.Map;

/**
 * A DidaJsController handler: a non-null returned map is sent back to the page as the call's JSON
 * answer; a handler that answers later returns null and uses the callback.
 */
public interface ChatCallbacks {

    Map<String, Object> handle(String data, JsCallback function);
}
