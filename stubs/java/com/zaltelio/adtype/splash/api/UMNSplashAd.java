/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.adtype.splash.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.zaltelio.core.api.UMNError;
import com.zaltelio.core.bean.UMNAdInfo;

public class UMNSplashAd {
    private final UMNSplashListener listener;

    public UMNSplashAd(Activity activity, UMNSplashParams params, UMNSplashListener listener) {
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

    public void show(ViewGroup container) {
        if (listener != null) {
            listener.showError(UMNError.noFill());
        }
    }

    public void destroy() {
    }
}
