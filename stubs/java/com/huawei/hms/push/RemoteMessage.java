// Stand-in for Huawei HMS Push (com.huawei.hms:push, not on Maven Central): a pass-through message and its data.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
