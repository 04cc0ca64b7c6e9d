/*
 * Delivers the result of a configuration pull. It logs the result, reports a PULL_CONFIG event
 * with the start time and request body it was built with, and then forwards the outcome to the
 * owning ConfigPuller's listener. Code 0 passes both push intervals and the clock offset, and any
 * other code passes the code and the message.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.gaya.framework.tools.Streams;
import com.tencent.map.lssupport.utils.Logger;

public final class PullConfigCallback implements Streams.Callback<ConfigPuller.ConfigResult> {
    final ConfigPuller configPuller;
    final SyncDelegateImpl delegate;
    final long startTime;
    final String requestBody;

    public PullConfigCallback(ConfigPuller configPuller, SyncDelegateImpl delegate, long startTime, String requestBody) {
        this.configPuller = configPuller;
        this.delegate = delegate;
        this.startTime = startTime;
        this.requestBody = requestBody;
    }

    @Override
    public final void callback(ConfigPuller.ConfigResult configResult) {

        Logger.devLog(delegate.account, "[PULL_CONFIG][RESP]:" + configResult);
        delegate.reportLsRequestEvent(startTime, delegate.resolveUrl(ApiUrls.CONFIG_URL, "getconfig"),
                "PULL_CONFIG", configResult.code == 0, configResult.errMsg, requestBody, configResult.toString(), "");
        // The listener is read when the result arrives, not when the callback is built. It is
        // skipped when null, after logging and reporting.
        if (configPuller.listener == null) {
            return;
        }

        if (configResult.code == 0) {
            configPuller.listener.onPullConfigSuccess(configResult.driverPushTime, configResult.passengerPush, configResult.deltaTime);
        } else {
            configPuller.listener.onPullConfigFail(configResult.code, configResult.errMsg);
        }
    }
}
