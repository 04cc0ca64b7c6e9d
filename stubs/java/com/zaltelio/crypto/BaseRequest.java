// Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio, not served by Maven Central):
// the base of the SDK's HTTP requests (method, headers, body, url). The SDK never starts here, so no request is
// sent.
package com.zaltelio.crypto;

import java.net.HttpURLConnection;

public abstract class BaseRequest {
    public enum HttpMethod {
        Get, Post
    }

    public final HttpMethod method;

    protected BaseRequest(HttpMethod method) {
        this.method = method;
    }

    public abstract RequestRecord.RequestType getRequestType();

    public void setHeaders(HttpURLConnection connection) {
    }

    public byte[] buildRequestBody() {
        return null;
    }

    public abstract String getUrl() throws Exception;

    public String getName() {
        return getClass().getSimpleName();
    }
}
