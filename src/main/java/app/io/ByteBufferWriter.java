/*
 * Writes bytes into a little-endian heap ByteBuffer that grows only through reserve, not on
 * demand, so a write past capacity throws BufferOverflowException. toByteArray returns the whole
 * backing array, so callers need position() to know how many bytes are valid.
 */
package app.io;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferWriter implements ByteWriter {
    public ByteBuffer buffer;

    public ByteBufferWriter() {
        reserve(10240);
    }

    @Override
    public void reserve(int position) {
        // A request no larger than the current capacity reuses the buffer; clear resets only
        // position and limit and leaves old bytes in the array.
        if (buffer == null || position > buffer.capacity()) {
            buffer = ByteBuffer.allocate(position);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        ((Buffer) buffer).clear();
    }

    @Override
    public void close() {

    }

    @Override
    public int position() {
        return buffer.position();
    }

    @Override
    public void putByte(byte b) {
        buffer.put(b);
    }

    @Override
    public void putBytes(byte[] data) {
        buffer.put(data);
    }

    @Override
    public void skip(int length) {
        ((Buffer) buffer).position(position() + length);
    }

    @Override
    public byte[] toByteArray() {
        return buffer.array();
    }
}
