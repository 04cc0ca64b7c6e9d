package com.evterix.config.entity;

import android.text.TextUtils;

/**
 * Holds dynamic config values. Fields are boxed, so a key absent from the source stays null. Each
 * getter swaps null, or empty text for strings, for a fixed default. Reading a public field
 * directly skips that default and can yield null.
 */
public class ConfigDynamicConfig {
    public String newhome_station_carpool_entrance_link;
    public String isNewPassengerHomePage_p;
    public Boolean isNewHomePage;
    public Integer isNewHomePageAndroid;
    public Integer isNewSplashAdAndroid;
    public Integer im_auth_time_out;
    public Integer im_disconnect_ios;
    public Integer im_heartbeat_switch_ios;
    public String netStrategyConfig;
    public Integer offline_ad_report_ads;
    public Integer offline_ad_report_pluto;
    public Integer offline_hp_report_harley;
    public Integer offline_hp_report_pluto;
    public Integer location_freq;
    public Integer enableTSEditPage;
    public Integer enableTSOtherPersonPage;
    public navi_regeoEntity navi_regeo;
    public Integer isGotoNewOrderPage;
    public Integer isGotoPlaceOrderPage;
    public Integer isGotoThreshUserMedalPage;
    public Integer isGotoThreshDAutoSettingPage;
    public Integer isAutoShareThreshOpen;
    public Integer isGotoThreshMyHomePage;
    public Integer isGotoThreshMessageBoxPage;
    public Integer isGotoThreshNoticeBoxPage;
    public Integer isGotoThreshEmergencyContactPage;
    public Integer isGotoThreshContactDetailPage;
    public Integer isGotoThreshSafetyEscortPage;
    public Integer isGotoThreshMyReviewPage;
    public Integer isGotoThreshEvaluationListPage;
    public Integer isGotoThreshPhoneProtectPage;
    public Integer isGotoThreshCreditHistoryPoint;
    public Integer isGotoThreshUserMedalDetailPage;
    public Integer isGotoThreshDInterCityOrderlistPage;
    public Integer isGotoThreshDInnerCityOrderlistPage;
    public Integer isGotoThreshDUsualPage;
    public Integer isGotoThreshDRadarPage;
    public Integer enableNetOS;
    public String enableResourceOS;
    public Integer enableQUIC;
    public Integer enableGzip;
    public Integer dns_config;
    public Integer maxRequests;
    public Integer maxRequestPerHost;
    public Integer externalStoragePermissions;
    public Integer isSecurityLineThreshOpen;
    public String netOptimizationStrategy;
    public Integer liveActivityPolicyControl;
    public Integer dynamicPatchEnable;
    public Integer domainPriority;
    public Integer dynamicJSEnable;
    public String isNewDriverHomePage_d;
    public Integer flutterEnginePreload;
    public Integer driverflutterEnginePreload;
    public Integer marketing_switch;
    public Integer forbiddenRenderInBackground;
    public Integer driverOrderListEnableMapMergeTool;
    public String driverOrderListEnableMapMergeTool_d;
    public dida_sctxEntity dida_sctx;
    public String httpDNS_switch;
    public Integer iOS_CloseWebViewURLVerify;
    public Integer iOS_WebviewGoBackNewTypeEnable;
    public Integer isGotoPassengerRadarPage;
    public Integer login_defence_switch;
    public Integer newUDIDSwitch;
    public Integer dynamicDelivery;
    public Integer map_use_tencent_tts;
    public Integer map_use_new_tencent_location;
    public Integer im_disconnect_switch_ios;

    /**
     * When dida_sctx is null, each call returns a new, unstored instance. Changes made to it are
     * lost, and two calls never return the same object.
     */
    public dida_sctxEntity getdida_sctx() {
        if (dida_sctx != null) {
            return dida_sctx;
        }
        return new dida_sctxEntity();
    }

    /**
     * The Integer is unboxed only after the null check. Unboxing a null would throw
     * NullPointerException instead of giving the default.
     */
    public int getiOS_CloseWebViewURLVerify() {
        if (iOS_CloseWebViewURLVerify != null) {
            return iOS_CloseWebViewURLVerify;
        }
        return 1;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as absent, so an empty string from config also
     * gets the built-in JSON.
     */
    public String getenableResourceOS() {
        if (!TextUtils.isEmpty(enableResourceOS)) {
            return enableResourceOS;
        }
        // Default split of 0 to 999 into four contiguous groups of 500, 167, 167 and 166 values.
        // The "name" entry repeats the config key.
        return "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                "  \"test_2_start\": 500,\n" +
                "  \"test_2_end\": 666,\n" +
                "\"test_3_start\": 667,\n" +
                "  \"test_3_end\": 833,\n" +
                "\"test_4_start\": 834,\n" +
                "  \"test_4_end\": 999,\n" +
                "  \"name\": \"enableResourceOS\"\n" +
                "}";
    }

    public int getiOS_WebviewGoBackNewTypeEnable() {
        if (iOS_WebviewGoBackNewTypeEnable != null) {
            return iOS_WebviewGoBackNewTypeEnable;
        }
        return 1;
    }

    /**
     * This switch is kept as text, so the default is the string "0", not an int. Callers comparing
     * it must compare strings.
     */
    public String gethttpDNS_switch() {
        if (!TextUtils.isEmpty(httpDNS_switch)) {
            return httpDNS_switch;
        }
        return "0";
    }

    public String getnetStrategyConfig() {
        if (!TextUtils.isEmpty(netStrategyConfig)) {
            return netStrategyConfig;
        }
        // Default split of the 0 to 999 range into six contiguous groups: 167, 67, 267, 167, 167
        // and 165 values, which total 1000. Keep each start one above the previous end, or values
        // fall into a gap or into two groups.
        return "{ \"test_1_start\": 0, \"test_1_end\":166, \"test_2_start\":167, \"test_2_end\":233, " +
                "\"test_3_start\":234, \"test_3_end\":500, \"test_4_start\":501, \"test_4_end\":667, " +
                "\"test_5_start\":668, \"test_5_end\":834, \"test_6_start\":835, \"test_6_end\": 999, \"name\": " +
                "\"netStrategyConfig\" }";
    }

    public int getdns_config() {
        if (dns_config != null) {
            return dns_config;
        }
        // 1440 minutes is 24 hours. A config value here is taken as is, with no range check, so 0
        // or a negative value passes straight through.
        return 1440;  // DIDADNS 更新间隔 分钟
    }

    public int getenableQUIC() {
        if (enableQUIC != null) {
            return enableQUIC;
        }
        return 0;
    }

    /**
     * Same empty-string rule as getenableResourceOS: "" falls back to the JSON below.
     */
    public String getisNewDriverHomePage_d() {
        if (!TextUtils.isEmpty(isNewDriverHomePage_d)) {
            return isNewDriverHomePage_d;
        }
        // Only test_1 has bounds inside 0 to 999, and it spans the whole range. Every other group
        // has -1 for both bounds, so no value in 0 to 999 falls into it.
        return "{  " +
                "\"test_1_start\": 0,  " +
                "\"test_1_end\": 999,  " +
                "\"test_2_start\": -1,  " +
                "\"test_2_end\": -1,  " +
                "\"test_3_start\": -1,  " +
                "\"test_3_end\": -1,  " +
                "\"test_4_start\": -1,  " +
                "\"test_4_end\": -1,  " +
                "\"test_5_start\": -1,  " +
                "\"test_5_end\": -1,  " +
                "\"name\": \"isNewDriverHomePage_d\"" +
                "}";
    }

    public int getenableTSEditPage() {
        if (enableTSEditPage != null) {
            return enableTSEditPage;
        }
        return 0;
    }

    public int getisGotoPassengerRadarPage() {
        if (isGotoPassengerRadarPage != null) {
            return isGotoPassengerRadarPage;
        }
        return 1;
    }

    public int getisGotoPlaceOrderPage() {
        if (isGotoPlaceOrderPage != null) {
            return isGotoPlaceOrderPage;
        }
        return 1;
    }

    public String getisNewPassengerHomePage_p() {
        if (!TextUtils.isEmpty(isNewPassengerHomePage_p)) {
            return isNewPassengerHomePage_p;
        }
        // Only test_7 spans 0 to 999. The other seven groups carry -1 bounds, so the whole range
        // lands in test_7.
        return "{   " +
                "\"test_1_start\": -1,   " +
                "\"test_1_end\":-1,   " +
                "\"test_2_start\": -1,   " +
                "\"test_2_end\": -1,   " +
                "\"test_3_start\": -1,   " +
                "\"test_3_end\": -1,   " +
                "\"test_4_start\": -1,   " +
                "\"test_4_end\": -1,   " +
                "\"test_5_start\": -1,   " +
                "\"test_5_end\": -1,   " +
                "\"test_6_start\": -1,   " +
                "\"test_6_end\": -1,   " +
                "\"test_7_start\": 0,   " +
                "\"test_7_end\": 999,  " +
                "\"test_8_start\": -1,   " +
                "\"test_8_end\": -1, " +
                "\"name\": \"isNewPassengerHomePage_p\" }";
    }

    /**
     * Same rule as getdida_sctx: with navi_regeo null, each call builds a new navi_regeoEntity
     * that is never stored.
     */
    public navi_regeoEntity getnavi_regeo() {
        if (navi_regeo != null) {
            return navi_regeo;
        }
        return new navi_regeoEntity();
    }

    /**
     * An empty link from config is treated as absent and replaced by the built-in link.
     */
    public String getnewhome_station_carpool_entrance_link() {
        if (!TextUtils.isEmpty(newhome_station_carpool_entrance_link)) {
            return newhome_station_carpool_entrance_link;
        }
        return "exampleapp://passengerStation";
    }

    public int getisGotoThreshUserMedalPage() {
        if (isGotoThreshUserMedalPage != null) {
            return isGotoThreshUserMedalPage;
        }
        return 0;
    }

    public int getisGotoThreshDInnerCityOrderlistPage() {
        if (isGotoThreshDInnerCityOrderlistPage != null) {
            return isGotoThreshDInnerCityOrderlistPage;
        }
        return 1;
    }

    public int getisGotoThreshDInterCityOrderlistPage() {
        if (isGotoThreshDInterCityOrderlistPage != null) {
            return isGotoThreshDInterCityOrderlistPage;
        }
        return 1;
    }

    public int getisGotoThreshDAutoSettingPage() {
        if (isGotoThreshDAutoSettingPage != null) {
            return isGotoThreshDAutoSettingPage;
        }
        return 1;
    }

    public int getisAutoShareThreshOpen() {
        if (isAutoShareThreshOpen != null) {
            return isAutoShareThreshOpen;
        }
        return 0;
    }

    public int getisNewHomePageAndroid() {
        if (isNewHomePageAndroid != null) {
            return isNewHomePageAndroid;
        }
        return 0;
    }

    /**
     * Unlike the int flags, this one is a Boolean, and it defaults to true when absent.
     */
    public boolean getisNewHomePage() {
        if (isNewHomePage != null) {
            return isNewHomePage;
        }
        return true;
    }

    public int getdriverOrderListEnableMapMergeTool() {
        if (driverOrderListEnableMapMergeTool != null) {
            return driverOrderListEnableMapMergeTool;
        }
        return 1;
    }

    public String getdriverOrderListEnableMapMergeTool_d() {
        if (!TextUtils.isEmpty(driverOrderListEnableMapMergeTool_d)) {
            return driverOrderListEnableMapMergeTool_d;
        }
        // The default puts all of 0 to 999 in test_1 and gives test_2 -1 bounds.
        return "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"test_2_start\": -1,\n" +
                "  \"test_2_end\": -1,\n" +
                "  \"name\": \"driverOrderListEnableMapMergeTool_d\"\n" +
                "}";
    }

    public int getisNewSplashAdAndroid() {
        if (isNewSplashAdAndroid != null) {
            return isNewSplashAdAndroid;
        }
        return 0;
    }

    public int getenableTSOtherPersonPage() {
        if (enableTSOtherPersonPage != null) {
            return enableTSOtherPersonPage;
        }
        return 1;
    }

    public int getisGotoNewOrderPage() {
        if (isGotoNewOrderPage != null) {
            return isGotoNewOrderPage;
        }
        return 1;
    }

    public int getisGotoThreshDUsualPage() {
        if (isGotoThreshDUsualPage != null) {
            return isGotoThreshDUsualPage;
        }
        return 1;
    }

    public int getisGotoThreshDRadarPage() {
        if (isGotoThreshDRadarPage != null) {
            return isGotoThreshDRadarPage;
        }
        return 0;
    }

    public int getdomainPriority() {
        if (domainPriority != null) {
            return domainPriority;
        }
        return 0;
    }

    public int getdynamicPatchEnable() {
        if (dynamicPatchEnable != null) {
            return dynamicPatchEnable;
        }
        return 0;
    }

    public int getdynamicJSEnable() {
        if (dynamicJSEnable != null) {
            return dynamicJSEnable;
        }
        return 0;
    }

    public int getflutterEnginePreload() {
        if (flutterEnginePreload != null) {
            return flutterEnginePreload;
        }
        return 1;
    }

    public int getdriverflutterEnginePreload() {
        if (driverflutterEnginePreload != null) {
            return driverflutterEnginePreload;
        }
        return 0;
    }

    public int getmarketing_switch() {
        if (marketing_switch != null) {
            return marketing_switch;
        }
        return 0;
    }

    public int getlocation_freq() {
        if (location_freq != null) {
            return location_freq;
        }
        return 1;
    }

    public int getenableGzip() {
        if (enableGzip != null) {
            return enableGzip;
        }
        return 0;
    }

    public int getforbiddenRenderInBackground() {
        if (forbiddenRenderInBackground != null) {
            return forbiddenRenderInBackground;
        }
        return 0;
    }

    public int getlogin_defence_switch() {
        if (login_defence_switch != null) {
            return login_defence_switch;
        }
        return 1;
    }

    public int getoffline_hp_report_harley() {
        if (offline_hp_report_harley != null) {
            return offline_hp_report_harley;
        }
        return 1;
    }

    public int getoffline_hp_report_pluto() {
        if (offline_hp_report_pluto != null) {
            return offline_hp_report_pluto;
        }
        return 0;
    }

    public int getoffline_ad_report_pluto() {
        if (offline_ad_report_pluto != null) {
            return offline_ad_report_pluto;
        }
        return 0;
    }

    public int getoffline_ad_report_ads() {
        if (offline_ad_report_ads != null) {
            return offline_ad_report_ads;
        }
        return 1;
    }


    public int getim_disconnect_ios() {
        if (im_disconnect_ios != null) {
            return im_disconnect_ios;
        }
        return 0;
    }

    public int getim_disconnect_switch_ios() {
        if (im_disconnect_switch_ios != null) {
            return im_disconnect_switch_ios;
        }
        return 0;
    }

    public int getim_heartbeat_switch_ios() {
        if (im_heartbeat_switch_ios != null) {
            return im_heartbeat_switch_ios;
        }
        return 0;
    }

    public int getim_auth_time_out() {
        if (im_auth_time_out != null) {
            return im_auth_time_out;
        }
        return 0;
    }

    public int getmap_use_tencent_tts() {
        if (map_use_tencent_tts != null) {
            return map_use_tencent_tts;
        }
        return 1;
    }

    public int getmap_use_new_tencent_location() {
        if (map_use_new_tencent_location != null) {
            return map_use_new_tencent_location;
        }
        return 1;
    }

    public int getliveActivityPolicyControl() {
        if (liveActivityPolicyControl != null) {
            return liveActivityPolicyControl;
        }
        return 0;
    }

    public int getisGotoThreshContactDetailPage() {
        if (isGotoThreshContactDetailPage != null) {
            return isGotoThreshContactDetailPage;
        }
        return 0;
    }

    public int getisSecurityLineThreshOpen() {
        if (isSecurityLineThreshOpen != null) {
            return isSecurityLineThreshOpen;
        }
        return 0;
    }

    public int getisGotoThreshMyHomePage() {
        if (isGotoThreshMyHomePage != null) {
            return isGotoThreshMyHomePage;
        }
        return 0;
    }

    public int getisGotoThreshNoticeBoxPage() {
        if (isGotoThreshNoticeBoxPage != null) {
            return isGotoThreshNoticeBoxPage;
        }
        return 1;
    }

    public int getenableNetOS() {
        if (enableNetOS != null) {
            return enableNetOS;
        }
        return 1;
    }

    public int getisGotoThreshMessageBoxPage() {
        if (isGotoThreshMessageBoxPage != null) {
            return isGotoThreshMessageBoxPage;
        }
        return 1;
    }

    public int getisGotoThreshEmergencyContactPage() {
        if (isGotoThreshEmergencyContactPage != null) {
            return isGotoThreshEmergencyContactPage;
        }
        return 1;
    }

    public int getisGotoThreshSafetyEscortPage() {
        if (isGotoThreshSafetyEscortPage != null) {
            return isGotoThreshSafetyEscortPage;
        }
        return 0;
    }

    public int getisGotoThreshEvaluationListPage() {
        if (isGotoThreshEvaluationListPage != null) {
            return isGotoThreshEvaluationListPage;
        }
        return 1;
    }

    public int getisGotoThreshMyReviewPage() {
        if (isGotoThreshMyReviewPage != null) {
            return isGotoThreshMyReviewPage;
        }
        return 0;
    }

    public int getisGotoThreshPhoneProtectPage() {
        if (isGotoThreshPhoneProtectPage != null) {
            return isGotoThreshPhoneProtectPage;
        }
        return 1;
    }

    public int getisGotoThreshCreditHistoryPoint() {
        if (isGotoThreshCreditHistoryPoint != null) {
            return isGotoThreshCreditHistoryPoint;
        }
        return 1;
    }

    public int getisGotoThreshUserMedalDetailPage() {
        if (isGotoThreshUserMedalDetailPage != null) {
            return isGotoThreshUserMedalDetailPage;
        }
        return 0;
    }

    /**
     * Default cap of 10 in total. It pairs with getmaxRequestPerHost, whose default of 3 stays
     * below it. Keep the per-host value no larger than this one when changing either.
     */
    public int getmaxRequests() {
        if (maxRequests != null) {
            return maxRequests;
        }
        return 10;
    }

    /**
     * Default of 3 per host. It only has an effect while it stays below getmaxRequests.
     */
    public int getmaxRequestPerHost() {
        if (maxRequestPerHost != null) {
            return maxRequestPerHost;
        }
        return 3;
    }

    public int getexternalStoragePermissions() {
        if (externalStoragePermissions != null) {
            return externalStoragePermissions;
        }
        return 0;
    }

    /**
     * An empty string from config falls back to the two-group default below.
     */
    public String getnetOptimizationStrategy() {
        if (!TextUtils.isEmpty(netOptimizationStrategy)) {
            return netOptimizationStrategy;
        }
        // Default split of 0 to 999 into two halves of 500 values each.
        return "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                "  \"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"netOptimizationStrategy\"\n" +
                "}";
    }

    public int getnewUDIDSwitch() {
        if (newUDIDSwitch != null) {
            return newUDIDSwitch;
        }
        return 1;
    }

    public int getdynamicDelivery() {
        if (dynamicDelivery != null) {
            return dynamicDelivery;
        }
        return 0;
    }

    /**
     * Nested settings for navi_regeo. It follows the same null-to-default rule as the outer class.
     */
    public static class navi_regeoEntity {
        public Integer distance;
        public Boolean open;

        public int getdistance() {
            if (distance != null) {
                return distance;
            }
            // Used when distance is absent. A configured 0 or negative value is returned
            // unchanged.
            return 3;
        }

        /**
         * With open absent, this defaults to true, so the feature reads as on unless config sets
         * false.
         */
        public boolean getopen() {
            if (open != null) {
                return open;
            }
            return true;
        }

    }

}
