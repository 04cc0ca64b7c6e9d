// Stand-in for the Noah (UC Huichuan) ad SDK class InterstitialAd (not on Maven Central); no fill: getAd reports an error.
package com.elravo.api;

import android.content.Context;

public class InterstitialAd {
    public interface AdListener {
        void onAdLoaded(InterstitialAd ad);

        void onAdError(AdError error);

        void onAdShown(InterstitialAd ad);

        void onAdClicked(InterstitialAd ad);

        void onAdClosed(InterstitialAd ad);

        void onVideoStart(InterstitialAd ad);

        void onVideoEnd(InterstitialAd ad);
    }

    public static void getAd(Context context, String slotId, AdListener listener) {
        listener.onAdError(AdError.noFill());
    }

    public double getPrice() {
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
