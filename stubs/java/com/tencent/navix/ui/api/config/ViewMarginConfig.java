package com.tencent.navix.ui.api.config;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Extra margins of the default navigation panel, in pixels.
 */
public class ViewMarginConfig {

    public int extraMarginTop;

    public int extraMarginBottom;

    public int getExtraMarginTop() {
        return extraMarginTop;
    }

    public void setExtraMarginTop(int extraMarginTop) {
        this.extraMarginTop = extraMarginTop;
    }

    public int getExtraMarginBottom() {
        return extraMarginBottom;
    }

    public void setExtraMarginBottom(int extraMarginBottom) {
        this.extraMarginBottom = extraMarginBottom;
    }
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final ViewMarginConfig config = new ViewMarginConfig();

        public Builder setExtraMarginTop(int value) {
            config.extraMarginTop = value;
            return this;
        }

        public Builder setExtraMarginBottom(int value) {
            config.extraMarginBottom = value;
            return this;
        }

        public ViewMarginConfig build() {
            return config;
        }
    }
}
