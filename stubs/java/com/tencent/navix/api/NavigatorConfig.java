package com.tencent.navix.api;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Start-up settings of the navigation SDK.
 */
public class NavigatorConfig {

    public boolean userAgreedPrivacy;

    public boolean useSharedMap;

    public String deviceId;

    public String deviceModel;

    public String developerKey;

    public boolean isUserAgreedPrivacy() {
        return userAgreedPrivacy;
    }

    public void setUserAgreedPrivacy(boolean userAgreedPrivacy) {
        this.userAgreedPrivacy = userAgreedPrivacy;
    }

    public boolean isUseSharedMap() {
        return useSharedMap;
    }

    public void setUseSharedMap(boolean useSharedMap) {
        this.useSharedMap = useSharedMap;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public void setDeveloperKey(String developerKey) {
        this.developerKey = developerKey;
    }
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final NavigatorConfig config = new NavigatorConfig();

        public Builder setUserAgreedPrivacy(boolean value) {
            config.userAgreedPrivacy = value;
            return this;
        }

        public Builder setUseSharedMap(boolean value) {
            config.useSharedMap = value;
            return this;
        }

        public Builder setDeviceId(String value) {
            config.deviceId = value;
            return this;
        }

        public Builder setDeviceModel(String value) {
            config.deviceModel = value;
            return this;
        }

        public Builder setDeveloperKey(String value) {
            config.developerKey = value;
            return this;
        }

        /** Opens the experimental settings (setUseSharedMap and the like) of the same builder. */
        public Builder experiment() {
            return this;
        }

        public NavigatorConfig build() {
            return config;
        }
    }
}
