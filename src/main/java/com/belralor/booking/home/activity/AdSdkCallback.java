/*
 * Receives the outcome of TTAdSdk initialisation and picks how the startup splash is shown. On
 * success it posts an AdReadyRunnable, which reads this object's three fields, through
 * ThreadUtils.runOnUIThread. On failure it calls StartActivity.loadSdkSplashAd with the startup
 * activity instead.
 */
package com.belralor.booking.home.activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.home.adapter.gromore.ThreadUtils;
import com.belralor.booking.home.entity.GetStartUpPageResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AdSdkCallback implements TTAdSdk.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set only in the constructor, so the posted runnable sees the same activity holder,
     * pages and result that were given here.
     */
    public final StartupPageCallback startupPageCallback;
    public final List<StartupPageEntity> pages;
    public final GetStartUpPageResult result;

    public AdSdkCallback(StartupPageCallback startupPageCallback, List<StartupPageEntity> pages, GetStartUpPageResult result) {
        this.startupPageCallback = startupPageCallback;
        this.pages = pages;
        this.result = result;
    }

    @Override
    public void success() {
        // When a Robust patch registered in changeQuickRedirect supports this method, the patch
        // handles the call and the body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String log = "success: " + TTAdSdk.isSdkReady();
        // The ad is not shown directly in this callback; the runnable is handed to
        // ThreadUtils.runOnUIThread.
        ThreadUtils.runOnUIThread(new AdReadyRunnable(this));
    }

    @Override
    public void fail(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 13416, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String log = "fail:  code = " + code + " msg = " + msg;
        StartActivity.loadSdkSplashAd(startupPageCallback.activity);
    }
}
