// Stand-in for the UBiX ad SDK's byte encoder (SDK not served by Maven Central): the SDK's own encoding is absent,
// so encode hands the bytes back unchanged.
package com.zaltelio.crypto;

public final class ByteEncoder {
    private static final ByteEncoder INSTANCE = new ByteEncoder();

    private ByteEncoder() {
    }

    public static ByteEncoder getInstance() {
        return INSTANCE;
    }

    public byte[] encode(byte[] bytes) {
        return bytes;
    }
}
