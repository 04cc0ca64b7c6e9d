/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.adtype.interstital.api;

public class UMNInterstitalParams {
    public String slotId;
    public boolean closeAfterClick;

    public static class Builder {
        private final UMNInterstitalParams params = new UMNInterstitalParams();

        public Builder setSlotId(String slotId) {
            params.slotId = slotId;
            return this;
        }

        public Builder closeAfterClick(boolean close) {
            params.closeAfterClick = close;
            return this;
        }

        public UMNInterstitalParams build() {
            return params;
        }
    }
}
