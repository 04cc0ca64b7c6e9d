/*
 * Run after the ad init listener reports success: stamps appStartATFAdEndInitTickTime with
 * SystemClock.elapsedRealtime(), then calls showAtfAdSlotRequest on the listener's fragment with
 * its startup page entity, full-screen value and outer ad id.
 */
package com.belralor.booking.home.fragment;

import android.os.SystemClock;

import com.belralor.booking.app.DiDaApplicationLike;

public class AdInitEndRunnable implements Runnable{

    public final SplashAdInitListener listener;

    public AdInitEndRunnable(SplashAdInitListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        DiDaApplicationLike.appStartATFAdEndInitTickTime = SystemClock.elapsedRealtime();
        listener.fragment.showAtfAdSlotRequest(listener.startupPageEntity, listener.response.getFull_screen(), listener.outerAdId);
    }
}
