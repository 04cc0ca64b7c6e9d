// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): the holder of the SDK's context and its server config;
// no config is fetched here, so every key answers its default.
package com.elravo.sdk.service;

public final class AdContextHolder {
    private static final AdContext AD_CONTEXT = new AdContext();

    private AdContextHolder() {
    }

    public static AdContext getAdContext() {
        return AD_CONTEXT;
    }

    public static final class AdContext {
        private final SdkConfig sdkConfig = new SdkConfig();

        public SdkConfig getSdkConfig() {
            return sdkConfig;
        }
    }

    public static final class SdkConfig {
        public long getLong(String key, long defaultValue) {
            return defaultValue;
        }
    }
}
