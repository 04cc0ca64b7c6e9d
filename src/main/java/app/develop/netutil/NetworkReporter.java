package app.develop.netutil;

import java.io.IOException;

/**
 * 开发者网络监控看到的一次 HTTP 请求/响应（由 OkHttp 适配器提供）。
 */
public interface NetworkReporter {

    interface HttpRequestInfo {
        int id();

        String getUrl();

        String method();

        byte[] body() throws IOException;

        int getHeaderCount();

        String getHeaderName(int i);

        String getHeaderValue(int i);

        String getHeader(String name);
    }

    interface HttpResponseInfo {
        int getRequestId();

        String getUrl();

        int getStatusCode();

        int getHeaderCount();

        String getHeaderName(int i);

        String getHeaderValue(int i);

        String getHeader(String name);
    }
}
