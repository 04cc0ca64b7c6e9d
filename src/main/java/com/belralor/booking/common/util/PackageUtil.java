/*
 * Queries the package manager and system settings: which accessibility services are enabled and
 * which apps own them, whether a package is installed, its version code, and whether any app
 * handles market links. Lookups catch their own exceptions and answer with an empty list, empty
 * string, null or false instead of throwing. Accessibility parsing is split from reading the
 * setting, so parseAccessibilityServices can be fed any string in the same format.
 */
package com.belralor.booking.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belralor.booking.entity.PackageInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Package 工具类
 */
public class PackageUtil {
    public static final String logTag = "PackageUtil";
    /**
     * 百度地图app包名
     */
    public static final String baiduMapPackage = "com.baidu.BaiduMap";
    /**
     * 高德地图app包名
     */
    public static final String amapPackage = "com.autonavi.minimap";
    /**
     * 微信app包名
     */
    public static final String wechatPackage = "com.tencent.mm";
    /**
     * QQ app包名
     */
    public static final String qqPackage = "com.tencent.mobileqq";
    /**
     * 支付宝 app包名
     */
    public static final String alipayPackage = "com.eg.android.AlipayGphone";
    /**
     * 淘宝 app包名
     */
    public static final String taobaoPackage = "com.taobao.taobao";
    /**
     * 京东 app包名
     */
    public static final String jdPackage = "com.jingdong.app.mall";

    public static final String huaweiAppMarketPackage = "com.huawei.appmarket";
    public static final String huaweiIdPackage = "com.huawei.hwid";

    /**
     * 钉钉 app包名
     */
    public static final String dingTalkPackage = "com.alibaba.android.rimet";

    public static final String douyinPackage = "com.ss.android.ugc.aweme";

    public static final String douyinLitePackage = "com.ss.android.ugc.aweme.lite";

    public static List<PackageInfo> installedPackages;

    public static List<PackageInfoEntity> getEnabledAccessibilityServices(Context context) {
        String enabledServices = null;
        try {
            // The secure setting lists enabled services as package/service entries joined by ':';
            // if reading it throws, the null value yields an empty list.
            enabledServices = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_accessibility_services");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return parseAccessibilityServices(context, enabledServices);
    }

    public static List<PackageInfoEntity> parseAccessibilityServices(Context context, String enabledServices) {
        if (enabledServices == null || TextUtils.isEmpty(enabledServices)) {
            return new ArrayList<>();
        } else {
            List<PackageInfoEntity> installedAccessibilityServices = new ArrayList<>();
            try {
                // Example: "a.b/.S1:c.d/c.d.S2" gives two entities with package names a.b and c.d
                // and service names .S1 and c.d.S2, each named by its app label.
                String[] enabledServicesArr = enabledServices.split(":");
                for (String enabledService : enabledServicesArr) {
                    String[] packageNameAndComponentArr = enabledService.split("/");
                    // getPackageInfo throws when the package is not found, which jumps to the
                    // catch below.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageNameAndComponentArr[0], 0);
                    PackageInfoEntity packageInfoEntity = new PackageInfoEntity();
                    packageInfoEntity.setPackageName(packageNameAndComponentArr[0]);
                    packageInfoEntity.setServiceName(packageNameAndComponentArr[1]);
                    if (packageInfo != null) {
                        packageInfoEntity.setName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                    }
                    installedAccessibilityServices.add(packageInfoEntity);
                }
            } catch (Exception ex) {
                // Any failure, such as an entry with no '/', discards the partial list and returns
                // one entity whose package name holds the whole raw setting and whose name is
                // empty.
                installedAccessibilityServices.clear();
                PackageInfoEntity packageInfoEntity = new PackageInfoEntity();
                packageInfoEntity.setName("");
                packageInfoEntity.setPackageName(enabledServices);
                installedAccessibilityServices.add(packageInfoEntity);
            }
            return installedAccessibilityServices;
        }
    }

    public static String getAppVersionCode(@NonNull Context context, @NonNull String packageName) {
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception ex) {
            }
        }
        // versionCode is the int form and is returned as decimal text; an empty name or a failed
        // lookup gives an empty string.
        return packageInfo == null ? "" : String.valueOf(packageInfo.versionCode);
    }


    public static PackageInfo getInstalledPackageInfo(Context context, String packageNameAndComponent) {
        if (TextUtils.isEmpty(packageNameAndComponent)) {
            return null;
        }
        try {
            // Only the first ':'-separated entry is used, and only its part before '/' is looked
            // up.
            String[] packageNameAndComponentArray = packageNameAndComponent.split(":");
            if (packageNameAndComponentArray.length > 0) {
                String[] packageNameAndComponent_ = packageNameAndComponentArray[0].split("/");
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageNameAndComponent_[0], 0);
                // The found info is returned only when its package name matches the requested one
                // exactly.
                if (packageInfo != null && packageNameAndComponent_[0].equals(packageInfo.packageName)) {
                    return packageInfo;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static boolean isMarketAppAvailable(Context context) {

        Intent intent = new Intent();
        // Asks whether any activity can open a market details link; MATCH_DEFAULT_ONLY limits this
        // to activities accepting the default category.
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return !ListUtils.isEmpty(resolveInfoList);
    }

    public static boolean isBaiduMapInstalled(Context context) {
        return isPackageInstalled(context, baiduMapPackage);
    }

    public static boolean isAmapInstalled(Context context) {
        return isPackageInstalled(context, amapPackage);
    }

    public static boolean isPackageInstalled(@NonNull Context context, @NonNull String packageName) {
        PackageInfo packageInfo = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ex) {
            } catch (Exception ex) {
                // 查询失败时视为未安装
            }
        }
        // Any lookup failure, including a name that is not found, counts as not installed; an
        // empty name also gives false.
        return packageInfo == null ? false : true;
    }



}
