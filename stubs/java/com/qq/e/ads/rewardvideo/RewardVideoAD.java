// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): reward video; loadAD() answers onError(no ad), so no video is shown and no reward is ever given.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import com.qq.e.comm.util.NoFill;
import java.util.Collections;
import java.util.Map;

public class RewardVideoAD implements IBidding, IBiddingLoss {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, posId, listener, volumeOn);
    }

    public void loadAD() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(NoFill.error());
            }
        });
    }

    public void showAD() {
    }

    public boolean isValid() {
        return false;
    }

    public int getVideoDuration() {
        return 0;
    }

    public int getRewardAdType() {
        return 0;
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.emptyMap();
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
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
