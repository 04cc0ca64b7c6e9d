package com.tencent.navix.api.config;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Whether the navigation map zooms by itself.
 */
public class MapAutoScaleConfig {

    public boolean autoScaleEnable;

    public boolean isAutoScaleEnable() {
        return autoScaleEnable;
    }

    public void setAutoScaleEnable(boolean autoScaleEnable) {
        this.autoScaleEnable = autoScaleEnable;
    }
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final MapAutoScaleConfig config = new MapAutoScaleConfig();

        public Builder setAutoScaleEnable(boolean value) {
            config.autoScaleEnable = value;
            return this;
        }

        public MapAutoScaleConfig build() {
            return config;
        }
    }
}
