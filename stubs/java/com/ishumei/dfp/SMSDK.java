// Stand-in for the Shumei device-fingerprint SDK's native entry (not served by Maven Central): no
// native library, so there is no raw device id.
package com.ishumei.dfp;

public final class SMSDK {
    private SMSDK() {
    }

    public static String z2() {
        return "";
    }
}
