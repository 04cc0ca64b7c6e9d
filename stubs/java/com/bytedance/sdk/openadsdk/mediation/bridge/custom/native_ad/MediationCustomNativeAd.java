/*
 * Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which Maven Central does not
 * serve. An ad SDK: the SDK starts, every load answers no fill; the mediation layer therefore never
 * calls a custom network adapter, and the adapter's reports go nowhere.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

/** One native ad of a custom network: express (template) or self-rendered. */
public abstract class MediationCustomNativeAd {
    private boolean expressAd;
    private double biddingPrice;
    private int biddingType;

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public boolean isClientBidding() {
        return biddingType == 1;
    }

    public void setBiddingPrice(double price) {
        biddingPrice = price;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public View getExpressView() {
        return null;
    }

    public void render() {
    }

    public void onDestroy() {
    }

    public void callAdShow() {
    }

    public void callAdClick() {
    }

    public void callDislikeSelected(int position, String reason) {
    }

    public void callRenderSuccess(float width, float height) {
    }
}
