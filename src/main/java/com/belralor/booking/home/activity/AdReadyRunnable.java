/*
 * Shows the startup splash ad on the thread that runs it, using the callback's first page entry
 * and the result's full-screen flag and show time.
 */
package com.belralor.booking.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdReadyRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AdSdkCallback adSdkCallback;

    public AdReadyRunnable(AdSdkCallback adSdkCallback) {
        this.adSdkCallback = adSdkCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first page is read without a size check, so an empty list throws
        // IndexOutOfBoundsException here.
        StartActivity.showGroMoreSplashAd(adSdkCallback.startupPageCallback.activity, adSdkCallback.pages.get(0), adSdkCallback.result.getFull_screen(), adSdkCallback.result.getShow_time());
    }
}
