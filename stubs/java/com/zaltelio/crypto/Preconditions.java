// Stand-in for the UBiX ad SDK's argument checks (SDK not served by Maven Central): checkNotNull only (one or several references), as called
// by the SDK pieces in the tree.
package com.zaltelio.crypto;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkNotNull(Object... references) {
        for (Object reference : references) {
            if (reference == null) {
                throw new NullPointerException();
            }
        }
    }
}
