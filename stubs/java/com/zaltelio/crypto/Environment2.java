// Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio, not served by Maven Central):
// the SDK's server environment; it never starts here, so no server is set.
package com.zaltelio.crypto;

public final class Environment2 {
    private Environment2() {
    }

    public static final class Config {
        public static String baseUrl = "";

        private Config() {
        }
    }
}
