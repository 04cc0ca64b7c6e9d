// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): a loaded template (express) ad view; never produced by this stand-in.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import java.util.Map;

public class NativeExpressADView extends FrameLayout implements IBidding, IBiddingLoss {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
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
