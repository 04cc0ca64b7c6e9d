// Stand-in for the vivo push SDK's PushClient (com.vivo.push, not served by Maven Central). There is
// no vivo push service here: isSupport() is false, so the app falls back to its default channel, and
// every action answers a failure state.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    public static final int STATE_UNSUPPORTED = 101;
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        listener.onStateChanged(STATE_UNSUPPORTED);
    }
}
