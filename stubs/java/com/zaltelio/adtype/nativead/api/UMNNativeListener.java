/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.adtype.nativead.api;

import com.zaltelio.core.api.UMNError;

public interface UMNNativeListener {
    void onLoaded(UMNNativeAdBean ad);

    void onError(UMNError error);
}
