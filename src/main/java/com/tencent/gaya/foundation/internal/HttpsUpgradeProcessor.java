/*
 * Request processor that, when replaceHttp is true, rewrites a plain http URL to https before
 * sending; with false, onRequest does nothing.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;

/**
 * 将 {@link NetRequest} 的请求链接升级为 https。
 */
public final class HttpsUpgradeProcessor implements RequestProcessor {

    public final boolean replaceHttp;

    public HttpsUpgradeProcessor(boolean replaceHttp) {
        this.replaceHttp = replaceHttp;
    }

    @Override
    public final void onRequest(NetRequest request) {
        if (replaceHttp) {
            String url = request.getUrl();
            if (url.startsWith("http://")) {
                url = url.replaceFirst("http://", "https://");
            }
            request.getBuilder().url(url);
        }
    }

    public static HttpsUpgradeProcessor create(boolean replaceHttp) {
        return new HttpsUpgradeProcessor(replaceHttp);
    }
}
