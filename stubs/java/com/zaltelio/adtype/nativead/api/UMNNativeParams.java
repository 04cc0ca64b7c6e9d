/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.adtype.nativead.api;

public class UMNNativeParams {
    public String slotId;
    public int width;
    public int height;
    public int adStyle;

    public static class Builder {
        private final UMNNativeParams params = new UMNNativeParams();

        public Builder setSlotId(String slotId) {
            params.slotId = slotId;
            return this;
        }

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public Builder setAdStyle(int adStyle) {
            params.adStyle = adStyle;
            return this;
        }

        public UMNNativeParams build() {
            return params;
        }
    }
}
