package com.evterix.config.entity;

import android.text.TextUtils;
import com.belralor.booking.entity.SideMenuEntity;
import java.util.Collections;
import java.util.List;

/*
 * Dynamic configuration values. Each getter returns the configured value, or its
 * default when the value is unset.
 */
public class ConfigDynamicConfig {
    /**
     * The top-level fields are public and may be null. Reading an Integer or Boolean field
     * straight into a primitive unboxes it and throws NullPointerException when the value is
     * unset. The getters avoid this by returning a default on null.
     */
    public Integer AdTimeoutSwitch;
    public String AiTollFeeEnable;
    public String AndroidNotificationPassenger;
    public Integer AndroidUseLiveWindow;
    public Integer Android_DriverNotificationSwitch;
    public String AppConfigureChannels;

    /**
     * This type, basic_map_config_iOSEntity and basic_mapType_configEntity have the same shape and
     * the same default of 0. They are distinct types bound to different fields, so a default can
     * change in one without touching the others.
     */
    public static class basic_map_configEntity{
        public Integer map_type;

        public int getmap_type() {
            if (map_type != null) {
                return map_type;
            }
            return 0;
        }

    }

    public static class basic_map_config_iOSEntity{
        public Integer map_type;

        public int getmap_type() {
            if (map_type != null) {
                return map_type;
            }
            return 0;
        }

    }

    public static class PlutoConfigEntity {
        public Integer maxUploadMB;

        /**
         * The getter returns 1 only when the value is null. A configured 0 or negative value is
         * passed through unchanged.
         */
        public int getmaxUploadMB() {
            if (maxUploadMB != null) {
                return maxUploadMB;
            }
            return 1;
        }
    }

    public static class PassengerSub_Aoi_Kinds_OptionEntity {
        public List<Object> aoi_home_kinds;
        public List<Object> aoi_search_kinds;

        /**
         * aoi_home_kinds and aoi_search_kinds fall back independently, so one can be the shared
         * empty list while the other is the configured list.
         */
        public List<Object> getaoi_home_kinds() {
            if (aoi_home_kinds != null) {
                return aoi_home_kinds;
            }
            // When unset, this returns the shared immutable Collections.EMPTY_LIST, so adding to
            // the result throws UnsupportedOperationException. When set, the field's own list is
            // returned, and a caller that changes it changes what every later read sees.
            return Collections.EMPTY_LIST;
        }

        public List<Object> getaoi_search_kinds() {
            if (aoi_search_kinds != null) {
                return aoi_search_kinds;
            }
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * The defaults differ from those in PassengerSCTX_EtaCompensativeEntity in end_distance, open
     * and timer_space. Only eta_send_time and start_time_space share the value 60.
     */
    public static class PassengerTXSCTX_EtaCompensativeEntity {
        public Integer end_distance;
        public Integer eta_send_time;
        public Integer open;
        public Integer start_time_space;
        public Integer timer_space;

        public int getend_distance() {
            if (end_distance != null) {
                return end_distance;
            }
            return 200;
        }

        public int geteta_send_time() {
            if (eta_send_time != null) {
                return eta_send_time;
            }
            return 60;
        }

        /**
         * The default is 1, so with no server value this reads as on.
         * PassengerSCTX_EtaCompensativeEntity uses 0 for the same field.
         */
        public int getopen() {
            if (open != null) {
                return open;
            }
            return 1;
        }

        public int getstart_time_space() {
            if (start_time_space != null) {
                return start_time_space;
            }
            return 60;
        }

        public int gettimer_space() {
            if (timer_space != null) {
                return timer_space;
            }
            return 10;
        }
    }

    public static class basic_mapType_configEntity{
        public Integer map_type;

        public int getmap_type() {
            if (map_type != null) {
                return map_type;
            }
            return 0;
        }

    }

    /**
     * This has the same fields as PassengerTXSCTX_EtaCompensativeEntity but different defaults:
     * end_distance is 150 here versus 200 there, open is 0 versus 1, and timer_space is 15 versus
     * 10. Merging the two types would silently change one set of defaults.
     */
    public static class PassengerSCTX_EtaCompensativeEntity {
        public Integer end_distance;
        public Integer eta_send_time;
        public Integer open;
        public Integer start_time_space;
        public Integer timer_space;

        public int getend_distance() {
            if (end_distance != null) {
                return end_distance;
            }
            return 150;
        }

        public int geteta_send_time() {
            if (eta_send_time != null) {
                return eta_send_time;
            }
            return 60;
        }

        /**
         * The default is 0, so with no server value this reads as off. This is the opposite of the
         * TX variant.
         */
        public int getopen() {
            if (open != null) {
                return open;
            }
            return 0;
        }

        public int getstart_time_space() {
            if (start_time_space != null) {
                return start_time_space;
            }
            return 60;
        }

        public int gettimer_space() {
            if (timer_space != null) {
                return timer_space;
            }
            return 15;
        }
    }

    public static class navi_regeoEntity {
        public Integer distance;
        public Boolean open;

        /**
         * The default is 3 when unset, and a configured value of any size is returned unchanged.
         */
        public int getdistance() {
            if (distance != null) {
                return distance;
            }
            return 3;
        }

        /**
         * An unset value reads as true, so this switch is on unless the server sends false. It is
         * a Boolean, unlike the int open in the ETA types.
         */
        public boolean getopen() {
            if (open != null) {
                return open;
            }
            return true;
        }
    }

    public static class sctx_nav_strategyEntity {
        public Integer pick_preference;
        public Integer pick_strategy;
        public Integer send_preference;
        public Integer send_strategy;

        public int getpick_preference() {
            if (pick_preference != null) {
                return pick_preference;
            }
            return 0;
        }

        /**
         * Both strategy getters return -1 when unset, while the preference getters return 0. A
         * configured 0 strategy therefore stays distinct from the default.
         */
        public int getpick_strategy() {
            if (pick_strategy != null) {
                return pick_strategy;
            }
            return -1;
        }

        public int getsend_preference() {
            if (send_preference != null) {
                return send_preference;
            }
            return 0;
        }

        public int getsend_strategy() {
            if (send_strategy != null) {
                return send_strategy;
            }
            return -1;
        }
    }

    public String PassengerHome_query_similarity;
    public Boolean PassengerHome_station_enable;
    public Integer PassengerHome_tx_aoi_optimize;
    public String PassengerHome_use_nav_point;
    public String PassengerInviteDriverPickingUp_p;
    public Boolean PassengerMap_Service_Threshold_Switch;
    public Integer PassengerOrderList_RideListAble;
    public Integer PassengerRadar_CandidateLinesLimitRequest;
    public Integer PassengerRadar_HangUpDefaultSelect;
    public Integer PassengerRadar_InnercityDifferOrderTimeAndDepartTime;
    public Integer PassengerRadar_IntercityDifferOrderTimeAndDepartTime;
    public Integer PassengerRadar_LoopBulletEnable;
    public Integer PassengerRadar_OpenWechatNotification;
    public Integer PassengerRadar_PassengerPrePayForceEnable;
    public Integer PassengerRadar_QuickBusCardGuideEnable;
    public Integer PassengerRadar_QuickBusPopGuideEnable;
    public Integer PassengerRadar_QuickPaymentEnable;
    public Integer PassengerRadar_ReserveEducationEnable;
    public Integer PassengerRadar_SimultaneousCallShowCouponEnable;
    public Integer PassengerRadar_ThanksFeePopTime;
    public Integer PassengerSCTX_CarpoolDetail_UrgeDriverTime;
    public PassengerSCTX_EtaCompensativeEntity PassengerSCTX_EtaCompensative;
    public Integer PassengerSCTX_RefreshRoute_UrgeDriverTime;
    public Integer PassengerSCTX_ShowRouteTrafficLight;
    public PassengerSub_Aoi_Kinds_OptionEntity PassengerSub_Aoi_Kinds_Option;
    public PassengerTXSCTX_EtaCompensativeEntity PassengerTXSCTX_EtaCompensative;
    public Integer PassengerTaxiDetail_NewStyleEnable;
    public Passenger_PlaceOrder_Point_OptimizeEntity Passenger_PlaceOrder_Point_Optimize;
    public Integer Passenger_SCTX_ETA_Control;
    public Integer Passenger_SCTX_Route_Lite;
    public Passenger_Service_QPS_Threshold_ConfigurationEntity Passenger_Service_QPS_Threshold_Configuration;
    public String Passenger_order_searchUid_navi;
    public Integer Passenger_tx_search_web_service_switch;
    public Integer PatchTSSwitch;
    public Integer Pay_CalculateOrderChargeLimitRequest;
    public PlutoConfigEntity PlutoConfig;
    public Integer PlutoEventPostInterval;
    public Integer Pluto_memory_bp_cleaning;
    public Integer PoiAdsorptionInCache;
    public Integer RadiusChangeRange;
    public Integer ReadLocationIntervalTime;
    public Integer RecommendPointAdsorbLogicDecisionRight;
    public Integer Record_FFT_Android_Threshold_Value;
    public Integer Record_FFT_iOS_Threshold_Value;
    public Boolean RequestPriorityEnable;
    public Integer RequestRecommendMaxCount;
    public String Rhea_AutoBidOrderCommentGray_d;
    public String Rhea_ButtonOptimization;
    public String Rhea_DrLiveActivity;
    public String Rhea_DriverDetail_SlideGuide;
    public String Rhea_DriverNegotiateTimePopup;
    public String Rhea_DriverNegotiateTimePopup_d;
    public String Rhea_DriverOrderFliter_d;
    public String Rhea_DriverOrderWeeklyCardShow;
    public String Rhea_EndPointStrengThening;
    public String Rhea_InnerAutoBidMultiRideGray_d;
    public String Rhea_OrderRemindSettingConfig;
    public String Rhea_PaLiveActivity;
    public String Rhea_PackDetailIMConfig;
    public String Rhea_PassengerAddSortType;
    public String Rhea_PassengerBook_PlaceOrderDuration;
    public String Rhea_PassengerChangeStartTime;
    public String Rhea_PassengerDetail_StationGuide;
    public String Rhea_PassengerOrderModify_p;
    public String Rhea_PassengerOrderRemarkStyle;
    public String Rhea_PlaceOrderConversionGray_d;
    public Boolean Rhea_update_enable;
    public String RoutePlanConfig;
    public Integer SCDriverRouteStyleStrategy;
    public Integer SCPassengerRouteStyleStrategy;
    public String SCTX_POINAIV;
    public Integer SafeCenter_EpidemicEnable;
    public Integer SctxHistoryTrackOption;
    public Integer SensorAcceleration;
    public Integer SensorAccelerationNew;
    public Integer SensorControllerAndroid;
    public Integer SensorSensitive;
    public Integer SetMaximumConcurrentRequests;
    public Integer Setting_CarLifeEnable;
    public Setting_ChangePhoneTipsEntity Setting_ChangePhoneTips;
    public Integer Setting_PersonalInfoExportEnable;
    public Integer Setting_RidehisRuration;
    public Integer ShakeFunctionAccelerationConfig;
    public Integer ShakeFunctionTimeConfig;
    public Boolean ShareCar_driver_aoi_search_enable;
    public List<SideMenuEntity> SideMenuNewDriver;
    public Integer StartUmengInMain;
    public Integer SystemLocReplaceBaiduLocEnable;
    public String TTS_Audio_Playtype;
    public Integer TTS_Audio_type;
    public TaxiDetail_OrderStatusSortedFuncListEntity TaxiDetail_OrderStatusSortedFuncList;
    public String TaxiDetail_taxi_carpool_station;
    public Boolean TaxiOrderDetail_taxi_station_enable;
    public Boolean Taxi_station_drag_enable;
    public Boolean Taxi_station_history_enable;
    public Boolean Taxi_station_recommend_enable;
    public Boolean Taxi_station_search_enable;
    public String TencentOrderIMExperiment;
    public Integer TencentOrderIMSwitch;
    public String Tencent_CID_Config;
    public Integer TimeInnerStrategySwitch;
    public Integer TimeInterEarlyStrategySwtich;
    public Integer TimeInterStrategySwitch;
    public Integer TrackRepetitionParamSwitch;
    public Integer TravelRecordingProtection_UseNewRecordButtonStyle;
    public String TxWebServiceEnable;
    public Integer UniversalLinksFixEnable;
    public Integer UploadRecordDataInterval;
    public Integer UploadRecordFileTimeLimit;
    public String UserAgreeHtml;
    public String UserAgreeUpdateDate;//用户协议更新日期
    public String UserAgreeVersion;//用户协议版本号
    public String VaildExposeShowRate;
    public Integer VisualTrakingEnable;
    public String VoiceCallNewRingEnable;
    public Integer WalletFinanceEnable;
    public Integer Wallet_BankCardOcrEnable;
    public Integer Wallet_BankCardVerifyEnable;
    public List<String> WebView_JSBridgeHostBlockWhiteList;
    public String antiCheatingTest;
    public Integer anti_accessibilityEnable;
    public Integer appStartupOptimizationSwitch;
    public Integer app_tracker_collect_location;
    public Integer app_tracker_location_frequency;
    public basic_mapType_configEntity basic_mapType_config;
    public basic_map_configEntity basic_map_config;
    public basic_map_config_iOSEntity basic_map_config_iOS;
    public String behavior_distracted;
    public String behavior_distracted_new;
    public String behavior_filter;
    public String behavior_speed_config;
    public String behavior_threshold;
    public Integer bonreeSwitch;
    public String bonreeSwitch_p;
    public Integer capis_dns_config;
    public Integer capis_dns_detection_time;
    public Integer capis_dns_fail_max;
    public Integer checkCodeSign;
    public String dangerous_driving_distracted_realtime_strategy;
    public String delayReInitControl_ios;
    public Boolean didaApmWeakNetMonitorEnable;
    public dida_sctxEntity dida_sctx;
    public Integer dns_config;
    public Integer domainPriority;
    public Integer driverOrderListEnableMapMergeTool;
    public String driverOrderListEnableMapMergeTool_d;
    public Integer driverflutterEnginePreload;
    public Integer dynamicDelivery;
    public Integer dynamicJSEnable;
    public Integer dynamicPatchEnable;
    public Integer enableGzip;
    public Integer enableNetOS;
    public Integer enableQUIC;
    public String enableResourceOS;
    public Integer enableTSEditPage;
    public Integer enableTSOtherPersonPage;
    public Integer externalStoragePermissions;
    public Integer flutterEnginePreload;
    public Integer forbiddenRenderInBackground;
    public String httpDNS_switch;
    public Integer iOS_CloseWebViewURLVerify;
    public Integer iOS_WebviewGoBackNewTypeEnable;
    public Integer im_auth_time_out;
    public Integer im_disconnect_ios;
    public Integer im_disconnect_switch_ios;
    public Integer im_heartbeat_switch_ios;
    public Integer isAutoShareThreshOpen;
    public Integer isGotoNewOrderPage;
    public Integer isGotoPassengerRadarPage;
    public Integer isGotoPlaceOrderPage;
    public Integer isGotoThreshContactDetailPage;
    public Integer isGotoThreshCreditHistoryPoint;
    public Integer isGotoThreshDAutoSettingPage;
    public Integer isGotoThreshDInnerCityOrderlistPage;
    public Integer isGotoThreshDInterCityOrderlistPage;
    public Integer isGotoThreshDRadarPage;
    public Integer isGotoThreshDUsualPage;
    public Integer isGotoThreshEmergencyContactPage;
    public Integer isGotoThreshEvaluationListPage;
    public Integer isGotoThreshMessageBoxPage;
    public Integer isGotoThreshMyHomePage;
    public Integer isGotoThreshMyReviewPage;
    public Integer isGotoThreshNoticeBoxPage;
    public Integer isGotoThreshPhoneProtectPage;
    public Integer isGotoThreshSafetyEscortPage;
    public Integer isGotoThreshUserMedalDetailPage;
    public Integer isGotoThreshUserMedalPage;
    public String isNewDriverHomePage_d;
    public Boolean isNewHomePage;
    public Integer isNewHomePageAndroid;
    public String isNewPassengerHomePage_p;
    public Integer isNewSplashAdAndroid;
    public Integer isSecurityLineThreshOpen;
    public Integer liveActivityPolicyControl;
    public Integer location_freq;
    public Integer login_defence_switch;
    public Integer map_use_new_tencent_location;
    public Integer map_use_tencent_tts;
    public Integer marketing_switch;
    public Integer maxRequestPerHost;
    public Integer maxRequests;
    public navi_regeoEntity navi_regeo;
    public String netOptimizationStrategy;
    public String netStrategyConfig;
    public Integer newUDIDSwitch;
    public String newhome_station_carpool_entrance_link;
    public Integer offline_ad_report_ads;
    public Integer offline_ad_report_pluto;
    public Integer offline_hp_report_harley;
    public Integer offline_hp_report_pluto;
    public String onOffWorkSettingGuide_d;
    public String onTheWayDrvs_p;
    public Boolean openPopupqueue;
    public String passengerCommonRouteTestSwitch;
    public String passengerHomAAAAA;
    public Integer passenger_common_route_closure_expiration_time;
    public Boolean passenger_is_open_walk_navigation;
    public Integer patchSwitch;
    public Integer payMolderReconstructionSwitch;
    public Integer pay_zhima_looper_duration;
    public Integer phoneStatePermission;
    public List<String> plutoClosedEvents;
    public Integer requestPriority;
    public sctx_nav_strategyEntity sctx_nav_strategy;
    public String sctx_passenger_eta_title;
    public Integer setHTTPMaxConcurrentOperationCount;
    public Integer switchSSaint;
    public String switch_9591;
    public testForRheaMigrationEntity testForRheaMigration;
    public String test_111111;
    public String track_route_type;
    public String usualRouteShareSwitch_d;
    public String webview_error_handler;

    /**
     * The getter returns 2000 only when the value is null. A configured 0 is returned as is and is
     * not replaced by the default.
     */
    public int getAdTimeoutSwitch() {
        if (AdTimeoutSwitch != null) {
            return AdTimeoutSwitch;
        }
        return 2000;
    }

    public String getAiTollFeeEnable() {
        // TextUtils.isEmpty treats both null and "" as unset, so an empty string from the server
        // still yields the default JSON below. The Integer and Boolean getters test only for null.
        if (!TextUtils.isEmpty(AiTollFeeEnable)) {
            return AiTollFeeEnable;
        }
        // In the default, test_1 spans -1 to -1 and test_2 spans 0 to 999. The name field holds
        // the same text as this key.
        return "{\n  \"test_1_start\": -1,\n  \"test_1_end\": -1,\n  \"test_2_start\": 0,\n  \"test_2_end\": 999,\n  \"name\": \"AiTollFeeEnable\"\n}";
    }

    public String getAndroidNotificationPassenger() {
        if (!TextUtils.isEmpty(AndroidNotificationPassenger)) {
            return AndroidNotificationPassenger;
        }
        // The default has three adjacent ranges of 300 each: 0-299, 300-599 and 600-899. They
        // leave no gaps and do not overlap. The name field holds the same text as this key.
        return "{\"test_1_start\":0,\"test_1_end\":299,\"test_2_start\":300,\"test_2_end\":599,\"test_3_start\":600,\"test_3_end\":899,\"name\":\"AndroidNotificationPassenger\"}";
    }

    public int getAndroidUseLiveWindow() {
        if (AndroidUseLiveWindow != null) {
            return AndroidUseLiveWindow;
        }
        return 0;
    }

    public int getAndroid_DriverNotificationSwitch() {
        if (Android_DriverNotificationSwitch != null) {
            return Android_DriverNotificationSwitch;
        }
        return 0;
    }

    /**
     * These Android_* getters fall back only on null. The defaults are 1 for ReadPhoneStateCount,
     * ReadPhoneStateEnable and RecordingEndTimeIssueFix, 24 for
     * ReadPhoneStatePermissionPopIntervalTime, and 0 for RequestBackGroundLocation.
     */
    public int getAndroid_ReadPhoneStateCount() {
        if (Android_ReadPhoneStateCount != null) {
            return Android_ReadPhoneStateCount;
        }
        return 1;
    }

    public int getAndroid_ReadPhoneStateEnable() {
        if (Android_ReadPhoneStateEnable != null) {
            return Android_ReadPhoneStateEnable;
        }
        return 1;
    }

    public int getAndroid_ReadPhoneStatePermissionPopIntervalTime() {
        if (Android_ReadPhoneStatePermissionPopIntervalTime != null) {
            return Android_ReadPhoneStatePermissionPopIntervalTime;
        }
        return 24;
    }

    public int getAndroid_RecordingEndTimeIssueFix() {
        if (Android_RecordingEndTimeIssueFix != null) {
            return Android_RecordingEndTimeIssueFix;
        }
        return 1;
    }

    public int getAndroid_RequestBackGroundLocation() {
        if (Android_RequestBackGroundLocation != null) {
            return Android_RequestBackGroundLocation;
        }
        return 0;
    }

    /**
     * As in the other String getters, an empty value counts as unset and returns the long default
     * below.
     */
    public String getAppConfigureChannels() {
        if (!TextUtils.isEmpty(AppConfigureChannels)) {
            return AppConfigureChannels;
        }
        // The default lists ch500 through ch599, which is 100 entries. Each entry except the last
        // is followed by a fullwidth comma (U+FF0C) and a newline. Splitting on an ASCII comma
        // returns the whole text as one piece, so a parser must split on the fullwidth comma and
        // strip the newline.
        return "ch500\uff0c\nch501\uff0c\nch502\uff0c\nch503\uff0c\nch504\uff0c\nch505\uff0c\nch506\uff0c\nch507\uff0c\nch508\uff0c\nch509\uff0c\nch510\uff0c\nch511\uff0c\nch512\uff0c\nch513\uff0c\nch514\uff0c\nch515\uff0c\nch516\uff0c\nch517\uff0c\nch518\uff0c\nch519\uff0c\nch520\uff0c\nch521\uff0c\nch522\uff0c\nch523\uff0c\nch524\uff0c\nch525\uff0c\nch526\uff0c\nch527\uff0c\nch528\uff0c\nch529\uff0c\nch530\uff0c\nch531\uff0c\nch532\uff0c\nch533\uff0c\nch534\uff0c\nch535\uff0c\nch536\uff0c\nch537\uff0c\nch538\uff0c\nch539\uff0c\nch540\uff0c\nch541\uff0c\nch542\uff0c\nch543\uff0c\nch544\uff0c\nch545\uff0c\nch546\uff0c\nch547\uff0c\nch548\uff0c\nch549\uff0c\nch550\uff0c\nch551\uff0c\nch552\uff0c\nch553\uff0c\nch554\uff0c\nch555\uff0c\nch556\uff0c\nch557\uff0c\nch558\uff0c\nch559\uff0c\nch560\uff0c\nch561\uff0c\nch562\uff0c\nch563\uff0c\nch564\uff0c\nch565\uff0c\nch566\uff0c\nch567\uff0c\nch568\uff0c\nch569\uff0c\nch570\uff0c\nch571\uff0c\nch572\uff0c\nch573\uff0c\nch574\uff0c\nch575\uff0c\nch576\uff0c\nch577\uff0c\nch578\uff0c\nch579\uff0c\nch580\uff0c\nch581\uff0c\nch582\uff0c\nch583\uff0c\nch584\uff0c\nch585\uff0c\nch586\uff0c\nch587\uff0c\nch588\uff0c\nch589\uff0c\nch590\uff0c\nch591\uff0c\nch592\uff0c\nch593\uff0c\nch594\uff0c\nch595\uff0c\nch596\uff0c\nch597\uff0c\nch598\uff0c\nch599";
    }

    /**
     * The getter returns 20 when the value is null. A configured 0 is returned as is.
     */
    public int getAppEnterBackgroundTimeInterval() {
        if (AppEnterBackgroundTimeInterval != null) {
            return AppEnterBackgroundTimeInterval;
        }
        return 20;
    }

    /**
     * The default is 1, so with no server value this reads as on.
     */
    public int getAppLogWriteEnable() {
        if (AppLogWriteEnable != null) {
            return AppLogWriteEnable;
        }
        return 1;
    }
}
