// Stand-in holder for encoded strings of the UBiX ad SDK (SDK not served by Maven Central), read by
// CryptoUtils.decodeConfigFields: the encoded values are not reproduced, every field starts as "".
package com.zaltelio.crypto;

public final class SdkConstants {
    public static String encodedMarker = "";
    public static String marker = "";
    public static String firstText = "";
    public static String secondText = "";
    public static String thirdText = "";
    public static String fourthText = "";

    private SdkConstants() {
    }
}
