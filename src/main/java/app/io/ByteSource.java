package app.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A rewindable source of bytes read by the media readers: it can be peeked at, tells its read
 * position, and reset back to its start; openStream hands it out as an InputStream.
 */
public interface ByteSource {

    InputStream openStream() throws IOException;

    int available() throws IOException;

    void close() throws IOException;

    /**
     * The next byte without consuming it.
     */
    byte peek() throws IOException;

    /**
     * Bytes consumed since the start (or the last reset).
     */
    int position();

    int read(byte[] buffer, int offset, int length) throws IOException;

    void reset() throws IOException;

    long skip(long byteCount) throws IOException;
}
