/*
 * Waits for TTAdSdk to start; on success it hands the full-screen ad display to the UI thread, and
 * on failure it closes the hot-start activity.
 */
package com.belralor.booking.home.activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.belralor.booking.home.adapter.gromore.ThreadUtils;
import com.belralor.booking.home.entity.GetStartUpPageResult;

import java.util.List;

public class StartupAdSdkCallback implements TTAdSdk.Callback {

    /**
     * Package-private so AdSdkReadyRunnable can read the host, the page list and the reply.
     */
    final StartupPageCallback pageCallback;
    final List adPages;
    final GetStartUpPageResult startUpPageResult;

    public StartupAdSdkCallback(StartupPageCallback host, List adPages, GetStartUpPageResult startUpPageResult) {
        pageCallback = host;
        this.adPages = adPages;
        this.startUpPageResult = startUpPageResult;
    }

    @Override
    public void success() {
        String msg = "success: " + TTAdSdk.isSdkReady();
        ThreadUtils.runOnUIThread(new AdSdkReadyRunnable(this));
    }

    @Override
    public void fail(int errorCode, String errorMsg) {
        String msg = "fail:  code = " + errorCode + " msg = " + errorMsg;

        // No splash is shown on failure; the activity just closes.
        pageCallback.host.finish();
    }
}
