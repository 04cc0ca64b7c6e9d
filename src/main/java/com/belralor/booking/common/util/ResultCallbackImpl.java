/*
 * Forwards callback events: onResult logs the event type and code through
 * PassengerSctxMapController, and onStatus hands itself and its arguments to
 * ResultDispatcher.dispatch.
 */
package com.belralor.booking.common.util;

import app.sctx2.ResultCallback;
import app.sctx2.ResultDispatcher;

final public class ResultCallbackImpl implements ResultCallback {

    @Override
    public final void onResult(String eventType, int code) {
       PassengerSctxMapController.logEventCode(eventType, code);
    }

    @Override
    public void onStatus(String packageName, int eventCode, String msg) {
        ResultDispatcher.dispatch(this, packageName, eventCode, msg);
    }
}
