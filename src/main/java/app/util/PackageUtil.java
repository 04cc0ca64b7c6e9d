/*
 * Queries the package manager and system settings about other apps: whether a package is
 * installed, its version code, which accessibility services are enabled, and whether any app can
 * handle a market link. Most lookups go through getPackageInfo and turn failures into empty, null
 * or false results instead of throwing. Accessibility data flows from
 * getEnabledAccessibilityServices, which reads the secure setting, into
 * parseAccessibilityServices, which splits it into entities. Every method first lets PatchProxy
 * return a patched result when one is supported.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belralor.booking.entity.PackageInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用工具类，主要用来检测应用信息
 */
public class PackageUtil {
    public static final String TAG = "PackageUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<PackageInfo> installedPackages;
    /**
     * Package names of other apps. Among the methods here, only the map and navigator names are
     * checked.
     */
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String XMGD_NAVIGATOR_PACKAGE = "com.autonavi.xmgd.navigator";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    public static final String JD_PACKAGE = "com.jingdong.app.mall";
    public static final String HUAWEI_APPMARKET_PACKAGE = "com.huawei.appmarket";
    public static final String HUAWEI_ID_PACKAGE = "com.huawei.hwid";
    public static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    public static List<PackageInfoEntity> getEnabledAccessibilityServices(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1505, new Class[]{Context.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Stays null if the setting cannot be read, and parseAccessibilityServices then returns an
        // empty list.
        String accessibilityService = null;
        try {
            // The setting holds a colon-separated list of package/service component names.
            accessibilityService = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseAccessibilityServices(context, accessibilityService);
    }

    public static String getVersionCode(@NonNull Context context, @NonNull String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1501, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns an empty string, not null, when the name is empty or the lookup throws, for
        // example because the package is not installed.
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            }catch (Exception e){

            }
        }
        // Example: a package whose versionCode is 42 yields "42".
        return packageInfo == null ? "" : String.valueOf(packageInfo.versionCode);
    }

    public static PackageInfo getPackageInfoFromService(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1507, new Class[]{Context.class, String.class}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        // Expects a component string such as "com.example/.MyService", optionally followed by more
        // ':'-separated entries. Only the first entry's package part is looked up.
        if (TextUtils.isEmpty(packageName)) return null;
        try {
            // Example: "com.a/.S1:com.b/.S2" splits to "com.a/.S1", then to "com.a", which is
            // passed to getPackageInfo.
            String[] services = packageName.split(":");
            if (services.length > 0) {
                String[] packageservice = services[0].split("/");
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageservice[0], 0);
                // Info is returned only when the package manager reports the same package name. A
                // missing package throws and yields null from the catch.
                if (packageInfo != null && packageservice[0].equals(packageInfo.packageName)) {
                    return packageInfo;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


    public static boolean isAppInstalled(@NonNull Context context, @NonNull String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1502, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // An empty name, an unknown package and any other lookup error all leave packageInfo null,
        // so the result is false.
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {

            } catch (Exception e) {
                String msg = "check app install state failed, message is " + e.getMessage();
            }
        }
        return packageInfo != null;
    }

    public static void killBackgroundApp(Context context, String packageName) {
        if (PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1503, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Failures such as a missing permission or a null service are swallowed, so the caller
        // gets no signal whether anything was stopped.
        try {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
        } catch (Exception e) {
        }
    }

    /**
     * Thin wrapper over isAppInstalled with a fixed package constant; isAmapInstalled and
     * isBaiduMapInstalled follow the same pattern.
     */
    public static boolean isXmgdNavigatorInstalled(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1510, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return PackageUtil.isAppInstalled(context, PackageUtil.XMGD_NAVIGATOR_PACKAGE);
    }

    public static List<PackageInfoEntity> parseAccessibilityServices(Context context, String enabledRrvices) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, enabledRrvices}, null, changeQuickRedirect, true, 1506, new Class[]{Context.class, String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Null or empty input gives a fresh empty list rather than null.
        if (enabledRrvices == null || TextUtils.isEmpty(enabledRrvices)) return new ArrayList<>();
        List<PackageInfoEntity> entities = new ArrayList<>();
        try {
            // Example: "com.a/.SvcA:com.b/.SvcB" yields two entities, with packages "com.a" and
            // "com.b", services ".SvcA" and ".SvcB", and each name set to its app label.
            String[] services = enabledRrvices.split(":");
            for (String servie : services) {
                // Either of two cases reaches the catch: an entry without '/' makes
                // packageservice[1] throw, and an uninstalled package makes getPackageInfo throw.
                String[] packageservice = servie.split("/");
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageservice[0], 0);
                PackageInfoEntity entity = new PackageInfoEntity();
                entity.setPackageName(packageservice[0]);
                entity.setServiceName(packageservice[1]);
                if (packageInfo != null) {
                    entity.setName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                }
                entities.add(entity);
            }
        } catch (Exception e) {
            // Any failure discards the entities already built and returns one entity whose package
            // name holds the whole raw setting and whose name is empty. Callers can therefore
            // still see that something is enabled.
            entities.clear();
            PackageInfoEntity entity = new PackageInfoEntity();
            entity.setName("");
            entity.setPackageName(enabledRrvices);
            entities.add(entity);
        }
        return entities;
    }

    public static boolean isMarketUnavailable(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1504, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Builds an intent for a market details link and asks which activities can handle it with
        // MATCH_DEFAULT_ONLY. The result is the negation of CollectionUtils.GET_NETWORK_STATUS
        // applied to that list.
        Intent testIntent = new Intent();
        testIntent.setData(Uri.parse("market://details?id=android.browser"));
        return !CollectionUtils.GET_NETWORK_STATUS(context.getPackageManager().queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY));
    }

    public static boolean isAmapInstalled(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1509, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return isAppInstalled(context, AMAP_PACKAGE);
    }

    public static boolean isBaiduMapInstalled(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1508, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return isAppInstalled(context, BAIDU_MAP_PACKAGE);
    }
}
