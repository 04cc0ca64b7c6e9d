/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.adtype.splash.api;

public class UMNSplashParams {
    public String slotId;
    public int splashWidth;
    public int splashHeight;

    public static class Builder {
        private final UMNSplashParams params = new UMNSplashParams();

        public Builder setSlotId(String slotId) {
            params.slotId = slotId;
            return this;
        }

        public Builder setSplashWidth(int width) {
            params.splashWidth = width;
            return this;
        }

        public Builder setSplashHeight(int height) {
            params.splashHeight = height;
            return this;
        }

        public UMNSplashParams build() {
            return params;
        }
    }
}
