// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): Wi-Fi record key and signal level of the current connection.
package nav.direction;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiInfoUtil {
    private WifiInfoUtil() {
    }

    private static WifiInfo connection(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    /** Key of the records for the current Wi-Fi: its BSSID without colons, or "unknown". */
    public static String getRecordKey(Context context) {
        WifiInfo info = connection(context);
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "unknown" : bssid.replace(":", "");
    }

    public static boolean canRecord(Context context) {
        WifiInfo info = connection(context);
        return info != null && info.getBSSID() != null;
    }

    public static int getSignalLevel(Context context) {
        WifiInfo info = connection(context);
        return info == null ? -127 : info.getRssi();
    }
}
