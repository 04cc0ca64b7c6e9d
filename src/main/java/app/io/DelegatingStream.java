/*
 * Forwards every ByteSource call to the source field, which stays mutable so subclasses can
 * replace it when they rewind. openStream resets before returning the source's stream, so with a
 * reopening subclass the caller gets a stream from the beginning. readFully is built on read.
 */
package app.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class DelegatingStream implements ByteSource {
    public ByteSource source;

    public DelegatingStream(ByteSource source) {
        this.source = source;
    }

    @Override
    public InputStream openStream() throws IOException {
        // The reset must come first, or a subclass that reopens its source in reset would hand out
        // the stream it is about to close.
        reset();
        return source.openStream();
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public byte peek() throws IOException {
        return source.peek();
    }

    @Override
    public int position() {
        return source.position();
    }

    @Override
    public int read(byte[] buf, int offset, int length) throws IOException {
        return source.read(buf, offset, length);
    }

    /**
     * Reads exactly length bytes into buf from index 0, or throws EOFException if the stream ends
     * first.
     */
    protected void readFully(byte[] buf, int length) throws IOException {
        int off = 0;
        while (off < length) {
            // A single read may return fewer bytes than asked, so the loop asks again for the
            // remainder. For example, asking for 10 and getting 4 and then 6 ends with off at 10.
            int n = read(buf, off, length - off);
            if (n < 0) {
                throw new EOFException();
            }
            off += n;
        }
    }

    @Override
    public void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return source.skip(byteCount);
    }
}
