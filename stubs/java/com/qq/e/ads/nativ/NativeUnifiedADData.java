// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): a loaded self-rendered ad; never produced by this stand-in.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.IBiddingLoss;
import java.util.List;

public interface NativeUnifiedADData extends IBidding, IBiddingLoss {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getButtonText();

    int getAdPatternType();

    boolean isValid();

    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);

    void bindImageViews(List<ImageView> views, int defaultImageRes);

    void setNativeAdEventListener(NativeADEventListener listener);

    void setNegativeFeedbackListener(NegativeFeedbackListener listener);

    void destroy();

    void negativeFeedback();

    CustomizeVideo getCustomizeVideo();
}
