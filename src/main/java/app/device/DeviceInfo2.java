/*
 * Gathers device and environment details as strings and simple values: Android ID, telephony
 * identifiers, the Wi-Fi MAC address, screen dimensions, lock state, manufacturer and model, OS
 * release, and a random UUID. Every method is static and reads Build fields, settings or system
 * services directly; only getMacAddress and isSamsungAndroid8Plus call other methods here. Most
 * identifier getters catch failures and fall back to an empty string or null. The screen and
 * keyguard helpers assume their system services are present.
 */
package app.device;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class DeviceInfo2 {

    /**
     * Reads from the Settings.System table. An exception yields an empty string, while a setting
     * that does not exist comes back from getString as null.
     */
    public static String getAndroidId(Context context) {
        final String K = "android_id";
        String device_id;
        try {
            device_id = Settings.System.getString(context.getContentResolver(), K);
        } catch (Exception e) {
            e.printStackTrace();
            device_id = "";
        }
        return device_id;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getWifiMacFromInterfaces(){
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    final String L = "";
                    res1.append(String.format(L, b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString().toLowerCase();
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            // Through Android 9 the ID comes from TelephonyManager, which requires phone-state
            // permission; newer releases read the android_id setting instead. A SecurityException
            // leaves the empty default in place.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                TelephonyManager tmd =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tmd != null) {
                    deviceId = tmd.getDeviceId();
                }
            } else {
                deviceId = Settings.System.getString(context.getContentResolver(), "android_id");
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Only Android 9 and below query the subscriber ID; on later releases the empty default is
     * always returned.
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                TelephonyManager tmd =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tmd != null) {
                    subscriberId = tmd.getSubscriberId();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return subscriberId;
    }

    public static String getMacAddress(Context context) {
        // Above API 22 the MAC is read from the wlan0 interface; at or below API 22 it comes from
        // WifiInfo.
        if (Build.VERSION.SDK_INT > 22) {
            return getWifiMacFromInterfaces();
        } else {
            return getWifiInfoMac(context);
        }
    }

    public static String getWifiInfoMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            }
        }
        return null;
    }

    /**
     * Height comes first: a 1920 by 1080 portrait display with density 3.0 gives "1920*1080_3.0".
     */
    public static String getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        String density = String.valueOf(dm.density);
        String representation = dm.heightPixels + "*" + dm.widthPixels;
        String us = "_";
        return representation + us + density;
    }

    public static boolean isKeyguardLocked(Context cx) {
        KeyguardManager k = (KeyguardManager) cx.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service would make this line throw, because the manager is not
        // null-checked.
        return k.inKeyguardRestrictedInputMode();
    }

    public static boolean isManufacturerEmpty() {
        String manufacturer = Build.MANUFACTURER;
        String manu = "";
        // equalsIgnoreCase returns false when Build.MANUFACTURER is null.
        return manu.equalsIgnoreCase(manufacturer);
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        String manu = "";
        // Because a null manufacturer becomes a non-null fallback, isSamsungAndroid8Plus can call
        // toLowerCase on the result without a null check.
        return (manufacturer == null) ? manu : manufacturer.trim();
    }

    public static String randomUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static boolean isSpecialModel() {
        String model = Build.MODEL;
        String m1 = "OPPO R9";
        String m2 = "vivo Y66";

        // Matching is by substring, so "OPPO R9s" also counts because it contains "OPPO R9".
        return !TextUtils.isEmpty(model) && (Build.MODEL.contains(m1) || Build.MODEL.contains(m2));
    }

    public static String getOsVersion() {
        String osversion = Build.VERSION.RELEASE;
        String and = "Android ";
        return and + osversion;
    }

    public static String getDeviceModelName() {

        String manufacturer = Build.MANUFACTURER;

        String model = Build.MODEL;
        String tb = " ";
        return manufacturer + tb + model;
    }

    public static boolean isSamsungAndroid8Plus() {
        // Needs both a manufacturer containing "samsung" in any case and API 26 (Oreo) or later.
        String lower = getManufacturer().toLowerCase();
        String samsung = "samsung";
        return lower.contains(samsung) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Unlike getScreenSize, this uses the resources' display metrics and puts width in x and
     * height in y.
     */
    public static Point getScreenPixels(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Point point = new Point();
        point.x = metrics.widthPixels;
        point.y = metrics.heightPixels;
        return point;
    }

}
