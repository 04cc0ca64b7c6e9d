package app.data.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.io.ByteSource;

/**
 * ByteSource over a ByteBuffer: reads from the buffer's position, reset goes back to 0.
 */
public class ByteBufferStream implements ByteSource {
    public final ByteBuffer byteBuffer;

    public ByteBufferStream(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
        byteBuffer.position(0);
    }

    @Override
    public InputStream openStream() throws IOException {
        return new ByteArrayInputStream(byteBuffer.array());
    }

    @Override
    public int available() throws IOException {
        return byteBuffer.limit() - byteBuffer.position();
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public byte peek() throws IOException {
        // Consumes the byte, like the other ByteSource readers.
        return byteBuffer.get();
    }

    @Override
    public int position() {
        return byteBuffer.position();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        byteBuffer.get(buffer, offset, length);
        return length;
    }

    @Override
    public void reset() throws IOException {
        byteBuffer.position(0);
    }

    @Override
    public long skip(long byteCount) throws IOException {
        byteBuffer.position((int) (byteBuffer.position() + byteCount));
        return byteCount;
    }
}
