/*
 * Captures an HTTP body into an in-memory buffer, decoding it as it is written when the content
 * encoding is gzip or deflate. A caller first gets a sink from createBodySink, writes to it and
 * closes it, then reads the bytes back with getBodyBytes. hasBody reports whether a sink was ever
 * created.
 */
package app.develop.netutil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.InflaterOutputStream;

public class BodyCapture {
    public static final String GZIP_ENCODING = "gzip";
    public static final String DEFLATE_ENCODING = "deflate";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the output of the most recent createBodySink call; it is null until the first call and
     * is replaced on each later one.
     */
    public ByteArrayOutputStream buffer;

    public OutputStream createBodySink(String contentEncoding) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentEncoding}, this, changeQuickRedirect, false, 31094,
                new Class[]{String.class}, OutputStream.class);
        if (result.isSupported) {
            return (OutputStream) result.result;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        OutputStream os = output;
        // Encoding names must match exactly and case-sensitively, so null or any other value such
        // as "br" leaves the bytes as written.
        if (GZIP_ENCODING.equals(contentEncoding)) {
            os = DatabaseHelper.createGunzipStream(output);
        } else if (DEFLATE_ENCODING.equals(contentEncoding)) {
            os = new InflaterOutputStream(output);
        }

        buffer = output;
        return os;
    }

    public boolean hasBody() {
        return buffer != null;
    }

    public byte[] getBodyBytes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31095, new Class[0],
                byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        checkBodyCreated();
        return buffer.toByteArray();
    }

    private void checkBodyCreated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31096, new Class[0], void.class).isSupported) {
            return;
        }
        if (!hasBody()) {
            throw new IllegalStateException("No body found; has createBodySink been called?");
        }
    }
}
