/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.adtype.interstital.api;

import com.zaltelio.core.api.UMNError;
import com.zaltelio.core.bean.UMNAdInfo;

public interface UMNInterstitalListener {
    void onAdLoadSuccess(UMNAdInfo info);

    void onError(UMNError error);

    void showError(UMNError error);

    void onAdExposure();

    void onAdClicked();

    void onAdDismiss();
}
