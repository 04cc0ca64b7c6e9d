package app.develop.netutil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Stream helpers for the captured network bodies.
 */
public class DatabaseHelper {

    /**
     * A stream that takes gzip bytes and writes the inflated bytes to out when it is closed.
     */
    public static OutputStream createGunzipStream(OutputStream out) {
        return new FilterOutputStream(out) {
            private final ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            private boolean closed;

            @Override
            public void write(int b) {
                compressed.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                compressed.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                if (closed) {
                    return;
                }
                closed = true;
                try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed.toByteArray()))) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        };
    }
}
