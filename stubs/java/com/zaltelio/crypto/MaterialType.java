// Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio, not served by Maven Central):
// the material (creative) type the SDK currently serves; none, as it never starts.
package com.zaltelio.crypto;

public final class MaterialType {
    public static String currentType = "";

    private MaterialType() {
    }
}
