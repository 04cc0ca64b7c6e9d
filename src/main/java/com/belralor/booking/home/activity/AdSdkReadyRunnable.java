/*
 * Shows the first startup page as a full-screen ad on the hot-start host activity.
 */
package com.belralor.booking.home.activity;

import com.belralor.booking.entity.StartupPageEntity;

class AdSdkReadyRunnable implements Runnable {
    private final StartupAdSdkCallback sdkCallback;

    public AdSdkReadyRunnable(StartupAdSdkCallback callback) {
        sdkCallback = callback;
    }

    @Override
    public void run() {
        // The raw List forces the cast; full_screen and show_time come straight from the reply.
        sdkCallback.pageCallback.host.showFullScreenAd((StartupPageEntity) sdkCallback.adPages.get(0), sdkCallback.startUpPageResult.getFull_screen(), sdkCallback.startUpPageResult.getShow_time());
    }
}
