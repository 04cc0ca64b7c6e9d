package com.evterix.config.entity;

import android.text.TextUtils;

/**
 * 动态配置，字段未下发时各 getter 返回默认值
 */
public class ConfigDynamicConfig {

    /**
     * Integer fields are boxed so that a field missing from the delivered config stays null and
     * can be told apart from a delivered 0. Reading a field directly skips the default, so callers
     * should go through the getter.
     */
    public Integer DriverCarpoolGrab_MultiRideTimeSelectTipsShow;

    public Integer DriverCarpoolGrab_OpenEvaluationPercent;

    public Integer DriverCarpoolGrab_RecommendBind;

    public Integer DriverCarpoolSearch_AddContactEnable;

    public Integer DriverCarpoolSearch_AutoBidEnable;

    public Integer DriverCarpoolSearch_BackOrderGuideEnable;

    public Integer DriverCarpoolSearch_HangUpRideListEntrance;

    public Integer DriverCarpoolSearch_NameVerifyEnable;

    /**
     * String fields hold JSON text or comma lists. Their getters treat null and "" alike and
     * return the default for both, so an empty string cannot switch a feature off.
     */
    public String DriverCarpool_DIda_ETA_Open;

    public Integer DriverCarpool_IsOpen_FuturePlanRoute;

    public String DriverCarpool_IsOpen_TencentFutureRoute;

    public String DriverCarpool_PassengerSCTX_ChangeEnd_p;

    /**
     * Nested entity fields are null when not delivered. Their getters never return null.
     */
    public DriverCarpool_PassengerSCTX_ConfigEntity DriverCarpool_PassengerSCTX_Config;

    public String DriverCarpool_PassengerSCTX_OPEN_p;

    public String DriverCarpool_SCTX_NaviFullLink;

    public String DriverCarpool_SingleOrder_ETA_Open_d;

    public Integer DriverEarnCoupon_HTML_Parser_Enable;

    public String DriverHomeNearOrderFilterConfig;

    public String DriverHomeNearOrderFilterInterConfig;

    public Integer DriverHome_ButtonOptimization;

    public Integer DriverHome_CarLifeRedDotEnable;

    public DriverHome_CarServiceEntity DriverHome_CarService;

    public Integer DriverHome_InnerCityListEnable;

    public Integer DriverHome_InnerCityListHistoryCount;

    public Integer DriverHome_InnerCityListStyle;

    public Integer DriverHome_InterCityListEnable;

    public Integer DriverHome_InterCityListHistoryCount;

    public Integer DriverHome_InterCityListStyle;

    public Integer DriverHome_ShowNewDriverBannerScrollbar;

    public String DriverHome_change_start_location;

    public DriverHome_iOS_behavior_threshold_dEntity DriverHome_iOS_behavior_threshold_d;

    public Integer DriverHome_is_open_walk_nav_distance;

    public Integer DriverHome_walk_nav_distance;

    public Integer DriverHome_update_history_record;

    public Integer DriverInterSearch_PopularCitiesNum;

    public String DriverInvitePassengerPickingUp_d;

    public Integer DriverListen_OpenListenGuideEnable;

    public Integer DriverMultiList_MatchPercentMiddle;

    public Integer DriverNavi_searchRoute_fault_tolerant;

    public Integer DriverNavigation_DayModeTime;

    public DriverNavigation_DidaMapNavPopContentEntity DriverNavigation_DidaMapNavPopContent;

    public Integer DriverNavigation_DidaMapNavSelectMethod;

    public Integer DriverNavigation_NightModeTime;

    public Integer DriverNavigation_PassengerAboardDidaMapNav;

    public Integer DriverNearbySearch_ForcedDestinationSelectAllDesEnable;

    public Integer DriverNearbySearch_ForcedDestinationSelectEnable;

    public Integer DriverNearbySearch_OrderMapSearchEnable;

    public Integer DriverOpenWechatNotification;

    public Integer DriverOpenWechatNotificationInterval;

    public Integer DriverOrderDetailDynamic;

    public DriverOrderDetail_DiDa_ETAEntity DriverOrderDetail_DiDa_ETA;

    public DriverOrderDetail_DiDa_ETA_v2Entity DriverOrderDetail_DiDa_ETA_v2;

    public Integer DriverOrderDetail_ETA_OnlyShowTime;

    public String DriverOrderDetail_ETA_ShowTime;

    /**
     * Integer getters unbox with a fixed fallback and never throw on a missing value. A delivered
     * value is passed through as is, with no range check, so a negative count or a percent over
     * 100 reaches the caller unchanged.
     */
    public int getDriverCarpoolGrab_MultiRideTimeSelectTipsShow() {
        return DriverCarpoolGrab_MultiRideTimeSelectTipsShow != null ? DriverCarpoolGrab_MultiRideTimeSelectTipsShow : 0;
    }

    /**
     * The fallback is 80, which is the same as the getDriverMultiList_MatchPercentMiddle fallback.
     */
    public int getDriverCarpoolGrab_OpenEvaluationPercent() {
        return DriverCarpoolGrab_OpenEvaluationPercent != null ? DriverCarpoolGrab_OpenEvaluationPercent : 80;
    }

    public int getDriverCarpoolGrab_RecommendBind() {
        return DriverCarpoolGrab_RecommendBind != null ? DriverCarpoolGrab_RecommendBind : 0;
    }

    public int getDriverCarpoolSearch_AddContactEnable() {
        return DriverCarpoolSearch_AddContactEnable != null ? DriverCarpoolSearch_AddContactEnable : 0;
    }

    public int getDriverCarpoolSearch_AutoBidEnable() {
        return DriverCarpoolSearch_AutoBidEnable != null ? DriverCarpoolSearch_AutoBidEnable : 0;
    }

    public int getDriverCarpoolSearch_BackOrderGuideEnable() {
        return DriverCarpoolSearch_BackOrderGuideEnable != null ? DriverCarpoolSearch_BackOrderGuideEnable : 0;
    }

    public int getDriverCarpoolSearch_HangUpRideListEntrance() {
        return DriverCarpoolSearch_HangUpRideListEntrance != null ? DriverCarpoolSearch_HangUpRideListEntrance : 0;
    }

    public int getDriverCarpoolSearch_NameVerifyEnable() {
        return DriverCarpoolSearch_NameVerifyEnable != null ? DriverCarpoolSearch_NameVerifyEnable : 0;
    }

    /**
     * The default holds a single range from 0 to 999 under test_1. It covers every value in 0–999,
     * with no second range.
     */
    public String getDriverCarpool_DIda_ETA_Open() {
        return !TextUtils.isEmpty(DriverCarpool_DIda_ETA_Open) ? DriverCarpool_DIda_ETA_Open : "{\"test_1_start\": 0,\"test_1_end\": 999,\"name\":\"DriverCarpool_DIda_ETA_Open\"}";
    }

    public int getDriverCarpool_IsOpen_FuturePlanRoute() {
        return DriverCarpool_IsOpen_FuturePlanRoute != null ? DriverCarpool_IsOpen_FuturePlanRoute : 0;
    }

    public String getDriverCarpool_IsOpen_TencentFutureRoute() {
        return !TextUtils.isEmpty(DriverCarpool_IsOpen_TencentFutureRoute) ? DriverCarpool_IsOpen_TencentFutureRoute : "{\"test_1_start\": 0,\"test_1_end\": 999,\"name\":\"DriverCarpool_IsOpen_TencentFutureRoute\"}";
    }

    public String getDriverCarpool_PassengerSCTX_ChangeEnd_p() {
        // The default splits 0–999 into two ranges of equal size: 0–499 is test_1 and 500–999 is
        // test_2. The name field repeats the field name. Keep both ranges covering 0–999 with no
        // gap or overlap if they are edited.
        return !TextUtils.isEmpty(DriverCarpool_PassengerSCTX_ChangeEnd_p) ? DriverCarpool_PassengerSCTX_ChangeEnd_p : "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                "\"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"DriverCarpool_PassengerSCTX_ChangeEnd_p\"\n" +
                "}";
    }

    /**
     * When the field is absent, each call builds a fresh entity. Changes made to a returned
     * default are not stored, and two calls give different instances.
     */
    public DriverCarpool_PassengerSCTX_ConfigEntity getDriverCarpool_PassengerSCTX_Config() {
        return DriverCarpool_PassengerSCTX_Config != null ? DriverCarpool_PassengerSCTX_Config : new DriverCarpool_PassengerSCTX_ConfigEntity();
    }

    public String getDriverCarpool_PassengerSCTX_OPEN_p() {
        return !TextUtils.isEmpty(DriverCarpool_PassengerSCTX_OPEN_p) ? DriverCarpool_PassengerSCTX_OPEN_p : "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                "\"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"DriverCarpool_PassengerSCTX_OPEN_p\"\n" +
                "}";
    }

    public String getDriverCarpool_SCTX_NaviFullLink() {
        return !TextUtils.isEmpty(DriverCarpool_SCTX_NaviFullLink) ? DriverCarpool_SCTX_NaviFullLink : "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                "  \"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"DriverCarpool_SCTX_NaviFullLink\"\n" +
                "}";
    }

    public String getDriverCarpool_SingleOrder_ETA_Open_d() {
        return !TextUtils.isEmpty(DriverCarpool_SingleOrder_ETA_Open_d) ? DriverCarpool_SingleOrder_ETA_Open_d : "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                " \"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"DriverCarpool_SingleOrder_ETA_Open_d\"\n" +
                "}";
    }

    public int getDriverEarnCoupon_HTML_Parser_Enable() {
        return DriverEarnCoupon_HTML_Parser_Enable != null ? DriverEarnCoupon_HTML_Parser_Enable : 0;
    }

    public String getDriverHomeNearOrderFilterConfig() {
        // The default is a JSON array of three filter items, all with itemId 2. The first has
        // empty content and selected false. "独享" (itemType 1) and "愿承担全部高速费" (itemType 4) are
        // selected true.
        return !TextUtils.isEmpty(DriverHomeNearOrderFilterConfig) ? DriverHomeNearOrderFilterConfig : "[{\"content\":\"\",\"formatDataString\":\"\",\"itemId\":2,\"itemType\":2,\"selected\":false},{\"content\":\"独享\",\"formatDataString\":\"\",\"itemId\":2,\"itemType\":1,\"selected\":true},{\"content\":\"愿承担全部高速费\",\"formatDataString\":\"\",\"itemId\":2,\"itemType\":4,\"selected\":true}]";
    }

    public String getDriverHomeNearOrderFilterInterConfig() {
        // This matches the getDriverHomeNearOrderFilterConfig default except that the first item
        // has itemType 3 instead of 2. The inner and inter defaults differ only there.
        return !TextUtils.isEmpty(DriverHomeNearOrderFilterInterConfig) ? DriverHomeNearOrderFilterInterConfig : "[\n" +
                "  {\n" +
                "    \"content\": \"\",\n" +
                "    \"formatDataString\": \"\",\n" +
                "    \"itemId\": 2,\n" +
                "    \"itemType\": 3,\n" +
                "    \"selected\": false\n" +
                "  },\n" +
                "  {\n" +
                "    \"content\": \"独享\",\n" +
                "    \"formatDataString\": \"\",\n" +
                "    \"itemId\": 2,\n" +
                "    \"itemType\": 1,\n" +
                "    \"selected\": true\n" +
                "  },\n" +
                "  {\n" +
                "    \"content\": \"愿承担全部高速费\",\n" +
                "    \"formatDataString\": \"\",\n" +
                "    \"itemId\": 2,\n" +
                "    \"itemType\": 4,\n" +
                "    \"selected\": true\n" +
                "  }\n" +
                "]";
    }

    public int getDriverHome_ButtonOptimization() {
        return DriverHome_ButtonOptimization != null ? DriverHome_ButtonOptimization : 0;
    }

    public int getDriverHome_CarLifeRedDotEnable() {
        return DriverHome_CarLifeRedDotEnable != null ? DriverHome_CarLifeRedDotEnable : 1;
    }

    public DriverHome_CarServiceEntity getDriverHome_CarService() {
        return DriverHome_CarService != null ? DriverHome_CarService : new DriverHome_CarServiceEntity();
    }

    public int getDriverHome_InnerCityListEnable() {
        return DriverHome_InnerCityListEnable != null ? DriverHome_InnerCityListEnable : 1;
    }

    /**
     * The inner-city and inter-city history counts both fall back to 20 when not delivered.
     */
    public int getDriverHome_InnerCityListHistoryCount() {
        return DriverHome_InnerCityListHistoryCount != null ? DriverHome_InnerCityListHistoryCount : 20;
    }

    public int getDriverHome_InnerCityListStyle() {
        return DriverHome_InnerCityListStyle != null ? DriverHome_InnerCityListStyle : 1;
    }

    public int getDriverHome_InterCityListEnable() {
        return DriverHome_InterCityListEnable != null ? DriverHome_InterCityListEnable : 1;
    }

    public int getDriverHome_InterCityListHistoryCount() {
        return DriverHome_InterCityListHistoryCount != null ? DriverHome_InterCityListHistoryCount : 20;
    }

    public int getDriverHome_InterCityListStyle() {
        return DriverHome_InterCityListStyle != null ? DriverHome_InterCityListStyle : 1;
    }

    public int getDriverHome_ShowNewDriverBannerScrollbar() {
        return DriverHome_ShowNewDriverBannerScrollbar != null ? DriverHome_ShowNewDriverBannerScrollbar : 0;
    }

    public String getDriverHome_change_start_location() {
        // Unlike the other defaults, name here is "change_start_location" without the DriverHome_
        // prefix. Anything that matches on name sees that shorter string. The ranges are 0–499 and
        // 500–999.
        return !TextUtils.isEmpty(DriverHome_change_start_location) ? DriverHome_change_start_location : "{" +
                "   \"test_1_start\": 0," +
                "   \"test_1_end\": 499," +
                "   \"test_2_start\": 500," +
                "   \"test_2_end\": 999," +
                "   \"name\": \"change_start_location\"" + " }\n";
    }

    public DriverHome_iOS_behavior_threshold_dEntity getDriverHome_iOS_behavior_threshold_d() {
        return DriverHome_iOS_behavior_threshold_d != null ? DriverHome_iOS_behavior_threshold_d : new DriverHome_iOS_behavior_threshold_dEntity();
    }

    public int getDriverHome_is_open_walk_nav_distance() {
        return DriverHome_is_open_walk_nav_distance != null ? DriverHome_is_open_walk_nav_distance : 1;
    }

    public int getDriverHome_update_history_record() {
        return DriverHome_update_history_record != null ? DriverHome_update_history_record : 7;
    }

    public int getDriverHome_walk_nav_distance() {
        return DriverHome_walk_nav_distance != null ? DriverHome_walk_nav_distance : 200;
    }

    public int getDriverInterSearch_PopularCitiesNum() {
        return DriverInterSearch_PopularCitiesNum != null ? DriverInterSearch_PopularCitiesNum : 30;
    }

    public String getDriverInvitePassengerPickingUp_d() {
        return !TextUtils.isEmpty(DriverInvitePassengerPickingUp_d) ? DriverInvitePassengerPickingUp_d : "{ \"test_1_start\": 0, \"test_1_end\": 499, \"test_2_start\": 500, \"test_2_end\": 999, \"name\": \"DriverInvitePassengerPickingUp_d\" }";
    }

    public int getDriverListen_OpenListenGuideEnable() {
        return DriverListen_OpenListenGuideEnable != null ? DriverListen_OpenListenGuideEnable : 0;
    }

    public int getDriverMultiList_MatchPercentMiddle() {
        return DriverMultiList_MatchPercentMiddle != null ? DriverMultiList_MatchPercentMiddle : 80;
    }

    public int getDriverNavi_searchRoute_fault_tolerant() {
        return DriverNavi_searchRoute_fault_tolerant != null ? DriverNavi_searchRoute_fault_tolerant : 500;
    }

    public int getDriverNavigation_DayModeTime() {
        return DriverNavigation_DayModeTime != null ? DriverNavigation_DayModeTime : 5;
    }

    public DriverNavigation_DidaMapNavPopContentEntity getDriverNavigation_DidaMapNavPopContent() {
        return DriverNavigation_DidaMapNavPopContent != null ? DriverNavigation_DidaMapNavPopContent : new DriverNavigation_DidaMapNavPopContentEntity();
    }

    public int getDriverNavigation_DidaMapNavSelectMethod() {
        return DriverNavigation_DidaMapNavSelectMethod != null ? DriverNavigation_DidaMapNavSelectMethod : 0;
    }

    public int getDriverNavigation_NightModeTime() {
        return DriverNavigation_NightModeTime != null ? DriverNavigation_NightModeTime : 19;
    }

    public int getDriverNavigation_PassengerAboardDidaMapNav() {
        return DriverNavigation_PassengerAboardDidaMapNav != null ? DriverNavigation_PassengerAboardDidaMapNav : 0;
    }

    public int getDriverNearbySearch_ForcedDestinationSelectAllDesEnable() {
        return DriverNearbySearch_ForcedDestinationSelectAllDesEnable != null ? DriverNearbySearch_ForcedDestinationSelectAllDesEnable : 1;
    }

    public int getDriverNearbySearch_ForcedDestinationSelectEnable() {
        return DriverNearbySearch_ForcedDestinationSelectEnable != null ? DriverNearbySearch_ForcedDestinationSelectEnable : 0;
    }

    public int getDriverNearbySearch_OrderMapSearchEnable() {
        return DriverNearbySearch_OrderMapSearchEnable != null ? DriverNearbySearch_OrderMapSearchEnable : 0;
    }

    public int getDriverOpenWechatNotification() {
        return DriverOpenWechatNotification != null ? DriverOpenWechatNotification : 1;
    }

    public int getDriverOpenWechatNotificationInterval() {
        return DriverOpenWechatNotificationInterval != null ? DriverOpenWechatNotificationInterval : 3;
    }

    public int getDriverOrderDetailDynamic() {
        return DriverOrderDetailDynamic != null ? DriverOrderDetailDynamic : 0;
    }

    public DriverOrderDetail_DiDa_ETAEntity getDriverOrderDetail_DiDa_ETA() {
        return DriverOrderDetail_DiDa_ETA != null ? DriverOrderDetail_DiDa_ETA : new DriverOrderDetail_DiDa_ETAEntity();
    }

    public DriverOrderDetail_DiDa_ETA_v2Entity getDriverOrderDetail_DiDa_ETA_v2() {
        return DriverOrderDetail_DiDa_ETA_v2 != null ? DriverOrderDetail_DiDa_ETA_v2 : new DriverOrderDetail_DiDa_ETA_v2Entity();
    }

    public int getDriverOrderDetail_ETA_OnlyShowTime() {
        return DriverOrderDetail_ETA_OnlyShowTime != null ? DriverOrderDetail_ETA_OnlyShowTime : 0;
    }

    public String getDriverOrderDetail_ETA_ShowTime() {
        // The default is a single range from 0 to 999, like getDriverCarpool_DIda_ETA_Open.
        return !TextUtils.isEmpty(DriverOrderDetail_ETA_ShowTime) ? DriverOrderDetail_ETA_ShowTime : "{\"test_1_start\": 0,\"test_1_end\": 999,\"name\":\"DriverOrderDetail_ETA_ShowTime\"}";
    }

    public String getDriverOrderFilter_Inner_LeftTime() {
        // The default is a comma-separated list of three ascending values. Callers must split on
        // commas. The inter-city default continues from 30 up to 120.
        return !TextUtils.isEmpty(DriverOrderFilter_Inner_LeftTime) ? DriverOrderFilter_Inner_LeftTime : "5,10,30";
    }

    public String getDriverOrderFilter_Inter_LeftTime() {
        return !TextUtils.isEmpty(DriverOrderFilter_Inter_LeftTime) ? DriverOrderFilter_Inter_LeftTime : "30,60,120";
    }

    public String getDriverPackMapNewStyleConfig() {
        // The split here is uneven. test_1 covers 0–333, which is 334 values, and test_2 covers
        // 334–999, which is 666 values. That puts roughly a third in the first range.
        return !TextUtils.isEmpty(DriverPackMapNewStyleConfig) ? DriverPackMapNewStyleConfig : "{" +
                "  \"test_1_start\": 0," +
                "  \"test_1_end\": 333," +
                "  \"test_2_start\": 334," +
                "  \"test_2_end\": 999," +
                "  \"name\": \"DriverPackMapNewStyleConfig\"" + "}";
    }

    public int getDriverPlaceOrderDynamic() {
        return DriverPlaceOrderDynamic != null ? DriverPlaceOrderDynamic : 0;
    }

    public int getDriverPlaceOrderTimes() {
        return DriverPlaceOrderTimes != null ? DriverPlaceOrderTimes : 3;
    }

    public int getDriverPreviewOrderDetail_OpenRoutePaoPao() {
        return DriverPreviewOrderDetail_OpenRoutePaoPao != null ? DriverPreviewOrderDetail_OpenRoutePaoPao : 0;
    }

    public int getDriverPublish_BackTrackingOrderStrongPopup() {
        return DriverPublish_BackTrackingOrderStrongPopup != null ? DriverPublish_BackTrackingOrderStrongPopup : 0;
    }

    /**
     * Holds the car service entry delivered under DriverHome_CarService. When the whole entity is
     * missing, getDriverHome_CarService returns an empty instance, so both getters below fall back
     * to their defaults.
     */
    public static class DriverHome_CarServiceEntity {

        public String image;

        /**
         * 名称，不填的话，显示车生活
         */
        public String title;

        public String getimage() {
            // Returns "" rather than null, so callers get a non-null string even when no image was
            // delivered.
            return !TextUtils.isEmpty(image) ? image : "";
        }

        public String gettitle() {
            // A null or empty title both fall back to "车生活", which matches the field's own
            // comment.
            return !TextUtils.isEmpty(title) ? title : "车生活";
        }
    }

    /**
     * Holds pop-up texts. When not delivered, both getters return the same default sentence.
     */
    public static class DriverNavigation_DidaMapNavPopContentEntity {

        public String startEnd_content;

        public String lineDetail_content;

        public String getlineDetail_content() {
            return !TextUtils.isEmpty(lineDetail_content) ? lineDetail_content : "可使用「星途地图」查看乘客的路线详情。";
        }

        public String getstartEnd_content() {
            return !TextUtils.isEmpty(startEnd_content) ? startEnd_content : "可使用「星途地图」查看乘客的路线详情。";
        }
    }

}
