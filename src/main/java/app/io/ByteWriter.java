/*
 * Contract for a positioned byte sink: reserve capacity, write or skip bytes, then read the bytes
 * back as an array.
 */
package app.io;

import java.io.IOException;

public interface ByteWriter {

    void reserve(int position);

    void close() throws IOException;

    int position();

    void putByte(byte b);

    void putBytes(byte[] data);

    void skip(int length);

    byte[] toByteArray();
}
