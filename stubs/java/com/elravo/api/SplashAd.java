// Stand-in for the Noah (UC Huichuan) ad SDK class SplashAd (not on Maven Central); no fill: getAd reports an error.
package com.elravo.api;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd {
    public interface AdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(AdError error);

        void onAdShown(SplashAd ad);

        void onAdClicked(SplashAd ad);

        void onAdSkip(SplashAd ad);

        void onAdTimeOver(SplashAd ad);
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

    public void showSplashAd(ViewGroup container) {
    }

    public void destroy() {
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int winPrice, int lossReason) {
    }
}
