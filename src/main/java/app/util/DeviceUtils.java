/*
 * Static helpers that read device identifiers, hardware addresses, display details and
 * manufacturer or model checks from Android system services, network interfaces and Build fields.
 * The helpers are independent, apart from getMacAddress delegating to getWlanMacAddress and
 * isSamsungAboveOreo calling getManufacturer. Failures are signalled differently: some helpers
 * return an empty string and others return null.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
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
import java.util.List;
import java.util.UUID;

public class DeviceUtils {
    /**
     * Returns an empty string only when the lookup throws; the lookup's own result is returned
     * unchanged.
     */
    public static String getAndroidId(final Context context) {
        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static Point getScreenSize(final Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        Point screen = new Point();
        screen.x = displayMetrics.widthPixels;
        screen.y = displayMetrics.heightPixels;

        return screen;
    }

    /**
     * On API 28 and lower it reads the telephony device id, with an empty string when the service
     * is missing; above that it reads the android id setting. A SecurityException, thrown when the
     * phone-state permission is missing, also gives an empty string.
     */
    public static String getDeviceId(final Context context) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return (telephonyManager != null ? telephonyManager.getDeviceId() : "");
            }
            else {
                return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The subscriber id is read only on API 28 and lower. Newer versions, a missing service and a
     * SecurityException all give an empty string.
     */
    public static String getSubscriberId(final Context context) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    return telephonyManager.getSubscriberId();
                }
            }
            return "";
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMacAddress(final Context context) {
        return getWlanMacAddress();
    }

    /**
     * Null-safe and trimmed, so isSamsungAboveOreo can lowercase the result without a null check.
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return (manufacturer == null ? "" : manufacturer.trim());
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon. The trailing colon
                    // is removed and the text lowercased, so bytes 0x0A and 0xFF give 0A:FF: and
                    // then 0a:ff.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString().toLowerCase();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            }
        }
        return null;
    }

    public static String getOsVersion() {
        return "Android "+ Build.VERSION.RELEASE;
    }

    /**
     * Formats height, then width, then density, for example 2340*1080_2.75.
     */
    public static String getScreenInfo(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        String density = String.valueOf(dm.density);
        String screenSize = dm.heightPixels + "*" + dm.widthPixels;
        return screenSize + "_" + density;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * True only when the model string contains one of the two fixed substrings; an empty or null
     * model gives false.
     */
    public static boolean isOppoOrVivoModel() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            return model.contains("OPPO R9")
                    || model.contains("vivo Y66");
        } else {
            return false;
        }
    }

    /**
     * Matches the substring anywhere in the lowercased manufacturer and requires API 26 or higher.
     */
    public static boolean isSamsungAboveOreo() {
        String manufacturer = DeviceUtils.getManufacturer();
        String bigManufacturer = manufacturer.toLowerCase();
        return bigManufacturer.contains("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * Unlike isSamsungAboveOreo, this needs the whole manufacturer string to match, ignoring case.
     */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

}
