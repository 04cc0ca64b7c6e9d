// Stand-in holder for an encoded string of the UBiX ad SDK (SDK not served by Maven Central), read by
// CryptoUtils.decodeConfigFields: the encoded value is not reproduced, the field starts as "".
package com.zaltelio.crypto;

public final class EncodedHolder {
    public static String value = "";

    private EncodedHolder() {
    }
}
