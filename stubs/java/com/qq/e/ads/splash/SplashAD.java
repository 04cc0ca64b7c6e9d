// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): splash ad; fetchAdOnly() answers onNoAD, so there is never anything to show.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.NoFill;
import java.util.Map;

public class SplashAD implements IBidding, IBiddingLoss {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNoAD(NoFill.error());
            }
        });
    }

    public void showAd(ViewGroup container) {
    }

    public boolean isValid() {
        return false;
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
