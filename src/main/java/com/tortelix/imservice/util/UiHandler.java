/*
 * Posts, delays and cancels Runnables on one Handler bound to the main Looper, so each runs on the
 * Android main thread.
 */
package com.tortelix.imservice.util;

import android.os.Handler;
import android.os.Looper;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

@Instrumented
public class UiHandler {
    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        if (sHandler instanceof Handler) {
            AsynchronousInstrumentation.handlerPost(sHandler, runnable);
        } else {
            sHandler.post(runnable);
        }
    }

    public static void postDelay(Runnable runnable, long delayMs) {
        sHandler.postDelayed(runnable, delayMs);
    }

    /**
     * Drops pending posts of this same Runnable instance, whether queued by post or postDelay.
     */
    public static void removeCallbacks(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }
}
