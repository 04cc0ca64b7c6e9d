// Stand-in for the Noah (UC Huichuan) ad SDK class RewardedVideoAd (not on Maven Central); no fill: getAd reports an error.
package com.elravo.api;

import android.content.Context;

public class RewardedVideoAd {
    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onAdShown(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);
    }

    public static void getAd(Context context, String slotId, RequestInfo requestInfo, AdListener listener) {
        listener.onAdError(AdError.noFill());
    }

    public double getPrice() {
        return 0;
    }

    public int getRewardType() {
        return 0;
    }

    public boolean isTanxAdvancedAd() {
        return false;
    }

    public String getIncentiveTemplateId() {
        return null;
    }

    public long getRewardTime() {
        return 0;
    }

    public boolean isValid() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int winPrice, int lossReason) {
    }
}
