/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.adtype.interstital.api;

import android.app.Activity;
import android.content.Context;

import com.zaltelio.core.api.UMNError;
import com.zaltelio.core.bean.UMNAdInfo;

public class UMNInterstitalAd {
    private final UMNInterstitalListener listener;

    public UMNInterstitalAd(Context context, UMNInterstitalParams params, UMNInterstitalListener listener) {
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

    /** No ad ever loads, so there is none to show. */
    public boolean isValid() {
        return false;
    }

    public void show(Activity activity) {
    }

    public void destroy() {
    }
}
