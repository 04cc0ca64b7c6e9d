package com.tencent.navix.api.config;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Whether navigation shows alternative routes.
 */
public class MultiRouteConfig {

    public boolean multiRouteEnable;

    public boolean showMultiRouteOnNavStart;

    public boolean isMultiRouteEnable() {
        return multiRouteEnable;
    }

    public void setMultiRouteEnable(boolean multiRouteEnable) {
        this.multiRouteEnable = multiRouteEnable;
    }

    public boolean isShowMultiRouteOnNavStart() {
        return showMultiRouteOnNavStart;
    }

    public void setShowMultiRouteOnNavStart(boolean showMultiRouteOnNavStart) {
        this.showMultiRouteOnNavStart = showMultiRouteOnNavStart;
    }
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final MultiRouteConfig config = new MultiRouteConfig();

        public Builder setMultiRouteEnable(boolean value) {
            config.multiRouteEnable = value;
            return this;
        }

        public Builder setShowMultiRouteOnNavStart(boolean value) {
            config.showMultiRouteOnNavStart = value;
            return this;
        }

        public MultiRouteConfig build() {
            return config;
        }
    }
}
