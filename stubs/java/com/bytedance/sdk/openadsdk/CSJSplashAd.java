/*
 * Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which Maven Central does not
 * serve. An ad SDK: the SDK starts, every load answers no fill.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final MediationSplashManager manager = new MediationSplashManager();

    public void setSplashAdListener(SplashAdListener listener) {
    }

    public MediationSplashManager getMediationManager() {
        return manager;
    }
}
