/*
 * Wraps an existing ResponseBody so that its length and media type are still reported from the
 * original, while its bytes are read from a separate InputStream. A caller can then swap in a
 * capturing stream without changing the response headers.
 */
package app.develop.netutil;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class CapturedResponseBody extends ResponseBody {

    public final ResponseBody body;
    public final BufferedSource bufferedSource;

    public CapturedResponseBody(ResponseBody body, InputStream inputStream) {
        this.body = body;
        // The buffered source is built once here, so every source() call returns the same object
        // and reads continue where the last one stopped.
        this.bufferedSource = Okio.buffer(Okio.source(inputStream));
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        return bufferedSource;
    }

}
