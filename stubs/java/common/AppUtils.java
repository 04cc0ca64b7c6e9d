// Stand-in for the pay SDK's app-info helper used by quanotor.DeviceInfoReporter (SDK not served by Maven
// Central): app label, package name and version code from the PackageManager.
package common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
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
