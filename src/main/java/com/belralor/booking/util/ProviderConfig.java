package com.belralor.booking.util;

import com.belralor.booking.R;

/**
 * Provider 配置：根据是否为 release 变体返回不同的配置值。
 */
public class ProviderConfig {

    /**
     * 是否为 release 变体，用于配置差异化。
     */
    public static boolean isReleaseChannel() {
        // Always returns true, so every method below returns its release-branch value and ignores
        // its argument.
        return true;
    }

    /**
     * Whether the login page may be opened by its route ("/profile/home/login"); every variant has
     * it.
     */
    public static boolean isLoginRouteEnabled() {
        return true;
    }

    public static String getProviderAppId() {
        return isReleaseChannel() ? "YOUR_PROVIDER_APP_ID" : "YOUR_APP_ID";
    }

    /**
     * 获取 Provider 包名：com.belralor.booking.driver.didaprovider
     */
    public static String getProviderPackage() {
        return "com.belralor.booking.driver.didaprovider";
    }

    /**
     * 获取启动图标资源 ID：
     * - release 变体使用 dida_driver_launcher
     * - 其他使用 dida_ic_launcher
     */
    public static int getLauncherIconRes() {
        return isReleaseChannel() ? R.drawable.dida_driver_launcher : R.drawable.dida_ic_launcher;
    }

    /**
     * 广告位 A：release 变体用固定 posID，其他用入参。
     */
    public static String resolveAdSlotA(String posIdAOrForTestOnly) {
        // The fixed posID is returned as is; posIdAOrForTestOnly matters only when
        // isReleaseChannel() is false.
        return isReleaseChannel() ? "3KDBFB2C" : posIdAOrForTestOnly;
    }

    /**
     * 广告位 B：release 变体用固定 posID，其他用入参。
     */
    public static String resolveAdSlotB(String posIdBOrForTestOnly) {
        return isReleaseChannel() ? "2EJ6S6U4" : posIdBOrForTestOnly;
    }

    /**
     * 广告位 D：release 变体用固定 posID，其他用入参。
     */
    public static String resolveAdSlotD(String posIdDOrForTestOnly) {
        return isReleaseChannel() ? "2G873VLP" : posIdDOrForTestOnly;
    }

    /**
     * 广告位 E：release 变体用固定 posID，其他用入参。
     */
    public static String resolveAdSlotE(String posIdEOrForTestOnly) {
        return isReleaseChannel() ? "5LNG9MBL" : posIdEOrForTestOnly;
    }

    /**
     * 广告位 C：release 变体用固定 posID，其他用入参。
     */
    public static String resolveAdSlotC(String posIdCOrForTestOnly) {
        return isReleaseChannel() ? "2AXYDEVT" : posIdCOrForTestOnly;
    }

    /**
     * 获取版本标识：release 变体返回 "202502"，其他返回 "202501"
     */
    public static String getVersionTag() {
        return isReleaseChannel() ? "202502" : "202501";
    }
}
