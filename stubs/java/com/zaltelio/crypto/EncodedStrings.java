// Stand-in holder for encoded strings of the UBiX ad SDK (SDK not served by Maven Central), read by
// CryptoUtils.decodeConfigFields: the encoded values are not reproduced, every field starts as "".
package com.zaltelio.crypto;

public final class EncodedStrings {
    public static String first = "";
    public static String second = "";
    public static String third = "";
    public static String fourth = "";
    public static String fifth = "";
    public static String sixth = "";
    public static String seventh = "";

    private EncodedStrings() {
    }
}
