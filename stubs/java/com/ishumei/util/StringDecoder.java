// Stand-in for the Shumei SDK's hidden-string helper (not served by Maven Central). The encoded
// texts are left as they are: decode gives "" (no text of our own, no decoding).
package com.ishumei.util;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return "";
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
