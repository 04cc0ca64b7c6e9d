// Stand-in for the pay SDK's context holder used by quanotor.DeviceInfoReporter (SDK not served by Maven
// Central): the SDK never initialises here, so the context stays null until something sets it.
package common;

import android.content.Context;

public final class BitmapUtils {
    public static Context context;

    private BitmapUtils() {
    }

    public static Context getContext() {
        return context;
    }
}
