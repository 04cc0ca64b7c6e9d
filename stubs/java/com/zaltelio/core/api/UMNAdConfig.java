/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.core.api;

public class UMNAdConfig {
    public String appId;
    public UMNPrivacyConfig privacyConfig;
    public boolean debug;

    public static class Builder {
        private final UMNAdConfig config = new UMNAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setPrivacyConfig(UMNPrivacyConfig privacyConfig) {
            config.privacyConfig = privacyConfig;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public UMNAdConfig build() {
            return config;
        }
    }
}
