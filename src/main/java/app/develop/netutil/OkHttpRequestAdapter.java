/*
 * Exposes an OkHttp Request through the reporter's request-info interface, reading the URL, method
 * and headers straight from the request. body() serializes the request body through a BodyCapture
 * sink chosen by the request's own Content-Encoding header and returns the captured bytes, so the
 * capture object still holds that body afterwards.
 */
package app.develop.netutil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public class OkHttpRequestAdapter implements NetworkReporter.HttpRequestInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int requestId;
    public final Request request;
    public BodyCapture bodyCapture;

    public OkHttpRequestAdapter(int id, Request request, BodyCapture bodyCapture) {
        this.requestId = id;
        this.request = request;
        this.bodyCapture = bodyCapture;
    }

    @Override
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31070, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return request.url().toString();
    }

    @Override
    public String method() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31071, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return request.method();
    }

    @Override
    public byte[] body() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31072, new Class[0],
                byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        RequestBody body = request.body();
        if (body == null) return null;

        // With deflate the bytes are inflated as they are written, and gzip goes through the
        // helper's stream, so the result can differ from the wire bytes.
        OutputStream out = bodyCapture.createBodySink(getHeader("Content-Encoding"));
        BufferedSink sink = Okio.buffer(Okio.sink(out));
        try {
            body.writeTo(sink);
        } finally {
            // Closing in finally flushes Okio's buffer and closes the decoding stream. This must
            // happen before getBodyBytes, or the last bytes may still be held in those streams.
            sink.close();
        }

        return bodyCapture.getBodyBytes();
    }

    @Override
    public int getHeaderCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31073, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return request.headers().size();
    }

    @Override
    public int id() {
        return requestId;
    }

    /**
     * Valid indices run from 0 to getHeaderCount() - 1 in the order OkHttp keeps the headers, and
     * a repeated name appears once per value.
     */
    @Override
    public String getHeaderName(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                31074, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return request.headers().name(i);
    }

    @Override
    public String getHeaderValue(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                31075, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return request.headers().value(i);
    }

    @Override
    public String getHeader(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 31076,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // OkHttp matches the name case-insensitively and returns the last value when the name
        // repeats, or null when it is absent.
        return request.header(name);
    }
}
