// Stand-in for the Noah (UC Huichuan) ad SDK class NoahSdkConfig (not on Maven Central); only the members the app calls.
package com.elravo.api;

public class NoahSdkConfig {
    private String appKey;
    private NoahOuterSettings outerSettings;

    public String getAppKey() {
        return appKey;
    }

    public NoahOuterSettings getOuterSettings() {
        return outerSettings;
    }

    public static class NoahOuterSettings {
        public String getOAID() {
            return null;
        }

        public String getOAID2() {
            return null;
        }
    }

    public static class Builder {
        private final NoahSdkConfig config = new NoahSdkConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setOuterSettings(NoahOuterSettings outerSettings) {
            config.outerSettings = outerSettings;
            return this;
        }

        public NoahSdkConfig build() {
            return config;
        }
    }
}
