/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.adtype.nativead.api;

import android.content.Context;

import com.zaltelio.core.api.UMNError;
import com.zaltelio.core.bean.UMNAdInfo;

public class UMNNativeAd {
    private final UMNNativeListener listener;

    public UMNNativeAd(Context context, UMNNativeParams params, UMNNativeListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(UMNError.noFill());
        }
    }

    public UMNAdInfo getEcpmInfo() {
        return null;
    }
}
