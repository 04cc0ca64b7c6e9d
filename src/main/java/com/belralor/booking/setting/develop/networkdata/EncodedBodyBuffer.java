/*
 * Captures an HTTP body and decodes it as it arrives. createBodySink picks a stream by content
 * encoding that writes decoded bytes into a fresh in-memory buffer, and getBody reads that buffer
 * back.
 */
package com.belralor.booking.setting.develop.networkdata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.InflaterOutputStream;

import app.develop.netutil.DatabaseHelper;

public class EncodedBodyBuffer {
    public static final String GZIP_ENCODING = "gzip";
    public static final String DEFLATE_ENCODING = "deflate";
    public ByteArrayOutputStream buffer;

    public OutputStream createBodySink(String contentEncoding) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        OutputStream sink;

        // Any other encoding, null included, passes bytes through unchanged; calling equals on the
        // constants keeps a null encoding from throwing.
        if(GZIP_ENCODING.equals(contentEncoding)) {
            sink = DatabaseHelper.createGunzipStream(bos);
        } else if(DEFLATE_ENCODING.equals(contentEncoding)) {
            sink = new InflaterOutputStream(bos);
        } else {
            sink = bos;
        }

        // Each call replaces buffer, so getBody returns only what the latest sink wrote, and
        // hasBody stays false until the first call.
        this.buffer = bos;
        return sink;
    }

    public byte[] getBody() {
        ensureBody();
        return buffer.toByteArray();
    }

    public boolean hasBody() {
        return buffer != null;
    }

    public final void ensureBody() {
        if(!hasBody()) {
            throw new IllegalStateException("No body found; has createBodySink been called?");
        }
    }
}
