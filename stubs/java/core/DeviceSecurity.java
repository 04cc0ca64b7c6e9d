// Stand-in for the pay SDK's device checks used by quanotor.DeviceEventLog (SDK not served by Maven Central):
// "1"/"0" for an su binary in the usual places and for a system HTTP proxy host.
package core;

import java.io.File;

public final class DeviceSecurity {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su"};

    private DeviceSecurity() {
    }

    public static String getRootState() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return "1";
            }
        }
        return "0";
    }

    public static String getProxyState() {
        String host = System.getProperty("http.proxyHost");
        return host != null && host.length() > 0 ? "1" : "0";
    }
}
