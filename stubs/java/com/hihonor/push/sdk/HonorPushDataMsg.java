// Stand-in for Honor Push (com.hihonor.mcs:push, not on Maven Central): a pass-through message and its data.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
