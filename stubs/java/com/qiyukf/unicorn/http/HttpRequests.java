// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the SDK's requests to the Qiyu service. There is no service backend here: a request reports failure
// (code 408) to its callback, so callers keep their defaults.
package com.qiyukf.unicorn.http;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.model.UIConfig;

public final class HttpRequests {
    /** The code a request reports, as no service answers. */
    public static final int NO_SERVICE = 408;

    private HttpRequests() {
    }

    public static void getUIConfig(String appKey, String platform, String packageName, String language,
            long templateId, RequestCallback<UIConfig> callback) {
        if (callback != null) {
            callback.onFailed(NO_SERVICE);
        }
    }
}
