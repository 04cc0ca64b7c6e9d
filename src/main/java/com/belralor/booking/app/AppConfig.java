package com.belralor.booking.app;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.belralor.booking.me.controller.UserManager;
import com.evterix.config.DynamicConfigManager;

import storage2.UserPrefs;

/**
 * The app's environment and identity: which server environment it talks to (HostConfig maps the
 * environment to its hosts; a saved "sp_env" overrides the built-in one), the web page addresses
 * on that environment's H5 host, the app version and user agent, and its storage folders.
 */
public class AppConfig {

    /**
     * The environment built into the app, used while no "sp_env" is saved.
     */
    public static String env = HostConfig.ENV_ONLINE;

    /**
     * The H5 host of the online environment, for recognising the app's own pages.
     */
    public static String baseUrl = HostConfig.H5_HOST_ONLINE;

    public static final String DIDA_DIR = Environment.getExternalStorageDirectory().getPath() + "/dida";

    public static final String IMAGE_SAVE_DIR = DIDA_DIR + "/image";

    /**
     * No custom marker image: static maps draw their default marker.
     */
    public static String markerImageUrl = "";

    /**
     * The "tf" and "sf" values an opening link hands over; sent back in the request header.
     */
    public static String sessionKey;

    public static String deviceToken;

    public static String getEnv() {
        return UserPrefs.getInstance().getStringRaw("sp_env", env);
    }

    public static void setEnv(String environment) {
        env = environment;
    }

    public static boolean isOnlineEnv() {
        return HostConfig.ENV_ONLINE.equals(getEnv());
    }

    public static boolean isProduction() {
        return isOnlineEnv();
    }

    public static boolean isTestEnv() {
        return !isOnlineEnv();
    }

    public static boolean isTestMiniProgram() {
        return isTestEnv();
    }

    /**
     * The environment name, which marks ids made outside production.
     */
    public static String getIdPrefix() {
        return getEnv();
    }

    /**
     * A page on the H5 host, e.g. getH5Url("web-helpcenter/") gives "<h5 host>/web-helpcenter/".
     */
    public static String getH5Url(String path) {
        return HostConfig.getInstance().getHostUrl(HostType.H5) + path;
    }

    public static String getWebUrl(String path) {
        return getH5Url(path);
    }

    /**
     * Adds the user's cid and access token to a page address.
     */
    public static String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "cid=" + UserManager.getCid()
                + "&access_token=" + UserManager.getAccessToken(url);
    }

    /**
     * The key requests are signed with.
     */
    public static String getBuildId() {
        return "SIGN_KEY_PLACEHOLDER";
    }

    public static String getVersionName() {
        Context context = DiDaApplicationLike.context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getVersion() {
        return getVersionName();
    }

    /**
     * e.g. "booking/1.0 (Android 15; Pixel 8)".
     */
    public static String buildUserAgent() {
        return "booking/" + getVersionName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * The user agent followed by the " dc(...) " location tag that pages of the app's own hosts
     * keep (WebUrlUtils.removeLocationTag strips it for other pages); no location is held here,
     * so the tag is empty.
     */
    public static String buildUserAgentWithLocation() {
        return buildUserAgent() + " dc() ";
    }

    public static String getConfigVersion() {
        return DynamicConfigManager.getInstance().getConfigName();
    }

    public static String getConfigSetting() {
        return DynamicConfigManager.getInstance().getConfigSign();
    }

    /**
     * Forgets which config is held, so the next fetch takes the server's config whole.
     */
    public static void releaseConfig() {
        DynamicConfigManager.getInstance().clearConfigIdentity();
    }
}
