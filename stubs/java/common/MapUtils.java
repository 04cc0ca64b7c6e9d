// Stand-in for the pay SDK's device checks used by quanotor.DeviceInfoReporter (SDK not served by Maven
// Central): root = an su binary in the usual places, proxy = a system HTTP proxy host set.
package common;

import java.io.File;

public final class MapUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su"};

    private MapUtils() {
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProxied() {
        String host = System.getProperty("http.proxyHost");
        return host != null && host.length() > 0;
    }
}
