// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): the video view a self-rendered ad plays in.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
