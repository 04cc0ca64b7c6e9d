// Stand-in for the Shumei anti-fraud SDK's entry class (not served by Maven Central): never
// created, so option stays null and no server-id callback is registered.
package com.ishumei.smantifraud;

public final class SmAntiFraud {
    public static SmOption option = null;

    private static IServerSmidCallback serverIdCallback = null;

    private SmAntiFraud() {
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public static final class SmOption {
    }

    public interface IServerSmidCallback {
        void onSuccess(String id);
    }
}
