/*
 * Wraps an input stream and counts the bytes consumed through bulk read, skip and peek, exposing
 * that count as the position. reset rewinds the wrapped stream and zeroes the count. The
 * single-byte read() is inherited and not counted, so peek adds one itself.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream implements ByteSource {
    public int byteCount;

    public CountingInputStream(InputStream in) {
        super(in);
        try {
            in.reset();
        } catch (IOException e) {
            // It means not supported.
        }
    }

    @Override
    public InputStream openStream() throws IOException {
        return this;
    }

    @Override
    public byte peek() throws IOException {
        // peek consumes the byte. At end of stream read() gives -1, which is cast here to byte -1,
        // and the count still grows by one.
        byte value = (byte) read();
        byteCount++;
        return value;
    }

    @Override
    public int position() {
        return byteCount;
    }

    @Override
    public int read(byte[] buffer, int offset, int byteLength) throws IOException {
        int bytesRead = super.read(buffer, offset, byteLength);
        // max keeps the end-of-stream result -1 from lowering the count.
        byteCount += Math.max(0, bytesRead);
        return bytesRead;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        byteCount = 0;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long bytesSkipped = super.skip(byteCount);
        this.byteCount += bytesSkipped;
        return bytesSkipped;
    }
}
