package com.belralor.booking.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.entity.AppVersion;

import java.util.Locale;

/**
 * 应用市场工具类
 */
public final class MarketUtils {

    public static final String TAG = "MarketUtils";

    /**
     * Followed directly by the target package name to form the details URI.
     */
    public static final String MARKET_DETAILS_URI_PREFIX = "market://details?id=";

    /**
     * Constructing this class always throws; use only the static members.
     */
    public MarketUtils() {
        throw new RuntimeException("MarketUtils should not be instantiated");
    }

    /**
     * 根据设备品牌选择应用市场包名
     *
     * @return 应用市场包名
     */
    public static String getMarketPackageName(String deviceBrand) {
        if (DeviceBrands.BRAND_HUAWEI.equals(deviceBrand)) {
            return MarketPackages.HUAWEI_APPMARKET;
        } else if (DeviceBrands.BRAND_HONOR.equals(deviceBrand)) {
            return MarketPackages.HONOR_APPMARKET;
        } else if (DeviceBrands.BRAND_OPPO.equals(deviceBrand)
                || DeviceBrands.BRAND_ONEPLUS.equals(deviceBrand)
                || DeviceBrands.BRAND_REALME.equals(deviceBrand)) {
            return MarketPackages.HEYTAP_MARKET;
        } else if (DeviceBrands.BRAND_VIVO.equals(deviceBrand)) {
            return MarketPackages.BBK_APPSTORE;
        } else if (DeviceBrands.BRAND_XIAOMI.equals(deviceBrand) || DeviceBrands.BRAND_REDMI.equals(deviceBrand)) {
            return MarketPackages.XIAOMI_MARKET;
        }

        return "";
    }

    /**
     * 是否需要跳转应用市场
     *
     * @param context    上下文
     * @param appVersion 版本更新信息
     * @return true/false
     */
    public static boolean shouldJumpToAppStore(@NonNull Context context, @NonNull AppVersion appVersion) {
        // Short-circuits, so the jump is only attempted when the version info asks for it. A true
        // result means the store was already launched as a side effect.
        return appVersion.isJumpAppStore() && MarketUtils.jumpToMarket(context);
    }

    /**
     * 跳转应用市场
     *
     * @param context 上下文
     * @return true/false
     */
    public static boolean jumpToMarket(@NonNull Context context) {
        return jumpToMarketForPackage(context, context.getPackageName());
    }

    /**
     * 跳转指定应用的应用市场
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否跳转成功
     */
    public static boolean jumpToMarketForPackage(Context context, @Nullable String packageName) {
        // Locale.ROOT keeps the uppercasing independent of the user's language, so brand strings
        // still match the ASCII constants.
        String brand = DeviceUtils.getBrand().toUpperCase(Locale.ROOT);
        TextUtils.isEmpty(brand);

        String marketPackage = getMarketPackageName(brand);

        // When the brand maps to a store, that store is tried even if it is not installed. A
        // failed launch then returns false without trying the Tencent fallback.
        if (!TextUtils.isEmpty(marketPackage)) {
            return launchMarket(context, packageName, marketPackage);
        }

        // 回退到应用宝
        if (PackageUtil.isPackageInstalled(context, MarketPackages.TENCENT_QQ_DOWNLOADER)) {
            return launchMarket(context, packageName, MarketPackages.TENCENT_QQ_DOWNLOADER);
        }

        return false;
    }

    /**
     * 启动应用商城
     *
     * @param context          上下文
     * @param packageName      要跳转到商店详情页的包名
     * @param marketPackageNmae 应用商店的包名
     * @return 是否成功
     */
    public static boolean launchMarket(@NonNull Context context, @Nullable String packageName, @Nullable String marketPackageNmae) {
        try {
            Uri uri = Uri.parse(MARKET_DETAILS_URI_PREFIX + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(marketPackageNmae);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;

        } catch (ActivityNotFoundException e) {
            new StringBuilder().append("market detail activity is not found, message: ").append(e.getMessage());

        } catch (Exception e) {
            new StringBuilder().append("jump to market failed, message: ").append(e.getMessage());
        }

        return false;
    }

    /**
     * Uppercase brand names compared against the uppercased device brand. Only HUAWEI, HONOR,
     * OPPO, ONEPLUS, REALME, VIVO, XIAOMI and REDMI are mapped to a store in getMarketPackageName.
     */
    public static class DeviceBrands {
        public static final String BRAND_HUAWEI         = "HUAWEI";
        public static final String BRAND_HONOR          = "HONOR";
        public static final String BRAND_OPPO           = "OPPO";
        public static final String BRAND_MEIZU          = "MEIZU";
        public static final String BRAND_VIVO           = "VIVO";
        public static final String BRAND_XIAOMI         = "XIAOMI";
        public static final String BRAND_REDMI          = "REDMI";
        public static final String BRAND_LENOVO         = "LENOVO";
        public static final String BRAND_ZTE            = "ZTE";
        public static final String BRAND_XIAOLAJIAO     = "XIAOLAJIAO";
        public static final String BRAND_360            = "360";
        public static final String BRAND_NUBIA          = "NUBIA";
        public static final String BRAND_ONEPLUS        = "ONEPLUS";
        public static final String BRAND_REALME         = "REALME";
        public static final String BRAND_MEITU          = "MEITU";
        public static final String BRAND_SONY           = "SONY";
        public static final String BRAND_GOOGLE         = "GOOGLE";
        public static final String BRAND_SAMSUNG        = "SAMSUNG";
        public static final String BRAND_COOLPAD        = "COOLPAD";
        public static final String BRAND_GIONEE         = "GIONEE";
        public static final String BRAND_HTC            = "HTC";
        public static final String BRAND_ZUK            = "ZUK";
    }

    /**
     * Store package names used as intent targets. Besides the five brand stores, only
     * TENCENT_QQ_DOWNLOADER is referenced in this class, as the fallback.
     */
    public static class MarketPackages {
        public static final String PANDA_SPACE              = "com.dragon.android.pandaspace";
        public static final String HEYTAP_MARKET            = "com.heytap.market";
        public static final String BBK_APPSTORE             = "com.bbk.appstore";
        public static final String HUAWEI_APPMARKET         = "com.huawei.appmarket";
        public static final String HONOR_APPMARKET          = "com.hihonor.appmarket";
        public static final String QIHOO_APPSTORE           = "com.qihoo.appstore";
        public static final String XIAOMI_MARKET            = "com.xiaomi.market";
        public static final String MEIZU_MSTORE             = "com.meizu.mstore";
        public static final String LENOVO_APPSTORE          = "com.lenovo.leos.appstore";
        public static final String ZTE_MARKET               = "zte.com.market";
        public static final String ZHUOYI_MARKET            = "com.zhuoyi.market";
        public static final String GOOGLE_PLAY              = "com.android.vending";
        public static final String NUBIA_NEOSTORE           = "com.nubia.neostore";
        public static final String ANDROID_MOBILE_APPSTORE  = "com.android.mobile.appstore";
        public static final String BAIDU_APPSEARCH          = "com.baidu.appsearch";
        public static final String TENCENT_QQ_DOWNLOADER    = "com.tencent.android.qqdownloader";
        public static final String PP_ASSISTANT             = "com.pp.assistant";
        public static final String GOAPK_MARKET             = "com.goapk.market";
        public static final String WANDOUJIA_PHOENIX        = "com.wandoujia.phoenix2";
        public static final String SOGOU_TOOL               = "com.sogou.androidtool";
        public static final String SAMSUNG_APPS             = "com.sec.android.app.samsungapps";
        public static final String HIAPK_MARKET             = "com.hiapk.marketpho";
        public static final String YINGYONGHUI_MARKET       = "com.yingyonghui.market";
        public static final String COOLMART                 = "com.yulong.android.coolmart";
        public static final String COOLAPK_MARKET           = "com.coolapk.market";
        public static final String GIONEE_AORA_MARKET       = "com.gionee.aora.market";
        public static final String GFAN_MARKET              = "com.mappn.gfan";
    }

}
