/*
 * Reads little-endian integers and four-character codes from a ByteSource. Each thread reuses one
 * 4-byte array, so reads allocate nothing after that thread's first. Each method reads only the
 * bytes it needs and assembles them low byte first.
 */
package media.mp4;

import android.text.TextUtils;

import java.io.IOException;

import app.io.ByteSource;
import app.io.DelegatingStream;

/**
 * 小端整数与 FourCC 读取类
 */
public class Mp4Reader extends DelegatingStream {

    /**
     * Shared by every read on a thread; each value is decoded before its method returns, so the
     * array's contents are never needed once the next read begins.
     */
    public static ThreadLocal<byte[]> scratchBuffer = new ThreadLocal<>();

    public Mp4Reader(ByteSource base) {
        super(base);
    }

    public static byte[] getThreadBuffer() {
        byte[] bytes = scratchBuffer.get();
        if (null == bytes) {
            bytes = new byte[4];
            scratchBuffer.set(bytes);
        }
        return bytes;
    }

    public static void clearThreadBuffer() {
        scratchBuffer.remove();
    }

    public int readUInt24Plus1() throws IOException {
        // The stored 24-bit value is one less than the result: bytes FF 00 00 give 255 + 1 = 256.
        return readUInt24LE() + 1;
    }

    public int readInt32LE() throws IOException {
        byte[] bytes = getThreadBuffer();
        readFully(bytes, 4);
        // Bytes 01 02 03 04 decode to 0x04030201; a set top bit in the last byte makes the int
        // negative.
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    public int readUInt16LE() throws IOException {
        byte[] bytes = getThreadBuffer();
        readFully(bytes, 2);
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8);
    }

    public int readUInt24LE() throws IOException {
        byte[] bytes = getThreadBuffer();
        readFully(bytes, 3);
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16);
    }

    public int readInt32() throws IOException {
        byte[] bytes = getThreadBuffer();
        readFully(bytes, 4);
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    public boolean matchFourCC(String fourCC) throws IOException {
        // A null, empty or non-four-character code returns false without consuming input;
        // otherwise four bytes are read whether or not they match.
        if (TextUtils.isEmpty(fourCC)) {
            return false;
        }
        if (fourCC.length() != 4) {
            return false;
        }
        int value = readInt32LE();
        for (int i = 0; i < 4; i++) {
            if (((value >> (8 * i)) & 0xFF) != fourCC.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
