/*
 * Each callBack() posts a new InitRunnable to the main looper, so helper.initSdk(context) runs on
 * the Android main thread no matter which thread invoked the callback.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainThreadInitCallback implements OaidHelper.JsCallback {
    public final OaidHelper helper;
    public final Context context;

    public MainThreadInitCallback(OaidHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void callBack() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new InitRunnable(this));
    }
}
