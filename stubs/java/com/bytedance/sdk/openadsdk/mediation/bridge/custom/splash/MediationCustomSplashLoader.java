/*
 * Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which Maven Central does not
 * serve. An ad SDK: the SDK starts, every load answers no fill; the mediation layer therefore never
 * calls a custom network adapter, and the adapter's reports go nowhere.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomBaseLoader {

    public abstract void showAd(ViewGroup container);

    public void callSplashAdShow() {
    }

    public void callSplashAdClicked() {
    }

    public void callSplashAdDismiss() {
    }
}
