/*
 * Writes one debug line per request and one per response to the SDK log under the NET tag, acting
 * as both a request and a response processor. Each call fetches the SDKLog component from the
 * shared context. It skips logging when the request is not debuggable or no logger is registered.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;
import com.tencent.gaya.foundation.api.comps.service.net.processor.ResponseProcessor;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.framework.SDKContext;

public final class NetLogProcessor implements RequestProcessor, ResponseProcessor {

    public final SDKContext context;

    public NetLogProcessor(SDKContext context) {
        this.context = context;
    }

    @Override
    public final void onRequest(NetRequest request) {
        final SDKLog logger = context.getComponent(SDKLog.class);
        if (request.isDebuggable() && logger != null) {
            // Produces a line such as REQ[7][GET]: followed by the URL as it stands when this
            // processor runs.
            String msg = "REQ[" + request.getRequestId() + "]" +
                    "[" + request.getMethod().name() + "]: " + request.getUrl();
            logger.d(CommonLogTags.NET, msg);
        }
    }

    @Override
    public final void onResponse(NetResponse response) {
        final SDKLog logger = context.getComponent(SDKLog.class);
        if (response.getRequest().isDebuggable() && logger != null) {
            final NetRequest.ResponseBodyType respType = response.getRequest().getRespBodyType();
            String msg = "RESP[" + response.getRequest().getRequestId() + "]: ";
            // Only STRING bodies are printed in full, and other body types log their type name.
            // The body length follows, e.g. RESP[7]: {"ok":1} - 8.
            msg += (respType == NetRequest.ResponseBodyType.STRING ? response.getDataBody().dataString() : respType.name());
            msg += " - " + response.getDataBody().length();
            logger.d(CommonLogTags.NET, msg);
        }
    }

    public static NetLogProcessor create(final SDKContext context) {
        return new NetLogProcessor(context);
    }
}
