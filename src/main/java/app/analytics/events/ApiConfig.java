package app.analytics.events;

import android.text.TextUtils;

import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.http.HostConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request side of the app's environment: the REST base addresses and the HTTPDNS host tables
 * the network layer rewrites requests with, the page addresses on the H5 host, and the switches
 * that only test environments turn on (mock location, verbose errors, timeout override, tracking
 * checks). Environment, version and user agent come from AppConfig.
 */
public class ApiConfig {

    /** Base of the REST requests, as the request builders write it. */
    public static final String CAPIS_BASE_URL = HostConfig.REST_HOST_ONLINE + "/";
    /** REST base of the online environment. */
    public static final String CAPIS_CLIENT_URL = HostConfig.REST_HOST_ONLINE + "/";
    /** REST base of the other environments. */
    public static final String CAPIS_ECS_CLIENT_URL = HostConfig.REST_HOST_SIMU_HTTPS + "/";

    public static final String DIDA_STORAGE_DIR = AppConfig.DIDA_DIR;
    public static final String STORAGE_DIR = AppConfig.DIDA_DIR;
    public static final String IMAGE_SAVE_DIR = AppConfig.IMAGE_SAVE_DIR;
    /** Custom marker of the static map images; empty draws the default marker. */
    public static final String MARKER_IMAGE_URL = AppConfig.markerImageUrl;

    /** HTTPDNS: request path id to the hosts that serve it. */
    public static final Map<String, List<String>> hostUrisMap = new ConcurrentHashMap<>();
    /** Request path to the host it was rewritten to. */
    public static final Map<String, String> uriHostMap = new ConcurrentHashMap<>();
    /** Hosts that requests were rewritten to. */
    public static final Set<String> hostSet = ConcurrentHashMap.newKeySet();
    /** Domain group to the addresses the app may open. */
    public static final Map<String, List<String>> accessDomainList = new ConcurrentHashMap<>();

    /** Network errors seen; every tenth is reported. */
    public static long errorCounter;

    public static String currentEnv() {
        return AppConfig.getEnv();
    }

    public static String getEnvName() {
        return AppConfig.getEnv();
    }

    public static boolean isOnlineEnv() {
        return AppConfig.isOnlineEnv();
    }

    public static boolean isProduction() {
        return AppConfig.isProduction();
    }

    public static boolean isRelease() {
        return AppConfig.isOnlineEnv();
    }

    public static boolean isTestEnv() {
        return AppConfig.isTestEnv();
    }

    public static boolean isTestEnvironment() {
        return AppConfig.isTestEnv();
    }

    /** Mock locations and rides are honoured only outside production. */
    public static boolean isMockEnabled() {
        return isTestEnv();
    }

    public static boolean isMockMode() {
        return isTestEnv();
    }

    /** Detailed error messages are shown only outside production. */
    public static boolean isVerboseMode() {
        return isTestEnv();
    }

    /** Tracking events are checked against their rules only outside production. */
    public static boolean isTrackCheckEnabled() {
        return isTestEnv();
    }

    /** A saved request timeout is honoured only outside production. */
    public static boolean isTimeoutOverrideDisabled() {
        return isOnlineEnv();
    }

    /** The online REST base is used on the online environment. */
    public static boolean isClientUrlEnabled() {
        return isOnlineEnv();
    }

    /** The hosts requests were rewritten to, by request path. */
    public static Map<String, String> getHostMapping() {
        return uriHostMap;
    }

    /**
     * A page of the H5 host: a path is put after the host; a full address is kept as it is.
     */
    public static String buildWebUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return AppConfig.getH5Url(path);
    }

    public static String getWebUrl(String path) {
        return buildWebUrl(path);
    }

    public static String buildUrl(String path) {
        return buildWebUrl(path);
    }

    public static String getFullUrl(String path) {
        return buildWebUrl(path);
    }

    public static String getUrl(String path) {
        return buildWebUrl(path);
    }

    public static String getHostUrl(String path) {
        return buildWebUrl(path);
    }

    public static String buildUrlPath(String path) {
        return buildWebUrl(path);
    }

    public static String resolveUrl(String path) {
        return buildWebUrl(path);
    }

    public static String mapUrl(String url) {
        return buildWebUrl(url);
    }

    /** The page address with the user's cid and access token added. */
    public static String signUrl(String url) {
        return AppConfig.appendCommonParams(url);
    }

    public static String appendCommonParams(String url) {
        return AppConfig.appendCommonParams(url);
    }

    public static String getUserAgent() {
        return AppConfig.buildUserAgent();
    }

    /** The key requests are signed with. */
    public static String getSignKey() {
        return AppConfig.getBuildId();
    }

    /** The app's id towards the IM service: its package name. */
    public static String getAppId() {
        return DiDaApplicationLike.context != null ? DiDaApplicationLike.context.getPackageName() : "";
    }

    public static String getVersionName() {
        return AppConfig.getVersionName();
    }

    public static String getAppVersion() {
        return AppConfig.getAppVersion();
    }

    public static String getVersion() {
        return AppConfig.getVersion();
    }
}
