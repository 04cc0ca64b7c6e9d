/*
 * Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which Maven Central does not
 * serve. An ad SDK: the SDK starts, every load answers no fill.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private int orientation;

    public String getCodeId() {
        return codeId;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
