/*
 * Exposes an OkHttp Response, together with the request that produced it and a caller-supplied id,
 * through the reporter's response-info interface. Status and headers come from the response, while
 * the URL comes from the stored request.
 */
package app.develop.netutil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.Request;
import okhttp3.Response;

public class OkHttpResponseAdapter implements NetworkReporter.HttpResponseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int requestId;
    /**
     * getUrl reads from this request rather than from the response, so the URL is the one passed
     * in even if the response's own request differs, as after a redirect.
     */
    public final Request request;
    public final Response response;

    public OkHttpResponseAdapter(int requestId, Request request, Response response) {
        this.requestId = requestId;
        this.request = request;
        this.response = response;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31077, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return request.url().toString();
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public int getStatusCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31078, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The raw HTTP status, such as 200 or 404, with no mapping applied.
        return response.code();
    }

    @Override
    public int getHeaderCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31079, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return response.headers().size();
    }

    /**
     * Index i must lie between 0 and getHeaderCount() - 1. The name and value at the same index
     * form one header line, so a repeated header takes up several indices.
     */
    @Override
    public String getHeaderName(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                31080, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return response.headers().name(i);
    }

    @Override
    public String getHeaderValue(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                31081, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return response.headers().value(i);
    }

    @Override
    public String getHeader(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 31082,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A case-insensitive lookup that returns the last value of a repeated header, or null when
        // it is absent.
        return response.header(name);
    }
}
