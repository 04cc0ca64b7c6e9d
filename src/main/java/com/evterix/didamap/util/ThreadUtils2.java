package com.evterix.didamap.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers for the map callbacks that arrive on network threads.
 */
public class ThreadUtils2 {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Always posts to the main thread, to run after the current message.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
