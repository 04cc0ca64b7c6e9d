package com.belralor.booking.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import com.belralor.booking.app.DiDaApplicationLike;

/**
 * Network state of the device and the traffic counters of an app.
 */
public class NetUtil {

    public static final String TYPE_NONE = "none";
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_2G = "2g";
    public static final String TYPE_3G = "3g";
    public static final String TYPE_4G = "4g";
    public static final String TYPE_5G = "5g";
    public static final String TYPE_MOBILE = "mobile";

    /**
     * Bytes an app has received and sent since the device booted.
     */
    public static class NetDataInfo {
        public long received;
        public long transmitted;

        public NetDataInfo(long received, long transmitted) {
            this.received = received;
            this.transmitted = transmitted;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * "none", "wifi", "2g", "3g", "4g", "5g" or "mobile" for the active network of the app's
     * context.
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo(DiDaApplicationLike.context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_MOBILE;
        }
    }

    public static String getNetworkTypeName() {
        return getNetworkType();
    }

    public static String getNetType() {
        return getNetworkType();
    }

    /**
     * The network type, e.g. "wifi", or "none" when there is no connection.
     */
    public static String getNetStatus() {
        return getNetworkType();
    }

    /**
     * Traffic of the installed app with that package name, or null when it is not installed or the
     * device does not count traffic per app.
     */
    public static NetDataInfo getAppTrafficInfo(String packageName, Context context) {
        if (context == null) {
            return null;
        }
        try {
            int uid = context.getPackageManager().getApplicationInfo(packageName, 0).uid;
            long received = TrafficStats.getUidRxBytes(uid);
            long transmitted = TrafficStats.getUidTxBytes(uid);
            if (received == TrafficStats.UNSUPPORTED || transmitted == TrafficStats.UNSUPPORTED) {
                return null;
            }
            return new NetDataInfo(received, transmitted);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
