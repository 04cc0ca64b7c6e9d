/*
 * A Handler that forwards each message to a Handler.Callback held only weakly, so queued messages
 * do not keep the callback alive; once it is collected, messages are silently dropped. The
 * one-argument constructor uses the calling thread's Looper.
 */
package com.belralor.booking.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用
 */

public class WeakHandler extends Handler {

    public WeakReference<Handler.Callback> callbackRef;

    public WeakHandler(Callback callback, Looper looper) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    public WeakHandler(Callback callback) {
        super();
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        //调用handleMessage
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().handleMessage(msg);
        }
    }
}
