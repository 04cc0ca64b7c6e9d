/*
 * Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which Maven Central does not
 * serve. An ad SDK: the SDK starts, every load answers no fill.
 */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final MediationSplashManager manager = new MediationSplashManager();

    private SplashAdListener splashAdListener;

    public SplashAdListener getSplashAdListener() {
        return splashAdListener;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public MediationSplashManager getMediationManager() {
        return manager;
    }

    public void showSplashView(ViewGroup container) {
    }
}
