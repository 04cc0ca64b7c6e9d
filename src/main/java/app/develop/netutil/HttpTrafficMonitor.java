package app.develop.netutil;

import android.util.Log;

import com.belralor.booking.setting.develop.networkdata.NetworkRecord;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP 流量监控：给请求编号，把请求与响应记入 NetworkRecordCollector，并在调用方读取响应体时复制一份。
 */
public class HttpTrafficMonitor {
    public static final String TAG = "HttpTrafficMonitor";
    private static final HttpTrafficMonitor INSTANCE = new HttpTrafficMonitor();

    private final AtomicInteger nextRequestId = new AtomicInteger(0);

    public static HttpTrafficMonitor getInstance() {
        return INSTANCE;
    }

    public int startRequest() {
        return nextRequestId.getAndIncrement();
    }

    /**
     * Creates the record for this request and adds it to the collector. A body that cannot be read
     * counts as 0 bytes.
     */
    public NetworkRecord onRequest(int requestId, NetworkReporter.HttpRequestInfo request) {
        NetworkRecord record = new NetworkRecord();
        record.mRequestId = requestId;
        record.mMethod = request.method();
        try {
            byte[] body = request.body();
            record.requestLength = body != null ? body.length : 0;
        } catch (IOException e) {
            record.requestLength = 0;
        }
        NetworkRecordCollector.getInstance().addRecord(requestId, record);
        return record;
    }

    public void onResponse(NetworkRecord record, NetworkReporter.HttpResponseInfo response) {
        NetworkRecordCollector.getInstance().notifyListener(record, false);
    }

    public void onRequestError(int requestId, String error) {
        Log.w(TAG, "request " + requestId + " failed: " + error);
    }

    public void onBodyCaptured(int requestId, NetworkRecord record, ByteArrayOutputStream body) {
        record.responseLength = body.size();
        NetworkRecordCollector.getInstance().notifyListener(record, false);
    }

    public void onBodyError(int requestId, String error) {
        Log.w(TAG, "response body of " + requestId + " failed: " + error);
    }

    /**
     * Returns a stream that copies every byte the caller reads; at the end of the stream the copy
     * goes to callback.onSuccess, and a read error to onFailure. A null stream gives null.
     */
    public InputStream wrapResponseStream(String contentType, InputStream stream, final ResultCallback callback) {
        if (stream == null) {
            return null;
        }
        final ByteArrayOutputStream copy = new ByteArrayOutputStream();
        return new FilterInputStream(stream) {
            private boolean reported;

            private void finish() {
                if (!reported) {
                    reported = true;
                    callback.onSuccess(copy);
                }
            }

            @Override
            public int read() throws IOException {
                try {
                    int b = super.read();
                    if (b == -1) {
                        finish();
                    } else {
                        copy.write(b);
                    }
                    return b;
                } catch (IOException e) {
                    reported = true;
                    callback.onFailure(e);
                    throw e;
                }
            }

            @Override
            public int read(byte[] buffer, int offset, int count) throws IOException {
                try {
                    int n = super.read(buffer, offset, count);
                    if (n == -1) {
                        finish();
                    } else {
                        copy.write(buffer, offset, n);
                    }
                    return n;
                } catch (IOException e) {
                    reported = true;
                    callback.onFailure(e);
                    throw e;
                }
            }

            @Override
            public void close() throws IOException {
                finish();
                super.close();
            }
        };
    }
}
