package app.util2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.PackageUtil;
import com.belralor.booking.entity.AppVersion;

import java.util.Locale;

/**
 * 应用商店跳转相关帮助类
 */
public final class MarketUtils {
    public static final String TAG = "MarketUtils";
    /**
     * The package name is appended as is, so a null packageName produces a URI ending in
     * "id=null".
     */
    public static final String MARKET_URI_PREFIX = "market://details?id=";

    // utils类不允许通过构造方法实例化
    public MarketUtils() {
        throw new RuntimeException("MarketUtils should not be instantiated");
    }

    public static boolean canJumpToStore(@NonNull Context context, @NonNull AppVersion appVersion) {

        // The && short-circuits, so the store is launched only when the version flag is set;
        // swapping the operands would open the store before the flag is checked.
        return appVersion.isJumpAppStore() && canOpenAppStore(context);
    }

    /**
     * 跳转到应用商店中本应用的详情页
     * @param context
     * @return 是否跳转成功
     */
    public static boolean canOpenAppStore(@NonNull Context context) {
        // Passing the app's own package name makes the store show this app's page.
        return jumpToMarket(context, context.getPackageName());
    }

    /**
     * 跳转到指定手机品牌的appmarket中给应用评分
     *
     * @param context
     * @param packageName 应用包名
     */
    public static boolean jumpToMarket(Context context, @Nullable String packageName) {

        boolean result = false;
        // Upper-casing with Locale.ROOT makes the comparison locale-independent, so "redmi"
        // becomes "REDMI" and matches the upper-case BrandNames constants even under locales with
        // special casing rules.
        String brand = DeviceInfo2.getBrand().toUpperCase(Locale.ROOT);
        TextUtils.isEmpty(brand);
        // An empty result means the brand has no mapped store and the fallback branch is taken.
        String storePackage = storePackageForBrand(brand);
        if (!TextUtils.isEmpty(storePackage)) {
            result = startMarketIntent(context, packageName, storePackage);
        } else if (PackageUtil.isAppInstalled(context, StorePackages.TENCENT_QQ_DOWNLOADER)){
            result = startMarketIntent(context, packageName, StorePackages.TENCENT_QQ_DOWNLOADER);
        }
        return result;
    }

    public static boolean startMarketIntent(@NonNull Context context, @Nullable String packageName,
                                             @Nullable String storePackage) {
        boolean result = false;
        try {
            Uri uri = Uri.parse(MARKET_URI_PREFIX + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage restricts resolution to that one store, so ActivityNotFoundException is
            // thrown if it cannot handle the URI.
            intent.setPackage(storePackage);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context, such as
            // the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // True means only that startActivity returned without throwing; any exception leaves
            // result false.
            result = true;
        } catch (ActivityNotFoundException e) {
            String msg = "market detail activity is not found, message: " + e.getMessage();

        } catch (Exception e) {
            String msg = "jump to market failed, message: " + e.getMessage();

        }
        return result;
    }

    /**
     * 获取不同品牌手机的应用商店的包名
     *
     * @param brand
     * @return
     */
    public static String storePackageForBrand(String brand) {
        // Unmapped brands get this empty string, which jumpToMarket tests with TextUtils.isEmpty.
        String bianmin = "";
        if (BrandNames.BRAND_HUAWEI.equals(brand) || BrandNames.BRAND_HONOR.equals(brand)) {
            return StorePackages.HUAWEI_APPMARKET;
        }
        if (BrandNames.BRAND_OPPO.equals(brand)) {
            return StorePackages.HEYTAP_MARKET;
        }
        if (BrandNames.BRAND_VIVO.equals(brand)) {
            return StorePackages.BBK_APPSTORE;
        }
        if (BrandNames.BRAND_XIAOMI.equals(brand) || BrandNames.BRAND_REDMI.equals(brand)) {
            return StorePackages.XIAOMI_MARKET;
        }
        // These two brands share the same store as the OPPO branch, so "REALME" and "OPPO" both
        // yield HEYTAP_MARKET.
        if (BrandNames.BRAND_ONEPLUS.equals(brand) || BrandNames.BRAND_REALME.equals(brand)) {
            return StorePackages.HEYTAP_MARKET;
        }
        return bianmin;
    }

    /**
     * 手机品牌名称
     */
    public static class BrandNames {
        /**
         * The values are upper case to match the brand string after jumpToMarket upper-cases it;
         * storePackageForBrand maps eight of them.
         */
        public static final String BRAND_HUAWEI = "HUAWEI";
        public static final String BRAND_HONOR = "HONOR";
        public static final String BRAND_OPPO = "OPPO";
        public static final String BRAND_MEIZU = "MEIZU";
        public static final String BRAND_VIVO = "VIVO";
        public static final String BRAND_XIAOMI = "XIAOMI";
        public static final String BRAND_REDMI = "REDMI";
        public static final String BRAND_LENOVO = "LENOVO";
        public static final String BRAND_ZTE = "ZTE";
        public static final String BRAND_XIAOLAJIAO = "XIAOLAJIAO";
        public static final String BRAND_360 = "360";
        public static final String BRAND_NUBIA = "NUBIA";
        public static final String BRAND_ONEPLUS = "ONEPLUS";
        public static final String BRAND_REALME = "REALME";
        public static final String BRAND_MEITU = "MEITU";
        public static final String BRAND_SONY = "SONY";
        public static final String BRAND_GOOGLE = "GOOGLE";
        public static final String BRAND_SAMSUNG = "SAMSUNG";
        public static final String BRAND_COOLPAD = "COOLPAD";
        public static final String BRAND_GIONEE = "GIONEE";
        public static final String BRAND_HTC = "HTC";
        public static final String BRAND_ZUK = "ZUK";
    }

    public static class StorePackages {
        /**
         * Store package names passed to Intent.setPackage to target a specific store app.
         */
        public static final String HEYTAP_MARKET = "com.heytap.market";
        public static final String BBK_APPSTORE = "com.bbk.appstore";
        public static final String HUAWEI_APPMARKET = "com.huawei.appmarket";
        public static final String QIHOO_APPSTORE = "com.qihoo.appstore";
        public static final String XIAOMI_MARKET = "com.xiaomi.market";
        public static final String MEIZU_MSTORE = "com.meizu.mstore";
        public static final String LENOVO_APPSTORE = "com.lenovo.leos.appstore";
        public static final String ZTE_MARKET = "zte.com.market";
        public static final String ZHUOYI_MARKET = "com.zhuoyi.market";
        public static final String GOOGLE_PLAY = "com.android.vending";
        public static final String NUBIA_NEOSTORE = "com.nubia.neostore";
        public static final String MOBILE_APPSTORE = "com.android.mobile.appstore";
        public static final String BAIDU_APPSEARCH = "com.baidu.appsearch";
        /**
         * The fallback store that jumpToMarket tries when the brand has no mapping.
         */
        public static final String TENCENT_QQ_DOWNLOADER = "com.tencent.android.qqdownloader";

        public static final String PP_ASSISTANT = "com.pp.assistant";
        public static final String GOAPK_MARKET = "com.goapk.market";
        public static final String WANDOUJIA_PHOENIX = "com.wandoujia.phoenix2";
        public static final String SOGOU_TOOL = "com.sogou.androidtool";
        public static final String SAMSUNG_APPS = "com.sec.android.app.samsungapps";
        public static final String HIAPK_MARKET = "com.hiapk.marketpho";
        public static final String YINGYONGHUI_MARKET = "com.yingyonghui.market";
        public static final String YULONG_COOLMART = "com.yulong.android.coolmart";
        public static final String COOLAPK_MARKET = "com.coolapk.market";
        public static final String GIONEE_AORA_MARKET = "com.gionee.aora.market";
        public static final String GFAN_MARKET = "com.mappn.gfan";
        public static final String PANDASPACE_MARKET = "com.dragon.android.pandaspace";
    }
}
