// Stand-in for the pay SDK's app-info helper used by quanotor.DeviceEventLog (SDK not served by Maven Central):
// app label, version name and version code from the PackageManager.
package core;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppInfo {
    private AppInfo() {
    }

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAppBuild(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Throwable e) {
            return "";
        }
    }
}
