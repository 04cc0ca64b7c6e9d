/*
 * Runnable posted three seconds after a network error on the push SDK call; when run, it asks the
 * application for the SDK list again.
 */
package com.belralor.booking.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushSdksRetryOnNetError implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final PushSdksCallback callback;

    public PushSdksRetryOnNetError(PushSdksCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // One attempt fewer than the failed call, so attempt 3 retries with 2.
        this.callback.app.getPushSdks(callback.attempt - 1);
    }
}
