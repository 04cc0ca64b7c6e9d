/*
 * Runs the callback's helper SDK initialization with its stored context once the main thread
 * executes it.
 */
package com.belralor.booking.util;

public class InitRunnable implements Runnable {
    public final MainThreadInitCallback callback;

    public InitRunnable(MainThreadInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.helper.initSdk(callback.context);
    }
}
