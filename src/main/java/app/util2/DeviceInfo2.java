/*
 * Collects device and environment facts (brand, model, screen, storage, memory, ABI, a root
 * indicator, locale, carrier, channel) and a set of persistent identifiers. Every method that
 * starts with PatchProxy.proxy passes the shared changeQuickRedirect and a fixed per-method
 * integer; when the returned result is isSupported, that result is returned and the local code
 * below is skipped. Identifiers are resolved in layers: a static in-memory field first, then a
 * cache file under ApiConfig.DIDA_STORAGE_DIR plus primaryCacheDir(), then a platform query gated
 * by hasPermission and the SDK level. A value freshly read from the platform is written back to
 * its cache file. Only the device ID file goes through encrypt/decrypt; the android ID and IMSI
 * files hold plain text.
 */
package app.util2;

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

import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import channel.ChannelUtils;
import app.analytics.events.ApiConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.TimeZone;
import java.util.UUID;

/**
 * All members are static, so the fields below act as one process-wide cache shared by every
 * caller.
 */
public class DeviceInfo2 {
    public static String hardwareType = "mac";
    // Number of cipher passes applied when encrypting or decrypting cached values
    public static int decryptRounds = 3;
    public static String placeholderId = "000000";
    /**
     * Handed to every PatchProxy.proxy call in this class; the local implementation runs only when
     * the returned result is not isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * In-memory result of loadDeviceId; once it is non-empty, loadDeviceId returns it without
     * touching files or telephony.
     */
    public static String persistedDeviceId;
    /**
     * Set by loadPersistedImsi from the tertiary cache file or from the live subscriber ID.
     */
    public static String persistedImsi;
    public static String persistedSerial;
    /**
     * Set by loadAndroidId from the primary cache file or from Settings; empty means the next call
     * searches again.
     */
    public static String persistedAndroidId;
    /**
     * Last value returned by TelephonyManager.getDeviceId in readImei; it starts as "", so
     * readImei returns "" until a query has succeeded.
     */
    public static String imei = "";
    /**
     * Last value returned by TelephonyManager.getSubscriberId in readSubscriberId; it starts as ""
     * for the same reason as imei.
     */
    public static String subscriberId = "";
    public static String channelId = "";
    /**
     * Set to true just before the telephony query. A later call therefore returns the stored imei,
     * even when that query threw and left it unchanged.
     */
    public static boolean imeiLoaded;
    public static boolean subscriberIdLoaded;
    public static boolean serialLoaded;
    /**
     * Set before ChannelUtils is called, so the channel is looked up at most once per process.
     */
    public static boolean channelLoaded;

    /**
     * Build.BRAND is returned unchanged, which is why isHuawei and isHonor compare it against
     * exact upper-case strings.
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * The comparison ignores case, so a manufacturer reported as "Xiaomi" or "XIAOMI" both match.
     */
    public static boolean isXiaomi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33751, new Class[0], boolean.class);
        return patchProxyResult.isSupported ? (boolean) patchProxyResult.result : "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Looks in four places in order: the in-memory field, then a live IMEI (required), then the
     * encrypted secondary cache file, and finally the live IMEI again if the file step fails. Once
     * the file exists, its stored value wins over the current IMEI. The first value written
     * therefore persists across calls and processes for as long as the file is kept.
     */
    public static String loadDeviceId() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33735, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String readDidFromFile;
        if (!TextUtils.isEmpty(persistedDeviceId)) {
            return persistedDeviceId;
        }
        // Returning "" here leaves persistedDeviceId empty, so every later call repeats the full
        // lookup until readImei yields something.
        String currentDeviceId = readImei();
        if (TextUtils.isEmpty(currentDeviceId)) {
            return "";
        }
        // The directory and file paths are both built from primaryCacheDir(); path is cacheDir
        // plus the secondary file name.
        String cacheDir = ApiConfig.DIDA_STORAGE_DIR + primaryCacheDir();
        String path = ApiConfig.DIDA_STORAGE_DIR + primaryCacheDir() + secondaryCacheFileName();
        File file = new File(cacheDir);
        try {
            // First run: the directories are created and the IMEI is stored encrypted. The live
            // IMEI is then returned directly rather than read back from the file.
            if (!new File(path).exists()) {
                file.mkdirs();
                // createNewFile returns false if the file already appeared; nothing is written
                // then, but the live IMEI is still returned and cached.
                if (new File(path).createNewFile()) {
                    FileUtils3.writeFile(path, encrypt(currentDeviceId));
                }
                readDidFromFile = currentDeviceId;
            } else {
                // If a cipher pass throws, decrypt returns the string as it stood after the last
                // pass that completed.
                readDidFromFile = decrypt(FileUtils3.readFile(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            readDidFromFile = currentDeviceId;
        }
        persistedDeviceId = readDidFromFile;
        return readDidFromFile;
    }

    /**
     * Joins manufacturer and model with one space; for example, manufacturer "Acme" and model "X1"
     * give "Acme X1".
     */
    public static String getDeviceModel() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33745, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33746, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : "Android " + Build.VERSION.RELEASE;
    }
    /**
     * Exact, case-sensitive match on the brand, so "Huawei" in any other casing returns false.
     */
    public static boolean isHuawei() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33772, new Class[0], boolean.class);
        return patchProxyResult.isSupported ? (boolean) patchProxyResult.result : getBrand().equals("HUAWEI");
    }

    public static boolean isHonor() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33771, new Class[0], boolean.class);
        return patchProxyResult.isSupported ? (boolean) patchProxyResult.result : getBrand().equals("HONOR");
    }
    /**
     * The check short-circuits, so isHonor is reached only when isHuawei is false.
     */
    public static boolean isHuaweiOrHonor() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33773, new Class[0], boolean.class);
        return patchProxyResult.isSupported ? (boolean) patchProxyResult.result : isHuawei() || isHonor();
    }

    /**
     * Matches the trimmed, lower-cased manufacturer by substring, and also requires API 26 or
     * higher; a Samsung device on an older release returns false.
     */
    public static boolean isSamsung() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33752, new Class[0], boolean.class);
        return patchProxyResult.isSupported ? (boolean) patchProxyResult.result : getManufacturer().toLowerCase().contains("samsung") && Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Never returns null: a missing manufacturer becomes "" and surrounding whitespace is trimmed.
     */
    public static String getManufacturer() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33753, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer.trim();
    }

    /**
     * Format is height*width_density; for example, 2340 pixels high, 1080 wide and density 2.75
     * give "2340*1080_2.75". It reads the default display through the application context held in
     * DiDaApplicationContext.
     */
    public static String getScreenResolution() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33747, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        WindowManager wm = (WindowManager) DiDaApplicationContext.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        String density = String.valueOf(metrics.density);
        String widthHeight = String.valueOf(metrics.heightPixels) + "*" + String.valueOf(metrics.widthPixels);
        return widthHeight + "_" + density;
    }

    /**
     * Returns the raw byte count as a decimal string, unlike getExternalTotalSize, which formats
     * it. For example, block size 4096 times 1,000,000 blocks gives "4096000000"; any exception
     * gives "".
     */
    public static String getExternalTotalBytes() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33755, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String strTotalSize = "";
        try {
            File sdcardDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDirectory.getPath());

            long blockSize = statFs.getBlockSizeLong();
            long allBlocks = statFs.getBlockCountLong();
            // Both factors are longs, so the product cannot overflow int range.
            long totalSize = allBlocks * blockSize;
            strTotalSize = String.valueOf(totalSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTotalSize;
    }

    /**
     * Takes the second whitespace-separated token of the first line of /proc/meminfo as kilobytes
     * and converts it to bytes. For example, "MemTotal:  3809236 kB" gives 3809236 * 1024 =
     * 3900657664. Only IOException is caught, and that path returns "0".
     */
    public static String getTotalMemory() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33756, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // Multiplying by the long literal 1024l widens the int first, so totals above
            // Integer.MAX_VALUE / 1024 kB do not overflow.
            int arrayOfStrings = Integer.valueOf(localBufferedReader.readLine().split("\\s+")[1]);
            initial_memory = new Long(arrayOfStrings * 1024l);
            localBufferedReader.close();

        } catch (IOException e) {
            return String.valueOf(initial_memory);
        }
        return String.valueOf(initial_memory);
    }

    /**
     * Returns the default zone ID, such as "Asia/Shanghai", which follows the device setting at
     * call time.
     */
    public static String getTimeZoneId() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33769, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : TimeZone.getDefault().getID();
    }

    /**
     * Reads the metrics of the given context's resources, not the WindowManager path used by
     * getScreenResolution; x is width and y is height in pixels.
     */
    public static Point getScreenSize(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33750, new Class[]{Context.class}, Point.class);
        if (patchProxyResult.isSupported) {
            return (Point) patchProxyResult.result;
        }
        DisplayMetrics metrics = context.getResources()
                .getDisplayMetrics();
        Point size = new Point();
        size.x = metrics.widthPixels;
        size.y = metrics.heightPixels;
        return size;
    }

    /**
     * A new random value is produced on every call; nothing is cached or persisted.
     */
    public static String generateUuid() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33749, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : UUID.randomUUID().toString();
    }

    /**
     * Computes the physical diagonal in inches from the full display pixel size and the per-axis
     * DPI, rounded to one decimal place. For example, 1080x2340 at 400 dpi on both axes gives 2.7
     * and 5.85 inches, and sqrt(7.29 + 34.2225) ≈ 6.44, which rounds to 6.4. Any exception leaves
     * the result at 0.0.
     */
    public static double getScreenInches(Activity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 33762, new Class[]{Activity.class}, double.class);
        if (patchProxyResult.isSupported) {
            return ((Double) patchProxyResult.result).doubleValue();
        }
        double initial_screenInches = 0.0;
        try {
            Display display = activity.getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int realScreenWidthPixels;
            int realScreenHeightPixels;
            // From API 17, getRealSize gives the whole display size, so the system bar area is
            // included in the physical size.
            if (Build.VERSION.SDK_INT >= 17) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                realScreenWidthPixels = realSize.x;
                realScreenHeightPixels = realSize.y;
            } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                Method mGetRawH = Display.class.getMethod("getRawHeight", new Class[0]);
                Method mGetRawW = Display.class.getMethod("getRawWidth", new Class[0]);
                realScreenWidthPixels = ((Integer) mGetRawW.invoke(display, new Object[0])).intValue();
                realScreenHeightPixels = ((Integer) mGetRawH.invoke(display, new Object[0])).intValue();
            } else {
                realScreenWidthPixels = metrics.widthPixels;
                realScreenHeightPixels = metrics.heightPixels;
            }
            // Pixels divided by dots per inch gives the length of each side in inches.
            float screenWidth = ((float) realScreenWidthPixels) / metrics.xdpi;
            float screenHeight = ((float) realScreenHeightPixels) / metrics.ydpi;
            double screenInches = Math.sqrt((double) ((screenWidth * screenWidth) + (screenHeight * screenHeight)));
            initial_screenInches = roundDouble(screenInches, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initial_screenInches;
    }

    /**
     * The 4 passed to setScale is BigDecimal.ROUND_HALF_UP. BigDecimal.valueOf uses the double's
     * decimal string, so 6.45 with power 1 becomes exactly 6.5 instead of suffering binary
     * rounding.
     */
    public static double roundDouble(double value, int power) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Double(value), new Integer(power)}, null, changeQuickRedirect, true, 33763, new Class[]{double.class, int.class}, double.class);
        return !patchProxyResult.isSupported ? BigDecimal.valueOf(value)
                .setScale(power, 4)
                .doubleValue() : ((Double) patchProxyResult.result).doubleValue();
    }

    /**
     * Runs decryptRounds passes of desDecryptHex with a fixed key string, undoing encrypt layer by
     * layer. The round count must match the one used when the data was written, or the output will
     * not be the original text.
     */
    public static String decrypt(String data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 33743, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            for (int i = 0; i < decryptRounds; i++) {
                data = CipherUtils.desDecryptHex(data, "bShORr6y6EQ=");
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    /**
     * Returns the plain-text contents of the tertiary cache file in the primary directory, or null
     * if it is absent; loadPersistedImsi writes the subscriber ID to this file.
     */
    public static String readMacCache() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33740, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String path = ApiConfig.DIDA_STORAGE_DIR + primaryCacheDir() + tertiaryCacheFileName();
        if (new File(path).exists()) {
            return FileUtils3.readFile(path);
        }
        return null;
    }

    /**
     * Gated the same way as readImei: without READ_PHONE_STATE, or after one query, it returns the
     * stored field, mapping null to "". A null from getSubscriberId is stored as-is and later
     * surfaces as "".
     */
    public static String readSubscriberId() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33744, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (!hasPermission(DiDaApplicationContext.context, "android.permission.READ_PHONE_STATE")) {
            return subscriberId != null ? subscriberId : "";
        }
        if (subscriberIdLoaded) {
            return subscriberId != null ? subscriberId : "";
        }
        try {
            // From API 29 the platform restricts this identifier for ordinary apps, so the query
            // is skipped. The loaded flag is not set here, so the check repeats on each call.
            if (Build.VERSION.SDK_INT > 28) {
                return "";
            }
            subscriberIdLoaded = true;
            TelephonyManager telephonyManager = (TelephonyManager) DiDaApplicationContext.context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                subscriberId = telephonyManager.getSubscriberId();
                return subscriberId;
            }
            return "";
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each pass encrypts the hex output of the previous one, so decryptRounds = 3 nests three
     * layers; decrypt must peel off the same count.
     */
    public static String encrypt(String data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 33742, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        for (int i = 0; i < decryptRounds; i++) {
            data = CipherUtils.desEncryptHex(data, "bShORr6y6EQ=");
        }
        return data;
    }

    /**
     * Produces "available/total" for external storage. Each half catches its own errors and
     * returns "", so a failing half yields text like "/64 GB" rather than "-/-".
     */
    public static String getStorageInfo(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33760, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            return getExternalAvailableSize(context) + "/" + getExternalTotalSize(context);
        } catch (Exception e) {
            return "-/-";
        }
    }

    /**
     * API 24 and above asks the running process directly; older releases fall back to inspecting
     * the preferred ABI.
     */
    public static boolean is64Bit() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33765, new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (Build.VERSION.SDK_INT > 23) {
            return android.os.Process.is64Bit();
        }
        return is64BitAbi();
    }

    /**
     * Uses the first, preferred entry of SUPPORTED_ABIS on API 21 and above, or CPU_ABI before
     * that. Only an "arm64" substring counts, so "x86_64" returns false.
     */
    public static boolean is64BitAbi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33766, new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        String abi = null;
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.SUPPORTED_ABIS.length > 0) {
                abi = Build.SUPPORTED_ABIS[0];
            }
        } else {
            abi = Build.CPU_ABI;
        }
        if (abi == null || !abi.contains("arm64")) {
            return false;
        }
        return true;
    }

    public static boolean isRooted() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33764, new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Each directory ends with "/", so appending "su" gives a full file path; the method
        // returns true on the first of these eleven locations where that file exists.
        String[] paths = new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/system/sbin/", "/usr/bin/", "/vendor/bin/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the plain-text contents of the primary cache file, or null if it is absent;
     * loadAndroidId is the writer.
     */
    public static String readPrimaryCache() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33741, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String path = ApiConfig.DIDA_STORAGE_DIR + primaryCacheDir() + primaryCacheFileName();
        if (new File(path).exists()) {
            return FileUtils3.readFile(path);
        }
        return null;
    }

    /**
     * Lookup order is memory, then the primary cache file, then Settings. An empty result at every
     * step returns "" without caching it, so the next call tries again.
     */
    public static String loadAndroidId() {
        String androidId = "";
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33736, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (!TextUtils.isEmpty(persistedAndroidId)) {
            return persistedAndroidId;
        }
        androidId = readPrimaryCache();
        if (!TextUtils.isEmpty(androidId)) {
            persistedAndroidId = androidId;
            return androidId;
        }
        try {
            // Reads "android_id" from the Settings.System table. An exception is ignored and
            // leaves androidId as readPrimaryCache returned it (null or empty), which the check
            // below rejects.
            androidId = Settings.System.getString(DiDaApplicationContext.context.getContentResolver(), "android_id");
        } catch (Exception e4) {
        }
        if (!TextUtils.isEmpty(androidId)) {
            // Written with encrypted=false, which matches readPrimaryCache, since that method does
            // not decrypt.
            writeCacheFile(ApiConfig.DIDA_STORAGE_DIR + primaryCacheDir(), primaryCacheFileName(), androidId, false);
            persistedAndroidId = androidId;
            return androidId;
        }
        return "";
    }

    /**
     * The path is built as dir + fileName with no separator added, so dir must end with "/", as
     * primaryCacheDir does. Missing directories are created first; encrypted routes the content
     * through encrypt.
     */
    public static void writeCacheFile(String dir, String fileName, String content, boolean encrypted) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy argument array, while the
        // declared parameter types still list boolean.class.
        if (PatchProxy.proxy(new Object[]{dir, fileName, content, new Byte(encrypted ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 33738, new Class[]{String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileUtils3.writeFile(dir + fileName, encrypted ? encrypt(content) : content);
    }

    /**
     * The leading slash joins it onto ApiConfig.DIDA_STORAGE_DIR and the trailing slash lets a
     * file name be appended directly.
     */
    public static String primaryCacheDir() {
        return "/cache/cache_1/";
    }

    public static String secondaryCacheDir() {
        return "/cache/cache_2/";
    }

    /**
     * A fixed token wrapped in "cache_" and ".db"; the methods here read and write the file as a
     * single string. This file holds the plain android ID.
     */
    public static String primaryCacheFileName() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33732, new Class[0], String.class);
        return !patchProxyResult.isSupported ? "cache_" + "94c24a0bc4fb8d342f0db892a5d39b4a" + ".db" : (String) patchProxyResult.result;
    }

    /**
     * Holds the encrypted device ID written and read by loadDeviceId.
     */
    public static String secondaryCacheFileName() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33729, new Class[0], String.class);
        return !patchProxyResult.isSupported ? "cache_" + "6fbbfd045ce44f13874ecb499d218455" + ".db" : (String) patchProxyResult.result;
    }

    /**
     * Holds the plain subscriber ID written by loadPersistedImsi and read by readMacCache.
     */
    public static String tertiaryCacheFileName() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33731, new Class[0], String.class);
        return !patchProxyResult.isSupported ? "cache_" + "2a3e692fb30211ebaaaf0e3bf2f7b04d" + ".db" : (String) patchProxyResult.result;
    }

    public static String quaternaryCacheFileName() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33730, new Class[0], String.class);
        return !patchProxyResult.isSupported ? "cache_" + "140c1f12feeb2c52dfbeb2da6066a73a" + ".db" : (String) patchProxyResult.result;
    }

    /**
     * Lookup order is memory, then the tertiary cache file, then the live subscriber ID, which is
     * saved to that file in plain text. An empty result everywhere returns "" without caching it.
     */
    public static String loadPersistedImsi() {
        String imsi = "";
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33737, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (!TextUtils.isEmpty(persistedImsi)) {
            return persistedImsi;
        }
        imsi = readMacCache();
        if (!TextUtils.isEmpty(imsi)) {
            persistedImsi = imsi;
            return imsi;
        }
        imsi = readSubscriberId();
        if (!TextUtils.isEmpty(imsi)) {
            writeCacheFile(ApiConfig.DIDA_STORAGE_DIR + primaryCacheDir(), tertiaryCacheFileName(), imsi, false);
            persistedImsi = imsi;
            return imsi;
        }
        return "";
    }

    /**
     * Without READ_PHONE_STATE, or after one query, it returns the stored imei with null mapped to
     * "". Otherwise it queries TelephonyManager once and keeps the result, even null, in imei.
     */
    public static String readImei() {
        String str = "";
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33733, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (!hasPermission(DiDaApplicationContext.context, "android.permission.READ_PHONE_STATE")) {
            if (imei != null) {
                str = imei;
            }
            return str;
        } else if (imeiLoaded) {
            if (imei != null) {
                str = imei;
            }
            return str;
        } else {
            try {
                // From API 29 the platform restricts this identifier for ordinary apps, so "" is
                // returned before imeiLoaded is set, and the check repeats on every call.
                if (Build.VERSION.SDK_INT > 28) {
                    return "";
                }
                imeiLoaded = true;
                TelephonyManager telephonyManager = (TelephonyManager) DiDaApplicationContext.context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    return "";
                }
                imei = telephonyManager.getDeviceId();
                return imei;
            } catch (SecurityException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Produces "available/total" for the internal data partition. Neither half catches its own
     * errors, so a StatFs failure makes the whole result "-/-".
     */
    public static String getDataStorageInfo(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33761, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            return getDataAvailableSize(context) + "/" + getDataTotalSize(context);
        } catch (Exception e) {
            return "-/-";
        }
    }

    public static String getLanguage(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33768, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Returns the language code of the resources' primary locale, such as "en" or "zh",
        // without the country.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isKeyguardLocked(Context ctx) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 33748, new Class[]{Context.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // True while the keyguard restricts input; a null KeyguardManager is not handled here.
        return ((KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    public static boolean isNightMode(Context ctx) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 33767, new Class[]{Context.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (ctx == null) {
            return false;
        }
        UiModeManager uiModeManager = (UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE);
        // 2 is UiModeManager.MODE_NIGHT_YES. Automatic or unset modes, or a missing service,
        // return false.
        if (uiModeManager == null || uiModeManager.getNightMode() != 2) {
            return false;
        }
        return true;
    }

    public static String getDataAvailableSize(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33759, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        File data = Environment.getDataDirectory();
        StatFs statFs = new StatFs(data.getPath());
        // The int results are widened to long before multiplying, so large partitions do not
        // overflow int range; Formatter produces a human-readable, locale-dependent size.
        return Formatter.formatFileSize(context, ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks()));
    }

    public static String getDataTotalSize(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33758, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        File data = Environment.getDataDirectory();
        StatFs statFs = new StatFs(data.getPath());
        // Same computation as getDataAvailableSize, but uses the total block count instead of the
        // available blocks.
        return Formatter.formatFileSize(context, ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount()));
    }

    /**
     * Formatted free space on external storage; any exception returns "".
     */
    public static String getExternalAvailableSize(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33757, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String strAvailableSize = "";
        try {
            File sdcardDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDirectory.getPath());

            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            strAvailableSize = Formatter.formatFileSize(context, blockSize * availableBlocks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAvailableSize;
    }

    /**
     * Reads the app's own targetSdkVersion to pick the check. A failed lookup leaves it at 0,
     * which selects the PermissionChecker path on API 23 and above.
     */
    public static boolean hasPermission(Context ctx, String perm) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ctx, perm}, null, changeQuickRedirect, true, 33734, new Class[]{Context.class, String.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        int targetSdkVersion = 0;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Apps targeting 23 and above use the runtime-permission check. Older targets go
            // through PermissionChecker, which also takes the app-op state into account, because
            // for them the runtime grant alone may not reflect what the user allowed.
            if (targetSdkVersion >= 23) {
                if (ctx.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                return true;
            } else if (PermissionChecker.checkSelfPermission(ctx, perm) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            // Install-time permissions are always granted before API 23
            return true;
        }
    }

    /**
     * Formatted total size of external storage; any exception returns "".
     */
    public static String getExternalTotalSize(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33754, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String strTotalSize = "";
        try {
            File sdcardDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDirectory.getPath());

            long blockSize = statFs.getBlockSize();
            long allBlocks = statFs.getBlockCount();
            strTotalSize = Formatter.formatFileSize(context, blockSize * allBlocks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTotalSize;
    }

    /**
     * The flag is set before ChannelUtils is called, so if that call throws, later calls return
     * the initial "" without trying again.
     */
    public static String getChannel() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33739, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (!channelLoaded) {
            channelLoaded = true;
            channelId = ChannelUtils.getChannel(DiDaApplicationContext.context);
        }
        return channelId;
    }

    /**
     * Maps the SIM operator display name to a short code by exact string match; any other name
     * returns the empty mcc value. A null TelephonyManager or operator name is not handled here.
     */
    public static String getCarrierName(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33770, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String mcc = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperatorName();

        switch (operator) {
            case "中国电信":
                return "telecom";
            case "China Unicom":
                return "unicom";
            case "CMCC":
                return "mobile";
            default:
                return mcc;
        }
    }
}
