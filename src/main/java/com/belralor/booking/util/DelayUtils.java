/*
 * Runs a callback once after a delay, through a Handler on the calling thread's Looper, which that
 * thread must have.
 */
package com.belralor.booking.util;

import android.os.Handler;

public class DelayUtils {

    public static void postDelayed2(final Long delay, final Callback2 doSomething){
        Handler handler = new Handler();
        handler.postDelayed(() -> runCallback(doSomething), delay);
    }

    public static void runCallback(Callback2 callback2){
        callback2.execute();
    }

    public interface Callback2{
        void execute();
    }
}
