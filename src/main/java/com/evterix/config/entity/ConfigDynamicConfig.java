package com.evterix.config.entity;

import android.text.TextUtils;

import com.belralor.booking.entity.LoginProblemItemEntity;
import java.util.List;

/**
 * Every field is a boxed type or a reference, so a key the config leaves out stays null rather
 * than becoming 0 or false. Unboxing one of these fields straight into an int or boolean throws
 * NullPointerException when the key is absent. The nested entity classes below wrap their own
 * fields in getters that supply a fallback, but the top-level fields have none, so each reader
 * must null-check.
 */
public class ConfigDynamicConfig {

    public Integer AdTimeoutSwitch; //广告超时开关
    public String AiTollFeeEnable;
    public String AndroidNotificationPassenger;
    public Integer AndroidUseLiveWindow;
    public Integer Android_DriverNotificationSwitch;
    public Integer Android_ReadPhoneStateCount;//Android获取手机设备信息弹窗最多显示次数
    public Integer Android_ReadPhoneStateEnable;//Android获取手机设备信息弹窗开关
    public Integer Android_ReadPhoneStatePermissionPopIntervalTime;//Android获取手机设备信息权限弹窗间隔天数
    public Integer Android_RecordingEndTimeIssueFix;
    public Integer Android_RequestBackGroundLocation;
    public String AppConfigureChannels;//渠道特定弹窗
    public Integer AppEnterBackgroundTimeInterval;//App进入后台时长(秒)  超过此值  触发App切回前台判断
    public Integer AppLogWriteEnable;//是否写日志开关
    /**
     * A missing key leaves this list null, while an empty JSON array gives an empty list. Callers
     * that iterate must handle both cases.
     */
    public List<String> AppNameList;                 //用户APP安装列表开关
    public Integer AudioCallOutTimeDuration;
    public Integer AudioManager_Tracker_Switch;
    public String BUAdUnavailableIOSDevices;//穿山甲广告，不可用的ios机型
    public String BackTrackingOrderOptimize_d;//回单流程优化AB测试
    public Integer BlockProcessWhenNoLocationPermission;//没有定位权限时阻断流程开关
    public Integer Card_PassengerSelectByDefault;//行程列表默认选中行程
    public String CarpoolHelpRide_Navi_Trajectory_Coverage;
    public String CarpoolRide_Navi_Trajectory_Coverage;
    public Integer CarpoolSCTX_ISOpenSwitchingRoute;
    public Integer CarpoolSCTX_ShowOverview;
    public Integer Carpool_IsOpenLicensePlateLimit;
    public Integer Carpool_MapBuiltNavigationType;
    public Integer Carpool_NavSettingSaveRoutePreferenceSwitch;//导航算路偏好设置是否存本地缓存开关
    public Integer Carpool_RideStatementShowTime;//发车后行程说明显示时长
    /**
     * The Boolean flags here are tri-state: true, false, or null when the key is missing. "if
     * (flag)" on a null value throws NullPointerException.
     */
    public Boolean Carpool_station_drag_enable;
    public Boolean Carpool_station_history_enable;    //站点历史搜索开关
    public Boolean Carpool_station_recommend_enable; //站点推荐开关
    public Boolean Carpool_station_search_enable;    //站点输入提示开关
    public String CarppolMinipgUserName;//小程序userName
    public Integer CodeDefenseEnable;//代码防御风控开关
    public String DDHomeHotLineEntrance_d;
    public String DDHomePinTuanEntrance_d;//首页拼团入口开关
    public String DDNewPackDetial;
    public String DDNewPackDetialConfig;
    public String DDNewPackDetialToggleLineConfig;
    public String DDNewPackDetialToggleLineConfig_d;
    public String DDNewPackListConfig_d;
    public String DDQuickAutoHighPayConfig;
    public String DDRecordFFTConfig;
    public String DDTempRoute_HotLine_d;
    public String DDUseFirstPayLater_d;//先用车后付AB实验
    public String DDUserOnline_Driver;
    public Integer DDUserOnline_IM;
    public String DDUserOnline_Passenger;
    public String DDUsualRoute_SortDate;
    public Integer DMultiRideList_ThreshPageAble;
    public Integer DOrderServiceSwitch;
    public Integer DPackageRideList_ThreshPageAble;
    public Integer DTripRecordList_JourneyListAble;
    public String DUsualRouteOrderMoreDateTest_d;
    public Boolean DidaAPM_CrashEnable;
    public String DidaAndroidLiveWindowConfig;
    public Integer DidaNewDeveloperModeEnable; //开发者模式开关
    public String DidaPreviewBuyCouponTestConfig;
    public String DidaPreviewCarpoolPayConfig;
    public Integer DriverArrivePassengerEndDistance;//司机到达乘客触发条件  终点距离
    public Integer DriverArrivePassengerStartDistance;//司机到达乘客触发条件  上车点距离
    public Integer DriverCarpoolDetail_BackOrderGuideEnable;//车主侧内部跑单详情回单引导开关
    public Integer DriverCarpoolDetail_ExtraFeeNoticeEnable;
    public Integer DriverCarpoolDetail_InternalNavigationRemindersTestEnable;
    public Integer DriverCarpoolDetail_LookRouteAlertEnable;//车主侧查看路线文案及弹窗开关
    public Integer DriverCarpoolDetail_MainProcessNewStyleEnable;//司机跑单大流程样式开关
    public Integer DriverCarpoolDetail_ModifyBoundPhoneShow;
    public List<String> DriverCarpoolDetail_NavToolRecommendList;
    public Integer DriverCarpoolDetail_PaymentReminderEnable;
    public Integer DriverCarpoolDetail_PredictionTimeEnable;
    public DriverCarpoolDetail_ShareOrderEntity DriverCarpoolDetail_ShareOrder;//跑单详情更多开关
    public Integer DriverCarpoolDetail_UseInSideMapEnable;
    public DriverCarpoolGrab_FirstRideTipsEntity DriverCarpoolGrab_FirstRideTips;
    public Integer DriverCarpoolGrab_MultiRideTimeSelectTipsShow; //多日程组单发车时间提示
    public Integer DriverCarpoolGrab_OpenEvaluationPercent;
    public Integer DriverCarpoolGrab_RecommendBind;
    public Integer DriverCarpoolSearch_AddContactEnable;
    public Integer DriverCarpoolSearch_AutoBidEnable;
    public Integer DriverCarpoolSearch_BackOrderGuideEnable;
    public Integer DriverCarpoolSearch_HangUpRideListEntrance;
    public Integer DriverCarpoolSearch_NameVerifyEnable;
    public String DriverCarpool_DIda_ETA_Open;
    public Integer DriverCarpool_IsOpen_FuturePlanRoute;
    public String DriverCarpool_IsOpen_TencentFutureRoute;
    public String DriverCarpool_PassengerSCTX_ChangeEnd_p;
    public DriverCarpool_PassengerSCTX_ConfigEntity DriverCarpool_PassengerSCTX_Config;
    public String DriverCarpool_PassengerSCTX_OPEN_p;
    public String DriverCarpool_SCTX_NaviFullLink;
    public String DriverCarpool_SingleOrder_ETA_Open_d;
    public Integer DriverEarnCoupon_HTML_Parser_Enable;
    public String DriverHomeNearOrderFilterConfig;
    public String DriverHomeNearOrderFilterInterConfig;
    public Integer DriverHome_ButtonOptimization;
    public Integer DriverHome_CarLifeRedDotEnable;//车生活引流红点控制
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
    public Integer DriverHome_update_history_record;
    public Integer DriverHome_walk_nav_distance;
    public Integer DriverInterSearch_PopularCitiesNum;// 县际搜索城市页面的热门城市限制数量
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
    public String DriverOrderFilter_Inner_LeftTime;
    public String DriverOrderFilter_Inter_LeftTime;
    public String DriverPackMapNewStyleConfig;
    public Integer DriverPlaceOrderDynamic;
    public Integer DriverPlaceOrderTimes;
    public Integer DriverPreviewOrderDetail_OpenRoutePaoPao;
    public Integer DriverPublish_BackTrackingOrderStrongPopup;
    public Integer DriverPublish_InnerAutoBidEnable;//内部自动竞价开关
    public Integer DriverPublish_InterAutoBidEnable;//县际自动竞价开关
    public Integer DriverRadar_OpenWechatNotification;
    public String DriverSCTX_Open_Sort;
    public String DriverTempListOrderFilterConfig;
    public String DriverTempListOrderFilterInterConfig;
    public Integer DriverTripInfoVisiable;
    public Integer DriverUsualRouteList_AutoOrderGrabbingDepartureTime;
    public List<String> DriverVerify_CarOwnerVerifyAgreeContent;//车主证说明
    public Integer DriverVerify_CarOwnerVerifyEnable;
    public Integer Driver_DiDa_RoutePlan_Correction_distance;
    public String Driver_DiDa_RoutePlan_Enable_d;
    public Driver_DiDa_Route_ConfigEntity Driver_DiDa_Route_Config;
    public String Driver_DiDa_Route_Enable_d;
    public Integer Driver_Home_Location_Switch;
    public Integer Driver_SCTX_POI_Nav_Open;
    public String Driver_SCTX_PreLocation_Nav;
    public String Driver_previewOrderDetail_map_timeDesc_d;
    public String Driver_publishOrder_shortcut_d;
    public Integer EndSelectAddressRecommend;
    public Integer ExceptionGuardOption;
    public Integer ExposeValidDuration;
    public Integer FaceRecognition_BAIDU_LIVE_ACTIONS;
    public Integer FaceRecognition_BackConfig;
    public Integer FaceRecognition_DefaultCheckAgreementEnable;
    public Integer FaceRecognition_TencentLivenessDetectType;
    public Integer FeedBackShow_p;
    public Integer GDTActionSDKEnable;//是否需要广点通的开关
    public Integer GeoAndRecommendAPILogicSwitch;//坐标转点位和推荐点位接口调用逻辑开关
    public Integer GroMoreADSwitch;
    public Integer GuideAddUsualRoutePopEnable;
    public Integer GuideAddUsualRoutePopShowCount;
    public Integer GuideAddUsualRouteTriggerCount;
    public Integer HistoryLocations_SyncDuration;
    public Integer IMServiceSwitch;
    public Integer ImRefactorEnable;//IM重构开关
    public InfoPre_Driver_InfoEntity InfoPre_Driver_Info;
    public Integer InfoPre_Driver_Switch;
    /**
     * The four inner-city hour fields carry no defaults or ordering checks. A start hour later
     * than its end hour is kept exactly as configured.
     */
    public Integer InnerEndOneHour;//第一时间段结束时间
    public Integer InnerEndTwoHour;//第二时间段结束时间
    public Integer InnerStartOneHour;//第一时间段开始时间
    public Integer InnerStartTwoHour;//第二时间段开始时间
    public InterCityBusPlaceOrder_PassengerNoticeEntity InterCityBusPlaceOrder_PassengerNotice;
    public Integer InterCityBusPlaceOrder_PassengerNoticeEnable;
    public Integer InterCityRouteList_FarthestDepartureTime;
    public Integer InterDefaultIntervalTimeEnd;
    public Integer InterDefaultIntervalTimeStart;
    public Integer InterEndOneHour;//第一时间段结束时间
    /**
     * Null when unset. Any comparison against the start and end hours needs a fallback chosen by
     * the caller.
     */
    public Integer InterEndTimeDifferFromStart;//开始时间和结束时间最小间隔
    public Integer InterEndTwoHour;//第二时间段结束时间
    public Integer InterStartOneHour;//第一时间段开始时间
    public Integer InterStartTwoHour;//第二时间段开始时间
    public String InviteShareH5Test;
    public Ipv6ConfigEntity Ipv6Config;
    public Integer IsRepeatExposure;
    public Integer IsRepeatExposureManual;
    public List<String> LargeAmountDataPointConfig;
    public Integer LinkedMeTrackEnable;
    public String List_Item_New_Address_d;
    public Integer LiveActivityControl;
    public Integer LiveActivityEnable;
    public Integer LiveActivityEndControl;
    public Integer LocalSavedRecordDataLimitCount;//本地缓存保留最近数据条数
    public Integer LocationChoose_EndPointUseMap;
    public Integer LocationChoose_IsDeleteSuggestionResultCity;
    public LocationComplianceConfigEntity LocationComplianceConfig;
    public LocationServiceOptionConfigEntity LocationServiceOptionConfig;
    public Integer LocationUpdateGap;
    public Integer Login_LoginProblemServicePhoneEnable;
    /**
     * Null when the key is absent, so callers must check before iterating. The element type is
     * declared elsewhere.
     */
    public List<LoginProblemItemEntity> Login_LoginProblemWebList;
    public String MapKey_Target_Android_Tencent;
    public String MapKey_Target_iOS_Tencent;
    public Integer MessageServiceSwitch;
    public Integer Message_ChatCountLimit;
    public String Mobile_AB_SCTX_ETA_Control;
    public String Mobile_AB_SCTX_Route_Lite;
    public String Mobile_AB_SCTX_Switch_Route;
    public Integer NPS_SurveyShowInterval;
    public Integer NetTryNum;
    public NewLocationComplianceConfigEntity NewLocationComplianceConfig;
    public String NewPassengerCarpoolDetail_JumpToCancelPageEnable_p;
    public String NonEmptyRecordingRate_Android;
    public String NonEmptyRecordingRate_iOS;
    public String NotificationDriverRideCheck;
    public String NotificationDriverStatusControl;
    public Integer NotificationStatusControl;
    public NotificationStatusNewControlEntity NotificationStatusNewControl;
    public Integer NotificationSwitch;
    public String OSRM_NormalTest;
    public String OntimeTest;
    public Integer OpenWechatNotification;
    public Integer OrderDetailRouteDrawingStrategy;
    public Integer OrderDetailRouteNaviStrategy;
    public Integer OrderLowMatchPercent;
    public String OrderLowMatchPercentGuideGray_d;
    public String OrderRouteSelect;
    public Integer POrderServiceSwitch;
    public List<String> PageTrackBlackList;
    public List<String> PageTrackWhiteList;
    public String PassengerAoi_Station_Recommend_POI;
    public String PassengerAoi_Sub_Recommend_POI_Home;
    public String PassengerAoi_Sub_Recommend_POI_Search;
    public Integer PassengerBook_BaiduMap_OpenGdSctx;
    public Integer PassengerBook_BookedRideJumpToRadar;
    public Integer PassengerBook_HighwayTollFeeEnable;
    public PassengerBook_PoiAnalysis_LimitationEntity PassengerBook_PoiAnalysis_Limitation;
    public String PassengerBook_PoiAnalysis_Open_p;//poi解析打开
    public Integer PassengerBook_RemarkNewStyleEnable;
    public Integer PassengerBook_SelectPersonDialogStyle;
    public Integer PassengerBook_TaxiIsShowInnerLeaveNow;
    public Integer PassengerBook_TaxiPriceViewClickable;
    public String PassengerBook_TimeRecommend;
    public Integer PassengerBook_interCardStyleNew;
    public Integer PassengerCarpoolDetail_JumpToCancelPageEnable;
    public Integer PassengerCarpoolDetail_NewStyleEnable;
    public Integer PassengerCarpoolDetail_PickUpTimeCalculatedUsingETA;
    public Integer PassengerCarpoolDetail_ShowDriverWaitingTime;
    public Integer PassengerCarpoolDetail_ShowPrePayPage;
    public Integer PassengerCarpoolDetail_UrgeDriverLimiteTime;
    public Integer PassengerCarpoolDetail_WelfareCenterEnable;
    public Integer PassengerCarpoolWaiting_PrePayBubbleEnable;
    public Integer PassengerCarpoolWaiting_PrePayInterceptPopEnable;
    public String PassengerCarpool_SCTX_Background_Navi;
    public Integer PassengerConfirmArriveEndDistance;
    public Integer PassengerConfirmArriveStartDistance;
    public Integer PassengerHome_AllowSecondAdsorption;
    public Integer PassengerHome_BeckonCarsRefreshInterval;
    public Integer PassengerHome_IsUseSematicDescription;
    public String PassengerHome_LocationServiceURL;
    public String PassengerHome_LocationServiceURL_Android;
    public Integer PassengerHome_LoopBulletEnable;
    public PassengerHome_NoLoginBubbleThemeEntity PassengerHome_NoLoginBubbleTheme;
    public Integer PassengerHome_OnOffWorkEnable;
    public String PassengerHome_QuickBusTabLink;
    public Integer PassengerHome_ShareCarCouponMsgEnable;
    public Integer PassengerHome_ShowPoiLocationDescription;
    public Integer PassengerHome_TaxiCouponMsgEnable;
    public Integer PassengerHome_TencentRecommendPoi;
    public List<String> PassengerHome_aoi_optimize;
    public Integer PassengerHome_baiduGeoCodeCustomDirection;
    public PassengerHome_baiduGeoCodeSearchOptionEntity PassengerHome_baiduGeoCodeSearchOption;
    public String PassengerHome_carpool_station;
    public Integer PassengerHome_compareGeoCodeAndAIDistance;
    public Integer PassengerHome_eta_optimize_switch;
    public Integer PassengerHome_guide_point;
    public Integer PassengerHome_is_update_location;
    /**
     * The elements are boxed Double values, so a null entry inside the list would throw when
     * unboxed into a double.
     */
    public List<Double> PassengerHome_limit_eta;
    /**
     * As with the list above, a null element would fail on unboxing to int, and an absent key
     * leaves the whole list null.
     */
    public List<Integer> PassengerHome_noPassingRoadLevels;
    public Integer PassengerHome_open_blank_group;
    public Integer PassengerHome_open_geo_code_smart;


    public static class DriverHome_CarServiceEntity {
        public String image;//图片地址
        public String title;//标题 (如果数据为空 默认显示车生活)


        /**
         * Never returns null. Both a null and an empty image collapse to "", so callers can test
         * emptiness without a null check.
         */
        public String getimage() {
            if (!TextUtils.isEmpty(image)) {
                return image;
            }
            return "";
        }


        /**
         * TextUtils.isEmpty treats null and "" alike. A blank string sent by the config therefore
         * also gets the default title, but a string of only spaces is returned as sent.
         */
        public String gettitle() {
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
            return "车生活";
        }

    }

    /**
     * Both getters share the same default text. A config that sets only one key leaves the other
     * popup showing the shared fallback.
     */
    public static class DriverNavigation_DidaMapNavPopContentEntity {
        public String startEnd_content;//点击 起/终点 弹窗tips
        public String lineDetail_content;//点击 线路详情 弹窗tips


        /**
         * The fallback is used for both null and empty content.
         */
        public String getstartEnd_content() {
            if (!TextUtils.isEmpty(startEnd_content)) {
                return startEnd_content;
            }
            return "可使用「喵喵导航」查看乘客的路线详情。";
        }


        public String getlineDetail_content() {
            if (!TextUtils.isEmpty(lineDetail_content)) {
                return lineDetail_content;
            }
            return "可使用「喵喵导航」查看乘客的路线详情。";
        }

    }



    /**
     * Each bound falls back on its own. With nothing configured the band is -0.3 to 0.6. With only
     * max_ratio set to 0.8, the band is -0.3 to 0.8. Neither getter checks the pair, so a
     * configured min_ratio above max_ratio is returned as is.
     */
    public static class DriverOrderDetail_DiDa_ETA_v2Entity {
        public Double max_ratio;//比值上限
        public Double min_ratio;//比值下限


        /**
         * Only null triggers the fallback. A configured 0.0 is returned unchanged, not replaced by
         * 0.6.
         */
        public double getmax_ratio() {
            if (max_ratio!=null) {
                return max_ratio;
            }
            return 0.6D;
        }


        /**
         * The fallback is negative, so callers comparing against this bound must allow values
         * below zero.
         */
        public double getmin_ratio() {
            if (min_ratio!=null) {
                return min_ratio;
            }
            return -0.3D;
        }

    }

    /**
     * open and ratio fall back independently. A config that only sets open still gets a ratio of
     * 0.3.
     */
    public static class DriverOrderDetail_DiDa_ETAEntity {

        public Integer open;
        public Double ratio;


        /**
         * Only null falls back to 0. Any configured integer, including values other than 0 and 1,
         * is returned as is.
         */
        public int getopen() {
            if (open!=null) {
                return open;
            }
            return 0;
        }


        public double getratio() {
            if (ratio!=null) {
                return ratio;
            }
            return 0.3D;
        }

    }

    public static class LocationComplianceConfigEntity {
        public Integer collectLocationInTracker; //是否收集位置信息  1 采集  0不采集
        public Integer locationFrequency; // 位置收集频率 默认15
        public Integer stopLocationInNoMapPage; //暂停位置收集 是否判断在map页面 1-判断 0-不判断 默认为1


        /**
         * Falls back to 0 when unset, so a config without this key leaves collection off rather
         * than on.
         */
        public int getcollectLocationInTracker() {
            if (collectLocationInTracker!=null) {
                return collectLocationInTracker;
            }
            return 0;
        }



        /**
         * A configured 0 or negative value is passed through unchanged. Only a missing value
         * yields 15.
         */
        public int getlocationFrequency() {
            if (locationFrequency!=null) {
                return locationFrequency;
            }
            return 15;
        }


        /**
         * Defaults to 1, unlike the collect flag above, which defaults to 0.
         */
        public int getstopLocationInNoMapPage() {
            if (stopLocationInNoMapPage!=null) {
                return stopLocationInNoMapPage;
            }
            return 1;
        }

    }

    /**
     * Each threshold falls back on its own when missing. A partial config mixes sent values with
     * the defaults 3000, 10 and 90, and status falls back to 0.
     */
    public static class DriverCarpoolGrab_FirstRideTipsEntity {

        public Integer status;
        public Integer distance;
        public Integer extra_time;
        public Integer match_percent;


        /**
         * Only null falls back. A configured 0 is returned as 0, not as 3000.
         */
        public int getdistance() {
            if (distance!=null) {
                return distance;
            }
            return 3000;
        }



        public int getextra_time() {
            if (extra_time!=null) {
                return extra_time;
            }
            return 10;
        }


        public int getmatch_percent() {
            if (match_percent!=null) {
                return match_percent;
            }
            return 90;
        }


        /**
         * Status falls back to 0 when unset, while the other three fields fall back to non-zero
         * values.
         */
        public int getstatus() {
            if (status!=null) {
                return status;
            }
            return 0;
        }

    }

    public static class Driver_DiDa_Route_ConfigEntity {
        public Integer isOptimizeOpen;//规划优化开关 1 -开
        public Integer threshold;//阈值
        public Double similarityLimit;//相似度阈值


        /**
         * An absent flag yields 1, so optimization stays on unless the config explicitly sends
         * another value.
         */
        public int getisOptimizeOpen() {
            if (isOptimizeOpen!=null) {
                return isOptimizeOpen;
            }
            return 1;
        }


        /**
         * The integer threshold and the double similarityLimit fall back separately. With neither
         * set, they read 12 and 0.9.
         */
        public int getthreshold() {
            if (threshold!=null) {
                return threshold;
            }
            return 12;
        }


        public double getsimilarityLimit() {
            if (similarityLimit!=null) {
                return similarityLimit;
            }
            return 0.9D;
        }

    }

    /**
     * The two switches default in opposite directions: the dns switch to 1 and the ipv6 switch to
     * 0. A config that omits both keys leaves the dns switch on and the ipv6 switch off.
     */
    public static class Ipv6ConfigEntity {
        public Integer dns_switch;
        public Integer ipv6_switch;
        public Integer ttl;
        /**
         * Only null falls back to 1. An explicit 0 from the config turns the switch off.
         */
        public int getdns_switch() {
            if (dns_switch != null) {
                return dns_switch;
            }
            return 1;
        }
        public int getipv6_switch() {
            if (ipv6_switch != null) {
                return ipv6_switch;
            }
            return 0;
        }
        /**
         * A configured value is returned without range checks, so 0 or a negative ttl passes
         * through. Only null yields 86400.
         */
        public int getttl() {
            if (ttl != null) {
                return ttl;
            }
            return 86400;
        }
    }
}
