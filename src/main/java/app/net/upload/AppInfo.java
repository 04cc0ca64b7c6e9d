package app.net.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.evterix.tracker.core.TrackerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app as the tracker's uploads describe it: its context, its id and version, its user agent and
 * the upload hosts.
 */
public class AppInfo {

    /**
     * Traffic and source flags sent in the upload's base-info when set.
     */
    public static String tf = "";
    public static String sf = "";

    /**
     * Upload hosts, tried in turn (TrackerManager rotates them). None are configured in the tree.
     */
    public static List<String> hosts = new ArrayList<>();

    public static Context getContext() {
        return TrackerManager.application;
    }

    public static List<String> getHosts() {
        return hosts;
    }

    /**
     * The app id the uploads name: the package and the tracker's version.
     */
    public static String buildUrl(Context context, String version) {
        return context.getPackageName() + "/" + (version == null ? "" : version);
    }

    /**
     * The installed version name, "" when it cannot be read.
     */
    public static String getVersion(Context context, String appId) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildUserAgent(Context context, String url, String appId) {
        return appId + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String getDeviceId() {
        Context context = getContext();
        return context == null ? "" : ChannelUtils.getAndroidId(context);
    }
}
