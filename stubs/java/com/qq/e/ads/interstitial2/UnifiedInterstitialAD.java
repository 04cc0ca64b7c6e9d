// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): interstitial; loadAD() answers onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.NoFill;
import java.util.Map;

public class UnifiedInterstitialAD implements IBidding, IBiddingLoss {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNoAD(NoFill.error());
            }
        });
    }

    public void show(Activity activity) {
    }

    public boolean isValid() {
        return false;
    }

    public void destroy() {
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public void sendWinNotification(Map<String, ?> map) {
    }

    @Override
    public void sendLossNotification(Map<String, ?> map) {
    }
}
