/*
 * Receives the ad initialization result for the splash fragment and holds the four values the
 * follow-up ad request needs. Either outcome first removes message 101 from the fragment's
 * handler, so that pending message cannot fire afterwards. On failure it records the failed state
 * and ends the splash. On success it records success and hands itself to AdInitEndRunnable on the
 * UI thread, which reads these fields.
 */
package com.belralor.booking.home.fragment;

import com.sollazo.ad.listener.ATFOAdInitListener;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.home.adapter.gromore.ThreadUtils;
import com.belralor.booking.home.entity.GetStartUpPageResult;

import app.reward.AdRequestState;

public class SplashAdInitListener implements ATFOAdInitListener {
    public final SplashAdFragment fragment;
    public final StartupPageEntity startupPageEntity;
    public final GetStartUpPageResult response;
    public final String outerAdId;
    public SplashAdInitListener(SplashAdFragment fragment, StartupPageEntity startupPageEntity, GetStartUpPageResult response, String outerAdId) {
        this.fragment = fragment;
        this.startupPageEntity = startupPageEntity;
        this.response = response;
        this.outerAdId = outerAdId;
    }
    @Override
    public void onFail() {
        fragment.handler.removeMessages(101);
        AdRequestState.getInstance().fail("初始化超时");
        DiDaApplicationLike.atfFailType = 1;
        fragment.finishSplash();
    }

    @Override
    public void onSuccess() {
        DiDaApplicationLike.startAtfAdStatus = 4;
        fragment.handler.removeMessages(101);
        AdRequestState.getInstance().succeed();
        // The fragment call is posted to the UI thread instead of running on the callback's
        // thread.
        ThreadUtils.runOnUIThread(new AdInitEndRunnable(this));
    }
}
