/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.adtype.nativead.api;

import android.view.View;

import com.zaltelio.core.bean.UMNNativeExtraInfo;

/** One loaded native ad; none is ever handed out here. */
public class UMNNativeAdBean {
    private UMNNativeEventListener eventListener;

    public boolean isNativeExpress() {
        return true;
    }

    public void setNativeEventListener(UMNNativeEventListener listener) {
        eventListener = listener;
    }

    public void renderView(UMNNativeAdView container, View customView) {
    }

    public void register(UMNNativeAdView container, UMNNativeExtraInfo extraInfo) {
    }

    public void destory() {
        eventListener = null;
    }
}
