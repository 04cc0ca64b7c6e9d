/*
 * Intercepts OkHttp calls and, while NetworkRecordCollector reports recording, logs each one
 * through HttpTrafficMonitor. A request id from startRequest ties every later monitor call for
 * that exchange together. A non-image response is recorded as a NetworkRecord, and its body stream
 * is wrapped so the monitor is told through ResponseCaptureCallback once the body has been read.
 * When proceed throws, the call gets a synthetic 400 response whose body and message carry the
 * exception text instead of failing.
 */
package app.develop.netutil;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belralor.booking.setting.develop.networkdata.NetworkRecord;
import com.belralor.booking.setting.develop.networkdata.ResourceType;
import com.belralor.booking.setting.develop.networkdata.ResourceTypeResolver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.validation.constraints.NotNull;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class NetworkInterceptor implements Interceptor {

    public final HttpTrafficMonitor monitor;// HTTP 流量监控器

    public NetworkInterceptor() {
        // The monitor is looked up once per interceptor and then used for every call it handles.
        monitor = HttpTrafficMonitor.getInstance();
    }
    /**
     * 开始拦截
     */
    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        //未开启记录时直接放行，请求异常时返回400的错误响应
        if (!NetworkRecordCollector.isRecording()) {
            Request original = chain.request();
            ResponseBody responseBody = null;
            try {
                // Without recording, only a thrown exception changes the result. A normal response
                // passes through untouched.
                return chain.proceed(original);
            }catch (Exception e){
                responseBody = ResponseBody.create(MediaType.parse("application/json;charset=utf-8"),""+e.getMessage());
                return new Response.Builder()
                        .code(400)
                        .message(String.format("%s==>Exception:%s",chain.request().url().host(),e.getMessage()))
                        .request(original)
                        .body(responseBody)
                        .protocol(Protocol.HTTP_1_1)
                        .build();
            }finally {
                if(null!=responseBody){
                    responseBody.close();
                }
            }
        }
        Request original = chain.request();
        // This id is passed to every later monitor callback for this exchange.
        int id = monitor.startRequest();
        Response response = null;
        ResponseBody responseBody = null;
        try {
            response = chain.proceed(original);
        } catch (Exception e) {
            // The error is recorded under the id before the synthetic 400 replaces the exception.
            monitor.onRequestError(id, e.toString());

            responseBody = ResponseBody.create(MediaType.parse("application/json;charset=utf-8"),""+e.getMessage());
            return new Response.Builder()
                    .code(400)
                    .message(String.format("%s==>Exception:%s",chain.request().url().host(),e.getMessage()))
                    .request(original)
                    .body(responseBody)
                    .protocol(Protocol.HTTP_1_1)
                    .build();
        } finally {
            if(null!=responseBody){
                responseBody.close();
            }
        }
        // Image responses return here before onRequest, so no NetworkRecord is made for them and
        // their bodies are never read.
        if (isImageType(response.header("Content-Type"))) {
            return response;
        }
        BodyCapture bodyCapture = new BodyCapture();
        OkHttpRequestAdapter requestAdapter = new OkHttpRequestAdapter(id, original, bodyCapture);
        // onRequest must run first because it yields the record that onResponse, the capture
        // callback and the body text below all use.
        NetworkRecord record = monitor.onRequest(id, requestAdapter);

        OkHttpResponseAdapter responseAdapter = new OkHttpResponseAdapter(id, original, response);
        monitor.onResponse(record, responseAdapter);

        ResponseBody body = response.body();
        InputStream stream = null;
        MediaType mediaType = null;
        if (body != null) {
            mediaType = body.contentType();
            stream = body.byteStream();
        }

        // The media type string is null when there is no body or the body has no content type. A
        // null result from the monitor means no wrapping.
        InputStream newInputStream = monitor.wrapResponseStream(mediaType != null ?mediaType.toString():null, stream, new ResponseCaptureCallback(monitor, id, record));
        // readBodyText buffers the whole body but reads from a clone of that buffer, so the
        // wrapped stream can still consume the same bytes.
        record.mResponseBody=readBodyText(response);
        if (newInputStream != null) {
            return response
                    .newBuilder()
                    .body(new CapturedResponseBody(body, newInputStream))
                    .build();
        } else {
            return response;
        }
    }


    /**
     * Loads the full body into the source's buffer. Only when Content-Encoding is gzip does it
     * decompress a copy of that buffer and decode it with getCharset. For any other encoding,
     * buffer stays null and the result is the empty string. An IOException is printed and also
     * gives an empty result.
     */
    public  String readBodyText(Response response) {
        if (response == null) {
            return "";
        }
        String textBody = "";
        BufferedSource body;
        Buffer buffer = null;
        GzipSource gzippedResponseBody = null;
        try {
            body = response.body().source();
            body.request(Long.MAX_VALUE);
            if ("gzip".equals(getContentEncoding(response))) {
                Buffer gzipBuffer = body.buffer();
                gzippedResponseBody = new GzipSource(gzipBuffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            }
            if (buffer != null) {
                Buffer clone = buffer.clone();
                if (clone != null) {
                    textBody = clone.readString(getCharset(response));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzippedResponseBody!=null) {
                try {
                    gzippedResponseBody.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != buffer) {
                buffer.close();
            }
        }
        return textBody;
    }


    /**
     * A null Content-Type is never treated as an image. Otherwise the result depends entirely on
     * what ResourceTypeResolver maps the header to.
     */
    public boolean isImageType(String contentType) {
        ResourceTypeResolver resourceTypeResolver = new ResourceTypeResolver();
        ResourceType resourceType = contentType != null ? resourceTypeResolver.resolve(contentType) : null;
        return resourceType == ResourceType.IMAGE;

    }

    /**
     * Determines the character set from a http response.
     */
    public  Charset getCharset(@NotNull Response response) {
        // The Content-Encoding value is tried as a charset name first. For "gzip" with "text/html;
        // charset=utf-8", gzip is not a supported charset, so UTF-8 from the content type is used.
        String contentEncoding = getContentEncoding(response);
        if (contentEncoding != null && Charset.isSupported(contentEncoding)) {
            return Charset.forName(contentEncoding);
        } else if (response.body() != null && response.body().contentType() != null
                && response.body().contentType().charset() != null) {
            return response.body().contentType().charset();
        } else {
            // When neither the header nor the media type names a charset, the platform default is
            // used.
            return Charset.defaultCharset();
        }
    }

    public String getContentEncoding(@NotNull Response response) {
        String headerContentEncoding = response.header("content-encoding");
        if (TextUtils.isEmpty(headerContentEncoding)) {
            headerContentEncoding = response.header("Content-Encoding");
        }
        // Returns null when neither header lookup finds a value.
        return headerContentEncoding;
    }

}
