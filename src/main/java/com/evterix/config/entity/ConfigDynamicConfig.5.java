package com.evterix.config.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds dynamic config values. Fields stay boxed or nullable so a key missing from the payload
 * reads as null, and the getters turn that null (or an empty string or list) into a built-in
 * default. Reading a public field directly skips those defaults.
 */
public class ConfigDynamicConfig {

    public Integer EndSelectAddressRecommend;

    public Integer ExceptionGuardOption;

    public Driver_DiDa_Route_ConfigEntity Driver_DiDa_Route_Config;

    public String Driver_DiDa_RoutePlan_Enable_d;

    public String Driver_DiDa_Route_Enable_d;

    public String Driver_SCTX_PreLocation_Nav;

    public Integer Driver_SCTX_POI_Nav_Open;

    public String List_Item_New_Address_d;

    public Integer InterCityBusPlaceOrder_PassengerNoticeEnable;
    public InterCityBusPlaceOrder_PassengerNoticeEntity InterCityBusPlaceOrder_PassengerNotice;

    public List<String> DriverVerify_CarOwnerVerifyAgreeContent;
    public Integer DriverVerify_CarOwnerVerifyEnable;

    public Integer InterEndOneHour;
    public Integer InterEndTwoHour;
    public Integer InterStartOneHour;
    public Integer InterStartTwoHour;

    public Integer InnerEndOneHour;
    public Integer InnerEndTwoHour;
    public Integer InnerStartOneHour;

    public Integer InnerStartTwoHour;

    public Integer ExposeValidDuration;

    public Integer IsRepeatExposure;

    public Integer IsRepeatExposureManual;

    public Integer InterCityRouteList_FarthestDepartureTime;//城际空座列表拉取订单的最大时长

    public Integer InterDefaultIntervalTimeStart;
    public Integer InterDefaultIntervalTimeEnd;
    public Integer InterEndTimeDifferFromStart;//城际订单的终点时间比起点时间相差小时数
    public Integer FeedBackShow_p;
    public Integer IMServiceSwitch;
    public Integer Driver_DiDa_RoutePlan_Correction_distance;//纠偏阈值（单位：m）

    public Integer ImRefactorEnable;
    public Integer FaceRecognition_BAIDU_LIVE_ACTIONS;
    public Integer FaceRecognition_BackConfig;
    public Integer FaceRecognition_DefaultCheckAgreementEnable;
    public Integer FaceRecognition_TencentLivenessDetectType;

    public Integer GDTActionSDKEnable;
    public Integer GuideAddUsualRoutePopEnable;//是否打开引导用户设置常用线路
    public Integer GuideAddUsualRouteTriggerCount;//打开引导用户设置常用线路-触发引导设置常用线路弹窗的接单次数
    public Integer GuideAddUsualRoutePopShowCount;//打开引导用户设置常用线路-引导用户设置的次数
    public Integer HistoryLocations_SyncDuration;//司机端有效历史位置拉取时长

    public String InviteShareH5Test;

    public String DriverTempListOrderFilterConfig;

    public String DriverTempListOrderFilterInterConfig;

    public Integer Driver_Home_Location_Switch;//司机端定位替换开关

    public InfoPre_Driver_InfoEntity  InfoPre_Driver_Info;//司机端信息前置优化
    public  Integer  InfoPre_Driver_Switch;//司机端信息前置总开关
    public String Driver_publishOrder_shortcut_d;
    public String Driver_previewOrderDetail_map_timeDesc_d;

    public Integer DriverTripInfoVisiable;     //行程信息卡片配置项

    public Integer LinkedMeTrackEnable;//是否开通推广自动化埋点校准

    public String DriverSCTX_Open_Sort;

    //司机顺风车抢单时间
    public Integer DriverUsualRouteList_AutoOrderGrabbingDepartureTime;

    public List<String> LargeAmountDataPointConfig;//大额数据打点列表

    //直播间
    public Integer LiveActivityEnable;
    public Integer LiveActivityControl;
    public Integer LiveActivityEndControl;

    public Integer DriverPublish_InnerAutoBidEnable;   //发布行程页面是否自动弹出智能报价气泡
    public Integer DriverPublish_InterAutoBidEnable;   //发布行程页面是否自动弹出智能报价气泡

    public Integer GroMoreADSwitch; // Gromore 聚合投放总开关

    public Integer LocationChoose_EndPointUseMap;//位置选择页地图点选重构终点

    //位置选择页地图点选重构终点 是否删除 Suggestion 结果中的城市信息
    public Integer LocationChoose_IsDeleteSuggestionResultCity;

    // 司机铃叫是否打开微信通道
    public Integer DriverRadar_OpenWechatNotification;

    /**
     * IPv6 请求配置
     */
    public Ipv6ConfigEntity Ipv6Config;

    public Integer LocalSavedRecordDataLimitCount;//本地的最大存储记录数目

    // Geo 与推荐接口逻辑切换开关
    public Integer GeoAndRecommendAPILogicSwitch;


    public String getDriver_publishOrder_shortcut_d() {
        // The default splits the buckets: test_1 covers 0–199 and test_2 covers 200–999. The two
        // ranges meet without overlapping across 0–999.
        return TextUtils.isEmpty(Driver_publishOrder_shortcut_d)
                ? "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 199,\n" +
                "  \"test_2_start\": 200,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"Driver_publishOrder_shortcut_d\"\n" +
                "}" : Driver_publishOrder_shortcut_d;
    }

    public String getDriver_previewOrderDetail_map_timeDesc_d() {
        // The default gives test_1 the full 0–999 range and sets both test_2 bounds to -1. "name"
        // repeats the config key.
        return TextUtils.isEmpty(Driver_previewOrderDetail_map_timeDesc_d)
                ? "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"test_2_start\": -1,\n" +
                "  \"test_2_end\": -1,\n" +
                "  \"name\": \"Driver_previewOrderDetail_map_timeDesc_d\"\n" +
                "}" : Driver_previewOrderDetail_map_timeDesc_d;
    }


    /**
     * Getters returning int unbox the stored value. Null maps to the default, but any configured
     * number, including 0 or a negative, is passed through unchecked.
     */
    public int getDriverPublish_InnerAutoBidEnable() {
        return null == DriverPublish_InnerAutoBidEnable ? 0 : DriverPublish_InnerAutoBidEnable;
    }

    public int getDriverPublish_InterAutoBidEnable() {
        return null == DriverPublish_InterAutoBidEnable ? 0 : DriverPublish_InterAutoBidEnable;
    }

    public int getDriverRadar_OpenWechatNotification() {
        return null == DriverRadar_OpenWechatNotification ? 1 : DriverRadar_OpenWechatNotification;
    }

    public int getLiveActivityEnable() {
        return null == LiveActivityEnable ? 1 : LiveActivityEnable;
    }

    public int getLiveActivityControl() {
        return null == LiveActivityControl ? 20 : LiveActivityControl;
    }

    public int getLiveActivityEndControl() {
        return null == LiveActivityEndControl ? 100 : LiveActivityEndControl;
    }

    public int getLocationChoose_EndPointUseMap() {
        return null == LocationChoose_EndPointUseMap ? 0 : LocationChoose_EndPointUseMap;
    }

    public int getLocationChoose_IsDeleteSuggestionResultCity() {
        return null == LocationChoose_IsDeleteSuggestionResultCity ? 1 : LocationChoose_IsDeleteSuggestionResultCity;
    }

    public String getDriverTempListOrderFilterConfig() {
        // TextUtils.isEmpty treats both null and "" as unset, so an empty string from the server
        // also yields the default.
        if (!TextUtils.isEmpty(DriverTempListOrderFilterConfig))
            return DriverTempListOrderFilterConfig;
        // Default filter list for inner-city orders. Two entries share itemId 2 and differ only by
        // itemType, so itemId alone does not tell entries apart. The time-window entry uses itemId
        // 10, matching its ten-minute label.
        return "[  {    \"content\": \"前后10分钟\",    \"formatDataString\": \"\",    \"itemId\": 10,    \"itemType\": 3,    \"selected\": true  },  {    \"content\": \"独享\",    \"formatDataString\": \"\",    \"itemId\": 2,    \"itemType\": 1,    \"selected\": true  },  {    \"content\": \"愿承担全部高速费\",    \"formatDataString\": \"\",    \"itemId\": 2,    \"itemType\": 4,    \"selected\": false  }]";
    }

    public String getDriverTempListOrderFilterInterConfig() {
        if (!TextUtils.isEmpty(DriverTempListOrderFilterInterConfig))
            return DriverTempListOrderFilterInterConfig;
        // Inter-city counterpart with the same three entries. The only change is the time window,
        // which is half an hour and uses itemId 30.
        return "[\n" +
                "  {\n" +
                "    \"content\": \"前后半小时\",\n" +
                "    \"formatDataString\": \"\",\n" +
                "    \"itemId\": 30,\n" +
                "    \"itemType\": 3,\n" +
                "    \"selected\": true\n" +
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
                "    \"selected\": false\n" +
                "  }\n" +
                "]";
    }

    /**
     * The default has only a test_1 range, 0–999, and no test_2 keys at all.
     */
    public String getDriverSCTX_Open_Sort() {
        if (!TextUtils.isEmpty(DriverSCTX_Open_Sort))
            return DriverSCTX_Open_Sort;
        return "{\"test_1_start\": 0,\"test_1_end\": 999,\"name\":\"DriverSCTX_Open_Sort\"}";
    }

    public int getDriverTripInfoVisiable() {
        return null == DriverTripInfoVisiable ? 1 : DriverTripInfoVisiable;
    }

    public int getInterCityRouteList_FarthestDepartureTime() {
        return null == InterCityRouteList_FarthestDepartureTime ? 2 : InterCityRouteList_FarthestDepartureTime;
    }

    public int getInterCityBusPlaceOrder_PassengerNoticeEnable() {
        return null == InterCityBusPlaceOrder_PassengerNoticeEnable ? 1 : InterCityBusPlaceOrder_PassengerNoticeEnable;
    }

    /**
     * A configured non-empty list is returned as the stored instance itself. The fallback is a new
     * unmodifiable list built on every call. Callers must therefore not add or remove items: doing
     * so throws only while the default is in use.
     */
    public List<String> getDriverVerify_CarOwnerVerifyAgreeContent() {
        if (DriverVerify_CarOwnerVerifyAgreeContent != null && !DriverVerify_CarOwnerVerifyAgreeContent.isEmpty()) {
            return DriverVerify_CarOwnerVerifyAgreeContent;
        }
        List<String> arrayList = new ArrayList<>(2);
        arrayList.add("1、该车辆为我的家庭成员所有，已授权我使用该车辆并提供顺风车服务；");
        arrayList.add("2、该车辆为公司所有，该公司已授权我使用该车辆并提供顺风车服务。");
        return Collections.unmodifiableList(arrayList);
    }

    public int getDriverVerify_CarOwnerVerifyEnable() {
        return null == DriverVerify_CarOwnerVerifyEnable ? 1 : DriverVerify_CarOwnerVerifyEnable;
    }


    /**
     * Inter-city one-hour bounds default to -1 for both start and end, while the two-hour bounds
     * default to 5 (start) and 23 (end).
     */
    public int getInterEndOneHour() {
        return null == InterEndOneHour ? -1 : InterEndOneHour;
    }

    public int getInterEndTwoHour() {
        return null == InterEndTwoHour ? 23 : InterEndTwoHour;
    }

    public int getInterStartOneHour() {
        return null == InterStartOneHour ? -1 : InterStartOneHour;
    }

    public int getInterStartTwoHour() {
        return null == InterStartTwoHour ? 5 : InterStartTwoHour;
    }


    /**
     * Inner-city defaults differ from the inter-city ones: the one-hour bounds are 0 (start) and 1
     * (end), and the two-hour bounds are 5 (start) and 24 (end).
     */
    public int getInnerEndOneHour() {
        return null == InnerEndOneHour ? 1 : InnerEndOneHour;
    }


    public int getInnerEndTwoHour() {
        return null == InnerEndTwoHour ? 24 : InnerEndTwoHour;
    }

    public int getInnerStartOneHour() {
        return null == InnerStartOneHour ? 0 : InnerStartOneHour;
    }

    public int getInnerStartTwoHour() {
        return null == InnerStartTwoHour ? 5 : InnerStartTwoHour;
    }

    public int getExposeValidDuration() {
        return null == ExposeValidDuration ? 1 : ExposeValidDuration;
    }

    public int getIsRepeatExposure() {
        return null == IsRepeatExposure ? 1 : IsRepeatExposure;
    }

    public int getIsRepeatExposureManual() {
        return null == IsRepeatExposureManual ? 0 : IsRepeatExposureManual;
    }


    /**
     * Inter-city default interval runs from 30 to 45 when neither key is configured.
     */
    public int getInterDefaultIntervalTimeStart() {
        return null == InterDefaultIntervalTimeStart ? 30 : InterDefaultIntervalTimeStart;
    }

    public int getInterDefaultIntervalTimeEnd() {
        return null == InterDefaultIntervalTimeEnd ? 45 : InterDefaultIntervalTimeEnd;
    }

    /**
     * Per the field comment this is the hour gap between end and start time, 15 when unset.
     */
    public int getInterEndTimeDifferFromStart() {
        return null == InterEndTimeDifferFromStart ? 15 : InterEndTimeDifferFromStart;
    }

    public int getFeedBackShow_p() {
        return null == FeedBackShow_p ? 1 : FeedBackShow_p;
    }

    public int getIMServiceSwitch() {
        return null == IMServiceSwitch ? 0 : IMServiceSwitch;
    }

    /**
     * The unit is meters per the field comment, so an unset value means a 100 m correction
     * threshold.
     */
    public int getDriver_DiDa_RoutePlan_Correction_distance() {
        return null == Driver_DiDa_RoutePlan_Correction_distance ? 100 : Driver_DiDa_RoutePlan_Correction_distance;
    }


    public int getImRefactorEnable() {
        return null == ImRefactorEnable ? 0 : ImRefactorEnable;
    }

    public int getFaceRecognition_BAIDU_LIVE_ACTIONS() {
        return null == FaceRecognition_BAIDU_LIVE_ACTIONS ? 1 : FaceRecognition_BAIDU_LIVE_ACTIONS;
    }

    public int getFaceRecognition_BackConfig() {
        return null == FaceRecognition_BackConfig ? 0 : FaceRecognition_BackConfig;
    }

    public int getFaceRecognition_DefaultCheckAgreementEnable() {
        return null == FaceRecognition_DefaultCheckAgreementEnable ? 1 : FaceRecognition_DefaultCheckAgreementEnable;
    }

    public int getFaceRecognition_TencentLivenessDetectType() {
        return null == FaceRecognition_TencentLivenessDetectType ? 1 : FaceRecognition_TencentLivenessDetectType;
    }

    public int getGDTActionSDKEnable() {
        return null == GDTActionSDKEnable ? 0 : GDTActionSDKEnable;
    }

    public int getGuideAddUsualRoutePopEnable() {
        return null == GuideAddUsualRoutePopEnable ? 1 : GuideAddUsualRoutePopEnable;
    }

    /**
     * The route-guide popup defaults to 5 accepted orders before it triggers, with a show count of
     * 1.
     */
    public int getGuideAddUsualRouteTriggerCount() {
        return null == GuideAddUsualRouteTriggerCount ? 5 : GuideAddUsualRouteTriggerCount;
    }

    public int getGuideAddUsualRoutePopShowCount() {
        return null == GuideAddUsualRoutePopShowCount ? 1 : GuideAddUsualRoutePopShowCount;
    }

    /**
     * Defaults to 7 when the server omits the duration.
     */
    public int getHistoryLocations_SyncDuration() {
        return null == HistoryLocations_SyncDuration ? 7 : HistoryLocations_SyncDuration;
    }

    public String getInviteShareH5Test() {

        return TextUtils.isEmpty(InviteShareH5Test)
                ? "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"test_2_start\": -1,\n" +
                "  \"test_2_end\": -1,\n" +
                "  \"name\": \"InviteShareH5Test\"\n" +
                "}" : InviteShareH5Test;
    }

    public int getDriverUsualRouteList_AutoOrderGrabbingDepartureTime() {
        return DriverUsualRouteList_AutoOrderGrabbingDepartureTime == null ? 7 : DriverUsualRouteList_AutoOrderGrabbingDepartureTime;
    }

    public int getGroMoreADSwitch() {
        return GroMoreADSwitch == null ? 0 : GroMoreADSwitch;
    }

    /**
     * Same contract as the agreement-content getter. The stored list is returned when it is
     * non-empty; otherwise a new unmodifiable list of six names is built. An empty configured list
     * also falls back.
     */
    public List<String> getLargeAmountDataPointConfig() {
        if (LargeAmountDataPointConfig != null && !LargeAmountDataPointConfig.isEmpty()) {
            return LargeAmountDataPointConfig;
        }
        List<String> arrayList = new ArrayList<>(6);
        arrayList.add("ckd_ad_position");
        arrayList.add("ckd_service_sfc_driver_sctx_route");
        arrayList.add("ckd_service_czc_passenger_route");
        arrayList.add("ckd_service_sfc_driver_start_route");
        arrayList.add("ckd_service_sfc_driver_go_route");
        arrayList.add("ckd_service_sfc_driver_choose_route");
        return Collections.unmodifiableList(arrayList);
    }

    public int getLinkedMeTrackEnable() {
        return null == LinkedMeTrackEnable ? 0 : LinkedMeTrackEnable;
    }

    public int getEndSelectAddressRecommend() {
        return null == EndSelectAddressRecommend ? 1 : EndSelectAddressRecommend;
    }

    /**
     * Defaults to 14 when unset; the value is passed through as a whole number with no range
     * check.
     */
    public int getExceptionGuardOption() {
        return null == ExceptionGuardOption ? 14 : ExceptionGuardOption;
    }

    /**
     * When the payload has no IPv6 block, each call builds a new entity whose own getters supply
     * the defaults. It is never assigned to the field, so setting values on it has no lasting
     * effect.
     */
    public Ipv6ConfigEntity getIpv6Config() {
        return null == Ipv6Config ? new Ipv6ConfigEntity() : Ipv6Config;
    }

    /**
     * At most 50 local records when no limit is configured.
     */
    public int getLocalSavedRecordDataLimitCount() {
        return LocalSavedRecordDataLimitCount == null ? 50 : LocalSavedRecordDataLimitCount;
    }

    public int getGeoAndRecommendAPILogicSwitch() {
        return null == GeoAndRecommendAPILogicSwitch ? 0 : GeoAndRecommendAPILogicSwitch;
    }

    /**
     * IPv6 request settings. The defaults when a key is absent are dns_switch 1, ipv6_switch 0 and
     * ttl 86400.
     */
    public static class Ipv6ConfigEntity {

        public Integer dns_switch;
        public Integer ipv6_switch;
        public Integer ttl;

        public int getdns_switch() {
            return dns_switch != null ? dns_switch : 1;
        }

        public int getipv6_switch() {
            return ipv6_switch != null ? ipv6_switch : 0;
        }

        public int getttl() {
            return ttl != null ? ttl : 86400;
        }
    }

    /**
     * Route recommendation tuning. Each getter substitutes a default when its key is missing:
     * optimization on (1), score coefficient 0.9, threshold 12.
     */
    public static class Driver_DiDa_Route_ConfigEntity {

        /**
         * isOptimizeOpen ： 是否优化路线推荐算法
         */
        public Integer isOptimizeOpen;


        /**
         * similarityLimit :分值系数
         */
        public Double similarityLimit;

        /**
         * threshold : 阈值系数
         */
        public Integer threshold;


        public int getisOptimizeOpen() {
            return isOptimizeOpen != null ? isOptimizeOpen : 1;
        }

        /**
         * Boxed Double, so an absent coefficient is distinguishable from a configured 0.0; absent
         * reads as 0.9.
         */
        public double getsimilarityLimit() {
            return similarityLimit != null ? similarityLimit : 0.9;
        }

        public int getthreshold() {
            return threshold != null ? threshold : 12;
        }
    }


    /**
     * Same fallback as the IPv6 config: a fresh entity per call, never stored back.
     */
    public Driver_DiDa_Route_ConfigEntity getDriver_DiDa_Route_Config() {
        return Driver_DiDa_Route_Config != null ? Driver_DiDa_Route_Config : new Driver_DiDa_Route_ConfigEntity();
    }

    public String getDriver_DiDa_RoutePlan_Enable_d() {
        return TextUtils.isEmpty(Driver_DiDa_RoutePlan_Enable_d)
                ? "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"test_2_start\": -1,\n" +
                "  \"test_2_end\": -1,\n" +
                "  \"name\": \"Driver_DiDa_RoutePlan_Enable_d\"\n" +
                "}" : Driver_DiDa_RoutePlan_Enable_d;
    }

    public String getDriver_DiDa_Route_Enable_d() {
        return TextUtils.isEmpty(Driver_DiDa_Route_Enable_d)
                ? "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"test_2_start\": -1,\n" +
                "  \"test_2_end\": -1,\n" +
                "  \"name\": \"Driver_DiDA_Route_Enable_d\"\n" +
                "}" : Driver_DiDa_Route_Enable_d;
    }

    /**
     * Like the sort default, this has only a test_1 range (0–999) and no test_2 keys.
     */
    public String getDriver_SCTX_PreLocation_Nav() {
        return TextUtils.isEmpty(Driver_SCTX_PreLocation_Nav)
                ? "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"name\": \"Driver_SCTX_PreLocation_Nav\"\n" +
                "}" : Driver_SCTX_PreLocation_Nav;
    }

    public int getDriver_SCTX_POI_Nav_Open() {
        return null == Driver_SCTX_POI_Nav_Open ? 0 : Driver_SCTX_POI_Nav_Open;
    }

    /**
     * Unlike the other experiment defaults, test_1 is -1..-1 here and test_2 takes the whole 0–999
     * range.
     */
    public String getList_Item_New_Address_d() {
        return TextUtils.isEmpty(List_Item_New_Address_d) ?
                "{" +
                        "  \"test_1_start\": -1," +
                        "  \"test_1_end\":-1," +
                        "  \"test_2_start\": 0," +
                        "  \"test_2_end\": 999," +
                        "  \"name\": \"List_Item_New_Address_d\"" +
                        "}" : List_Item_New_Address_d;
    }


    public int getDriver_Home_Location_Switch() {
        return null == Driver_Home_Location_Switch ? 1 : Driver_Home_Location_Switch;
    }


    /**
     * A fresh default entity is returned per call when absent; it is not cached in the field.
     */
    public InterCityBusPlaceOrder_PassengerNoticeEntity getInterCityBusPlaceOrder_PassengerNotice() {
        return InterCityBusPlaceOrder_PassengerNotice != null ? InterCityBusPlaceOrder_PassengerNotice : new InterCityBusPlaceOrder_PassengerNoticeEntity();
    }


    /**
     * A fresh default entity is returned per call when absent; it is not cached in the field.
     */
    public InfoPre_Driver_InfoEntity getInfoPre_Driver_Info() {

        return InfoPre_Driver_Info != null ? InfoPre_Driver_Info : new InfoPre_Driver_InfoEntity();
    }

    public int getInfoPre_Driver_Switch() {
        return null != InfoPre_Driver_Switch ? InfoPre_Driver_Switch : 0;
    }
}
