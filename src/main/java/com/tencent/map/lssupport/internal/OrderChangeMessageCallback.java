/*
 * Handles the response to an order-message request: it logs the result and reports the request
 * event under the ORDER_CHANGE_MESSAGE name with the captured start time and body. It then passes
 * the status and the data-or-message to the listener when one is set.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.gaya.framework.tools.Streams;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.Logger;

public final class OrderChangeMessageCallback implements Streams.Callback<AdRenderer.ApiResult>{
    final long timestamp;
    final SyncDelegateImpl delegate;
    final String requestBody;
    final SyncProtocol.OrderResultListener listener;
    final AdRenderer adRenderer;

    public OrderChangeMessageCallback(AdRenderer adRenderer, SyncDelegateImpl delegateImpl, long currentTimeMillis, String body, SyncProtocol.OrderResultListener listener) {
        this.adRenderer = adRenderer;
        this.delegate = delegateImpl;
        this.timestamp = currentTimeMillis;
        this.requestBody = body;
        this.listener = listener;
    }

    @Override
    public final void callback(AdRenderer.ApiResult result) {
        Logger.devLog(delegate.account,"[ORDER_CHANGE_ROUTE][RESP]:" + result);
        // A request counts as successful only when the parsed status is 0.
        delegate.reportLsRequestEvent(timestamp, delegate.resolveUrl(ApiUrls.ORDER_CHANGE_URL, "orderchange"), "ORDER_CHANGE_MESSAGE", result.status == 0, result.message, requestBody, result.toString(), "");
        if (listener == null) return;
        listener.onResult(result.status, result.getDataOrMessage());
    }
}
