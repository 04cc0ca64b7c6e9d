/*
 * Gathers device, display, locale, storage and identifier details, mostly from Android system
 * services and Build fields. Identifier getters share static fields as in-process caches, and
 * several also store values under AppConfig.DIDA_DIR plus a fixed cache subdirectory, so later
 * calls or later runs read the file before asking the system again. getDeviceId stores the IMEI
 * encrypted with encryptSecret and reads it back with decryptSecret, while the Android ID and
 * subscriber ID files are written as plain text. IMEI and IMSI reads require READ_PHONE_STATE and
 * are attempted only on SDK 28 and below, each at most once per process.
 */
package com.belralor.booking.util;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.PermissionChecker;

import com.belralor.booking.app.AppConfig;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import app.device.DeviceInfo2;

public class DeviceUtils {

    /**
     * 获取分辨率和密度
     */
    public static String getScreenInfo() {
        // Needs DiDaApplicationContext.context to be set. Height comes before width: heightPixels
        // 2340, widthPixels 1080 and density 3.0 give "2340*1080_3.0".
        WindowManager windowManager = (WindowManager) DiDaApplicationContext.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        String density = String.valueOf(dm.density);
        String resolution = String.valueOf(dm.heightPixels) + "*" + String.valueOf(dm.widthPixels);

        StringBuilder screenBuilder = new StringBuilder();
        screenBuilder.append(resolution);
        screenBuilder.append("_");
        screenBuilder.append(density);
        return screenBuilder.toString();

    }

    public static String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperatorName();
        // Only three exact, case-sensitive operator names map to labels; every other name, an
        // empty one included, yields an empty string.
        switch (operator) {
            case "CMCC":
                operator = "mobile";
                break;
            case "中国电信":
                operator = "telecom";
                break;

            case "China Unicom":
                operator = "unicom";
                break;

            default:
                operator = "";
                break;
        }
        return operator;
    }

    //获取语言
    public static String getLanguage(Context context) {
        String lang = "";
        try {
            // Any failure is printed and leaves the empty string, so callers get "" rather than an
            // exception.
            Locale locale = context.getResources().getConfiguration().locale;
            if (locale != null)
                lang = locale.getLanguage();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return lang;
    }

    public static String getTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();

    }

    //获取内存
    public static String getTotalMemory() {
        // The first line of /proc/meminfo is the MemTotal line in kB, so the second
        // whitespace-separated token times 1024 gives bytes: "MemTotal: 3809452 kB" becomes
        // 3900878848. Only an IOException is caught, leaving "0".
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);

            firstLine = localBufferedReader.readLine();

            arrayOfString = firstLine.split("\\s+");
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            localBufferedReader.close();

        } catch (IOException e) {
        }
        return String.valueOf(initial_memory);
    }

    /**
     * 随机生产Uuid
     */
    public static String generateUuid() {
        // Returns a random UUID in its 36-character hyphenated form, so each call gives a new
        // value.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * Number of DES passes that encryptSecret applies and decryptSecret undoes; both read this
     * field, so it must have the same value when a cache file is written and when it is read back.
     */
    public static int iterationCount = 3;


    public static boolean isArm64Abi() {
        String arm64 = null;
        // Only the first, most preferred ABI is checked; an empty list gives false.
        if (Build.SUPPORTED_ABIS.length > 0) {
            arm64 = Build.SUPPORTED_ABIS[0];
        }
        return arm64 != null && arm64.contains("arm64");
    }

    public static boolean is64Bit() {
        // Process.is64Bit reports this process; at SDK 23 and below the check falls back to the
        // device's preferred ABI name.
        if (Build.VERSION.SDK_INT > 23) {
            return android.os.Process.is64Bit();
        } else {
            return isArm64Abi();
        }
    }

    public static boolean isRooted() {
        // Looks for an su binary in each listed directory and returns true at the first one found.
        String[] paths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/",
                "/system/sbin/", "/usr/bin/", "/vendor/bin/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    //是否是华为
    public static boolean isHuaweiOrHonor() {
        return isHuawei() || isHonor();
    }

    public static boolean isHuawei() {
        // Brand checks compare Build.BRAND ignoring case, so any capitalisation of the brand
        // string matches.
        return getBrand().equalsIgnoreCase("HUAWEI");
    }

    public static boolean isHonor() {
        return getBrand().equalsIgnoreCase("HONOR");
    }

    //是否是特殊机型
    public static boolean isSpecialModel() {
        List<String> specialModels = Arrays.asList("ALI-AN00", "mondrian", "LIO-AN00");
        // Build.PRODUCT must equal a list entry exactly, case included.
        return specialModels.contains(Build.PRODUCT);

    }

    public static boolean isNightMode(Context context) {
        if (context == null) return false;
        // A null context or missing service gives false. Only an explicit night setting counts, so
        // MODE_NIGHT_AUTO reports false.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager == null) return false;
        return uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }

    public static boolean isOppo() {
        return getBrand().equalsIgnoreCase("OPPO");
    }

    public static boolean isSamsungOreo() {
        // Unlike the brand checks, this uses the trimmed manufacturer, matches a substring
        // ignoring case, and also requires API 26 or later.
        return getManufacturer().toLowerCase().contains("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }


    public static boolean isDeviceLocked(Context context) {
        boolean isLocked = false;

        // First we check the locked state
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard's input-restriction state is the only signal used here.
        isLocked = keyguardManager.inKeyguardRestrictedInputMode();


        return isLocked;
    }

    public static boolean isVivo() {
        return getBrand().equalsIgnoreCase("VIVO");
    }


    public static boolean isXiaomi() {
        // The constant is on the left, so a null manufacturer gives false instead of throwing.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static final String DES_SECRET_KEY = "YOUR_DES_KEY";

    public static String decryptSecret(String str) {
        try {
            // Decrypts iterationCount times in turn, undoing encryptSecret's passes. If a pass
            // throws, the result of the last completed pass is returned: a failure on the second
            // pass returns the text decrypted once.
            for (int i = 0; i < iterationCount; i++) {
                str = CryptoUtils.desDecrypt(str, DES_SECRET_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }


    public static String encryptSecret(String str) {
        String encryptSecret = str;
        // Each pass encrypts the previous pass's output with the same key. There is no catch here,
        // so any failure propagates to the caller.
        for (int i = 0; i < iterationCount; i++) {
            encryptSecret = CryptoUtils.desEncrypt(encryptSecret, DES_SECRET_KEY);
        }
        return encryptSecret;

    }

    public static String macLabel = "mac";

    public static void writeCacheFile(String path, String name, String data, boolean encrypt) {
        File file = new File(path);
        // Creates missing parent directories. The file path is plain concatenation, so path must
        // end with a separator: "/a/b/" + "x.db".
        if (!file.exists()) {
            file.mkdirs();
        }
        FileUtils.writeFile(path + name, encrypt ? encryptSecret(data) : data);
    }

    public static boolean hasPermission(Context context, String permName) {
        boolean hasPerm = false;
        int targetVersion = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The app's target SDK picks the check: from 23 on, Context.checkSelfPermission; below
        // that, PermissionChecker, which also considers app-ops. If the package lookup fails,
        // targetVersion stays 0 and the PermissionChecker path is taken.
        if (targetVersion >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED) {
                hasPerm = true;
            }
        } else {
            if (PermissionChecker.checkSelfPermission(
                    context, permName) == PackageManager
                    .PERMISSION_GRANTED) {
                hasPerm = true;
            }
        }
        return hasPerm;

    }

    public static String cachedAndroidId;
    public static String cachedStoredId;
    public static boolean storedIdLoaded;
    public static String cachedSubscriberId;

    public static double roundDouble(double value, int scale) {
        // Rounds half up at the given number of decimal places: 5.45 with scale 1 gives 5.5.
        // BigDecimal.valueOf uses the double's shortest decimal form, so 5.45 is not read as
        // 5.4499….
        return BigDecimal.valueOf(value)
                .setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean customIdLoaded;
    public static String customIdValue = "";

    public static String getCustomId(){
        // The flag is set before the lookup, so whatever the MAC lookup returns is kept for the
        // rest of the process and never retried.
        if (!customIdLoaded) {
            customIdLoaded = true;
            String macVal = DeviceInfo2.getMacAddress(DiDaApplicationContext.context);
            customIdValue = macVal;
        }
        return customIdValue;
    }

    public static String getPrimaryCacheFileName() {
        // The name is constant, so every run reads and writes the same file.
        return "cache_" + "94c24a0bc4fb8d342f0db892a5d39b4a" + ".db";
    }

    public static String readPrimaryCache() {
        // Returns the file's raw text, with no decryption, or null when the file is absent.
        String path = AppConfig.DIDA_DIR
                + getCacheDirectory();
        String cacheFilePath = path + getPrimaryCacheFileName();
        File cacheFile = new File(cacheFilePath);
        if (cacheFile.exists()) {
            return FileUtils.readFile(cacheFilePath);
        }
        return null;
    }

    public static double getScreenDiagonalInches(Activity activity) {
        double result = 0;
        float x;
        float y;
        try {
            // Diagonal in inches from the real display size, system bars included, divided by each
            // axis's DPI. 1080x2340 pixels at 400 dpi on both axes give 2.7 and 5.85 inches, a
            // diagonal of about 6.44, rounded to 6.4. Any exception leaves 0.
            Display mDisplay = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            mDisplay.getMetrics(metrics);

            // includes window decorations (statusbar bar/menu bar)
            Point realSize = new Point();
            mDisplay.getRealSize(realSize);
            int mWidthPixels = realSize.x;
            int mHeightPixels = realSize.y;

            // Each axis is divided by its own DPI because xdpi and ydpi can differ.
            x = mWidthPixels / metrics.xdpi;
            y = mHeightPixels / metrics.ydpi;

            double size = Math.sqrt(x * x + y * y);

            result = roundDouble(size, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    public static String getDeviceImei() {
        String imei = "";
        // Without the permission, or after a read was already made, the cached IMEI is returned
        // with no system call. A null cache becomes "".
        if (!hasPermission(DiDaApplicationContext.context, Manifest.permission.READ_PHONE_STATE)
                || deviceIdLoaded) {
            return cachedImei != null ? cachedImei : imei;
        }
        try {
            // The ID is read only on SDK 28 and below. On later versions nothing is read, the flag
            // stays false and "" is returned.
            if (Build.VERSION.SDK_INT <= 28){
                deviceIdLoaded = true;
                TelephonyManager tm = (TelephonyManager) DiDaApplicationContext.context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The flag is already set, so a missing telephony service is not retried, and
                // later calls return the cached value.
                if (tm == null) {
                    return imei;
                }
                imei = tm.getDeviceId();
                cachedImei = imei;
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static boolean deviceIdLoaded;
    public static String cachedImei = "";
    public static String cachedImsi = "";

    public static String getImsi() {
        // Same flow as getDeviceImei, but for the subscriber ID, with its own flag and cache
        // field.
        String imei = "";
        if (!hasPermission(DiDaApplicationContext.context, Manifest.permission.READ_PHONE_STATE)
                || subscriberIdLoaded) {
            return cachedImsi != null ? cachedImsi : imei;
        }
        try {
            if (Build.VERSION.SDK_INT <= 28) {
                subscriberIdLoaded = true;
                TelephonyManager tm = (TelephonyManager) DiDaApplicationContext.context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    return imei;
                }
                imei = tm.getSubscriberId();
                cachedImsi = imei;
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static boolean subscriberIdLoaded;

    public static String getDeviceId() {
        // An empty IMEI returns "" without caching, so later calls try again.
        if (!TextUtils.isEmpty(cachedCustomId)) {
            return cachedCustomId;
        }
        String deviceImei = getDeviceImei();
        if(TextUtils.isEmpty(deviceImei)){
            return "";
        }
        String dirPath = AppConfig.DIDA_DIR + getCacheDirectory();
        String cacheFilePath = AppConfig.DIDA_DIR + getCacheDirectory() + getDeviceCacheFileName();
        File dir = new File(dirPath);
        try {
            // The first run without a cache file writes the encrypted IMEI. Once the file exists,
            // its decrypted content replaces the live IMEI, so the stored value wins even if the
            // live one differs. If reading throws, the live IMEI is kept.
            if (!new File(cacheFilePath).exists()) {
                dir.mkdirs();
                File cacheFile = new File(cacheFilePath);
                // createNewFile returns false when the file already exists, and then nothing is
                // written.
                if (cacheFile.createNewFile()) {
                    FileUtils.writeFile(cacheFilePath, encryptSecret(deviceImei));
                }

            } else {
                String encrypted = FileUtils.readFile(cacheFilePath);
                deviceImei = decryptSecret(encrypted);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cachedCustomId = deviceImei;
        return cachedCustomId;
    }

    public static String cachedCustomId;

    public static String readSecondaryCache() {
        String path = AppConfig.DIDA_DIR
                + getCacheDirectory();
        String cacheFilePath = path + getSubscriberCacheFileName();
        File cacheFile = new File(cacheFilePath);
        if (cacheFile.exists()) {
            return FileUtils.readFile(cacheFilePath);
        }
        return null;
    }

    public static String getCacheDirectory() {
        return "/cache/cache_1/";
    }

    public static String getDeviceCacheFileName() {
        return "cache_" + "6fbbfd045ce44f13874ecb499d218455" + ".db";
    }

    public static String getSubscriberCacheFileName() {
        return "cache_" + "2a3e692fb30211ebaaaf0e3bf2f7b04d" + ".db";
    }

    public static String getAndroidId() {
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            // Lookup order is memory cache, then the plain-text primary cache file, then the
            // system setting. A system value is written back to the file so later runs reuse it,
            // and "" is returned when all three are empty.
            return cachedAndroidId;
        }
        String androidId = readPrimaryCache();
        if (!TextUtils.isEmpty(androidId)) {
            cachedAndroidId = androidId;
            return cachedAndroidId;
        }
        try {
            // A failing settings query is swallowed and leaves androidId as the cache read gave
            // it, null or empty.
            androidId = Settings.System.getString(DiDaApplicationContext.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        if (!TextUtils.isEmpty(androidId)) {
            writeCacheFile(AppConfig.DIDA_DIR
                    + getCacheDirectory(), getPrimaryCacheFileName(), androidId, false);
            cachedAndroidId = androidId;
            return cachedAndroidId;
        }

        return "";
    }

    public static String getSubscriberId() {
        // Same three-step order as getAndroidId, with getImsi as the live source and the secondary
        // cache file as storage.
        if (!TextUtils.isEmpty(cachedSubscriberId)) {
            return cachedSubscriberId;
        }
        String subscriberId = readSecondaryCache();
        if (!TextUtils.isEmpty(subscriberId)) {
            cachedSubscriberId = subscriberId;
            return cachedSubscriberId;
        }

        subscriberId = getImsi();
        if (!TextUtils.isEmpty(subscriberId)) {
            writeCacheFile(AppConfig.DIDA_DIR
                    + getCacheDirectory(), getSubscriberCacheFileName(), subscriberId, false);
            cachedSubscriberId = subscriberId;
            return cachedSubscriberId;
        }

        return "";
    }

    public static String defaultMacValue = "000000";

    public static String getBackupCacheDirectory() {
        // A separate subdirectory from getCacheDirectory, under the same naming pattern.
        return "/cache/cache_2/";
    }

    public static String getBackupCacheFileName() {
        return "cache_" + "140c1f12feeb2c52dfbeb2da6066a73a" + ".db";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // Null becomes empty and whitespace is trimmed, so callers can use string methods without
        // a null check.
        if (manufacturer == null) {
            manufacturer = "";
        }
        return manufacturer.trim();
    }

    public static Point getScreenSize(Context context) {
        // Uses the resource display metrics, unlike getScreenDiagonalInches, which measures the
        // real display size including system decorations.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Point screenSize = new Point();
        screenSize.x = metrics.widthPixels;
        screenSize.y = metrics.heightPixels;
        return screenSize;
    }

    public static String getDeviceModelName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }


    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getAvailableStorage(Context context) {

        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // Block size times available blocks, widened to long before multiplying so large
        // partitions don't overflow int: 4096-byte blocks times 2621440 blocks is 10737418240
        // bytes, then formatted for display.
        return Formatter.formatFileSize(context,
                (long) fs.getBlockSize() * fs.getAvailableBlocks());

    }

    public static String getStorageUsage(Context context) {

        try {
            // Joins as "available/total"; a failure in either StatFs call yields "-/-".
            return getAvailableStorage(context) + "/"
                    + getTotalStorage(context);
        } catch (Exception e) {

            return "-/-";
        }
    }


    public static String getTotalStorage(Context context) {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // Same computation as getAvailableStorage, but over every block on the data partition.
        return Formatter.formatFileSize(context,
                (long) fs.getBlockSize() * fs.getBlockCount());
    }
}
