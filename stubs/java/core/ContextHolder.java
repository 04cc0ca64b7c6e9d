// Stand-in for the pay SDK's context holder used by quanotor.DeviceEventLog (SDK not served by Maven Central):
// the SDK never initialises here, so the context stays null until something sets it.
package core;

import android.content.Context;

public final class ContextHolder {
    public static Context context;

    private ContextHolder() {
    }

    public static Context getContext() {
        return context;
    }
}
