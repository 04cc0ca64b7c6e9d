/*
 * Holds the client configuration delivered from a remote source: feature switches, thresholds,
 * texts, lists and JSON split descriptions, each kept in a public boxed field. Each key has a
 * getter that puts in a built-in default when the value is missing. Number and Boolean getters
 * fall back only on null, and string getters fall back on null or "" through TextUtils.isEmpty.
 * Most list getters fall back on null or empty, and object getters build a fresh nested entity
 * whose own getters apply the same rule field by field. Getters only read fields, so they can be
 * called in any order and as often as needed. A few return the raw field and can yield null, and
 * the object must be filled before any read, since nothing here loads or refreshes it.
 */
package com.evterix.config.entity;

import android.text.TextUtils;
import com.belralor.booking.entity.LoginProblemItemEntity;
import java.util.List;
import com.belralor.booking.entity.SideMenuEntity;
import java.util.Collections;
import java.util.ArrayList;


/**
 * Boxed field types keep "not delivered" (null) apart from a delivered 0 or false, and every
 * getter swaps only null for its default. So a delivered 0 comes back as 0 even where the default
 * is 1, and reading a public field directly skips the default and can unbox null into a
 * NullPointerException.
 */
public class ConfigDynamicConfig {

    /**
     * Read through getAdTimeoutSwitch, which returns 2000 when unset, so despite the name the
     * value is a number and not a 0/1 flag.
     */
    public Integer AdTimeoutSwitch; //广告超时开关
    /**
     * One of many string keys holding a JSON text with a "name" and test_N_start/test_N_end pairs;
     * the getter's default puts 0–999 under test_2 and -1 at both test_1 bounds.
     */
    public String AiTollFeeEnable;
    public String AndroidNotificationPassenger;
    public Integer AndroidUseLiveWindow;
    public Integer isShowCapsule;//实况窗胶囊开关
    public String AuthenticationDialogContent;//实名授权弹窗说明文案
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
     * The getter treats an empty delivered list like a missing one and returns its eight fixed
     * package names instead, so an empty list cannot be used to mean "none".
     */
    public List<String> AppNameList;                 //用户APP安装列表开关
    public Integer AudioCallOutTimeDuration;
    /**
     * Unlike AudioCallOutTimeDuration, whose getter defaults to 60, this key's getter returns 0
     * when unset, so 0 and absence look the same to callers.
     */
    public Integer end_reason_no_answer_time;       //语音通话无人接听判定时长(秒)
    public Integer AudioManager_Tracker_Switch;
    public String BUAdUnavailableIOSDevices;//穿山甲广告，不可用的ios机型
    public String BackTrackingOrderOptimize_d;//回单流程优化AB测试
    public Integer BlockProcessWhenNoLocationPermission;//没有定位权限时阻断流程开关
    public Integer filter_same_nearby_request;//附近订单相同请求过滤开关
    public Integer LocationPermissionSwitch;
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
     * The four Carpool_station_* Boolean flags all default to true in their getters, so a missing
     * key leaves the feature on and only an explicit false turns it off.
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
    public Boolean common_route_intercity_auto_order_enable;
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
    /**
     * Object-valued keys like this map to nested entity classes; the getter never returns null but
     * builds an empty entity whose getters supply each field's default.
     */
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
    /**
     * Holds min and max bounds; when this is null the getter returns an empty entity whose getmin
     * and getmax both report 0, so an unset key gives the range 0–0.
     */
    public Passenger_open_walk_distanceEntity passenger_open_walk_distance;//乘客步行路线距离范围(米)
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
    /**
     * Raw JSON text that getDriverTabHomeConfig returns unchanged, so an unset key stays null here
     * and this class holds no default tab list.
     */
    public String DriverTabHomeConfig;//司机端底部tab配置(TabConfig.TabItem列表JSON)
    public String DriverTempListOrderFilterConfig;
    public String DriverTempListOrderFilterInterConfig;
    public Integer DriverTripInfoVisiable;
    public Integer DriverUsualRouteList_AutoOrderGrabbingDepartureTime;
    /**
     * The getter swaps a null or empty list for two fixed statement lines, so a delivered empty
     * list cannot hide them.
     */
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
    public Integer GetFlutterWidthHeight;//Flutter页面是否用原生屏幕宽高兜底
    public Integer GroMoreADSwitch;
    public Integer GuideAddUsualRoutePopEnable;
    public Integer GuideAddUsualRoutePopShowCount;
    public Integer GuideAddUsualRouteTriggerCount;
    public Integer HistoryLocations_SyncDuration;
    public Integer IMServiceSwitch;
    public Integer ImRefactorEnable;//IM重构开关
    public Integer IMServiceStartMode;//IM服务启动方式，0：启动并绑定
    public InfoPre_Driver_InfoEntity InfoPre_Driver_Info;
    public Integer InfoPre_Driver_Switch;
    public Integer InitFlutterRoute;//0：引擎启动成功后初始化路由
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
     * Defaults to 15 through its getter, next to InterDefaultIntervalTimeStart 30 and End 45; 45 −
     * 30 = 15, so the two default interval ends sit exactly this minimum gap apart.
     */
    public Integer InterEndTimeDifferFromStart;//开始时间和结束时间最小间隔
    public Integer InterEndTwoHour;//第二时间段结束时间
    public Integer InterStartOneHour;//第一时间段开始时间
    public Integer InterStartTwoHour;//第二时间段开始时间
    public String InviteShareH5Test;
    public Ipv6ConfigEntity Ipv6Config;
    public Integer IsRepeatExposure;
    public Integer IsRepeatExposureManual;
    /**
     * The getter substitutes six fixed event names when this is null or empty, and a delivered
     * non-empty list replaces all six.
     */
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
     * Unlike most list keys, the getter replaces only null, with an immutable empty list; a
     * delivered empty list comes back empty.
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
    /**
     * Both page-track lists fall back to fixed names only when null or empty: four for the black
     * list and 49 entries for the white list.
     */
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
    /**
     * Minutes the passenger's todo card keeps counting the wait after the driver arrived.
     */
    public Integer wait_psg_show_max_wait_minute;
    public Integer PassengerCarpoolDetail_ShowPrePayPage;
    public Integer PassengerCarpoolDetail_UrgeDriverLimiteTime;
    public Integer PassengerCarpoolDetail_WelfareCenterEnable;
    public Integer PassengerCarpoolWaiting_PrePayBubbleEnable;
    public Integer PassengerCarpoolWaiting_PrePayInterceptPopEnable;
    public String PassengerCarpool_SCTX_Background_Navi;
    public Integer PassengerConfirmArriveEndDistance;
    public Integer PassengerConfirmArriveStartDistance;
    public Integer PassengerHome_AdPosition;//1：首页广告位在拼车布局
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
    /**
     * The getter replaces null or empty with a one-element list holding "", not with an empty
     * list, so size() is 1 and iteration sees one empty string.
     */
    public List<String> PassengerHome_aoi_optimize;
    /**
     * No default exists: getPassengerHome_search_category returns this field as is, null included.
     */
    public List<String> PassengerHome_search_category;
    public Integer PassengerHome_baiduGeoCodeCustomDirection;
    public PassengerHome_baiduGeoCodeSearchOptionEntity PassengerHome_baiduGeoCodeSearchOption;
    public String PassengerHome_carpool_station;
    public Integer PassengerHome_compareGeoCodeAndAIDistance;
    public Integer PassengerHome_eta_optimize_switch;
    public Integer loc_accuracy_switch;
    public Integer PassengerHome_guide_point;
    public Integer PassengerHome_is_update_location;
    /**
     * Unset or empty gives the single value 0.1 through the getter.
     */
    public List<Double> PassengerHome_limit_eta;
    /**
     * Unset or empty gives the three levels 6, 8 and 9 through the getter.
     */
    public List<Integer> PassengerHome_noPassingRoadLevels;
    public Integer PassengerHome_open_blank_group;
    public Integer PassengerHome_open_geo_code_smart;


    /**
     * Delivered image and title for a driver-home entry; its getters give "" for a missing image
     * and a fixed title text, matching the field note.
     */
    public static class DriverHome_CarServiceEntity {
        public String image;//图片地址
        public String title;//标题 (如果数据为空 默认显示车生活)


        /**
         * Returns "" rather than null for a missing image, so callers can test isEmpty without a
         * null check.
         */
        public String getimage() {
            if (!TextUtils.isEmpty(image)) {
                return image;
            }
            return "";
        }


        public String gettitle() {
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
            return "车生活";
        }
    }

    /**
     * Two tip texts; a missing one falls back to the same fixed sentence for both the start/end
     * tip and the route-detail tip.
     */
    public static class DriverNavigation_DidaMapNavPopContentEntity {
        public String startEnd_content;//点击 起/终点 弹窗tips
        public String lineDetail_content;//点击 线路详情 弹窗tips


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
     * Upper and lower ratio bounds; unset gives 0.6 and -0.3, so the default span runs from below
     * zero to above it.
     */
    public static class DriverOrderDetail_DiDa_ETA_v2Entity {
        public Double max_ratio;//比值上限
        public Double min_ratio;//比值下限


        /**
         * Returns a primitive double; null gives 0.6, while a delivered 0.0 is kept.
         */
        public double getmax_ratio() {
            if (max_ratio!=null) {
                return max_ratio;
            }
            return 0.6D;
        }


        /**
         * Null gives -0.3, the only negative default in this entity, so a delivered lower bound
         * may also be negative.
         */
        public double getmin_ratio() {
            if (min_ratio!=null) {
                return min_ratio;
            }
            return -0.3D;
        }
    }

    /**
     * Switch plus ratio; an unset entity reports open 0 and ratio 0.3, the same 0.3 magnitude as
     * the v2 lower bound but positive.
     */
    public static class DriverOrderDetail_DiDa_ETAEntity {

        public Integer open;
        public Double ratio;


        /**
         * Unset gives 0; any delivered value, not only 0 or 1, passes through.
         */
        public int getopen() {
            if (open!=null) {
                return open;
            }
            return 0;
        }


        /**
         * Unset gives 0.3.
         */
        public double getratio() {
            if (ratio!=null) {
                return ratio;
            }
            return 0.3D;
        }
    }

    /**
     * Bounds, in meters, of the walk to a pick-up point for which a walking route is planned; an
     * unset bound is 0.
     */
    public static class Passenger_open_walk_distanceEntity {

        public Integer max;
        public Integer min;

        /**
         * Unset gives 0; with min also 0 by default, a missing key leaves a zero-width range.
         */
        public int getmax() {
            if (max != null) {
                return max;
            }
            return 0;
        }

        /**
         * Unset gives 0, the same as getmax, so neither bound alone marks the range as configured.
         */
        public int getmin() {
            if (min != null) {
                return min;
            }
            return 0;
        }
    }

    /**
     * Older location-collection settings. Unset, it gives collect 0, frequency 15 and stop-check
     * 1, the reverse of the collect and stop defaults in NewLocationComplianceConfigEntity.
     */
    public static class LocationComplianceConfigEntity {
        public Integer collectLocationInTracker; //是否收集位置信息  1 采集  0不采集
        public Integer locationFrequency; // 位置收集频率 默认15
        public Integer stopLocationInNoMapPage; //暂停位置收集 是否判断在map页面 1-判断 0-不判断 默认为1


        /**
         * Null gives 0, not collecting, while the newer entity's matching getter defaults to 1.
         */
        public int getcollectLocationInTracker() {
            if (collectLocationInTracker!=null) {
                return collectLocationInTracker;
            }
            return 0;
        }



        /**
         * Null gives 15, the default named in the field note and also the default of
         * getapp_tracker_location_frequency.
         */
        public int getlocationFrequency() {
            if (locationFrequency!=null) {
                return locationFrequency;
            }
            return 15;
        }


        /**
         * Null gives 1, while the newer entity's stopLocationInNoMapPage defaults to 0.
         */
        public int getstopLocationInNoMapPage() {
            if (stopLocationInNoMapPage!=null) {
                return stopLocationInNoMapPage;
            }
            return 1;
        }
    }

    /**
     * Threshold set with four numbers; unset gives status 0, distance 3000, extra_time 10 and
     * match_percent 90.
     */
    public static class DriverCarpoolGrab_FirstRideTipsEntity {

        public Integer status;
        public Integer distance;
        public Integer extra_time;
        public Integer match_percent;


        /**
         * Null gives 3000; a delivered 0 is returned as 0.
         */
        public int getdistance() {
            if (distance!=null) {
                return distance;
            }
            return 3000;
        }



        /**
         * Null gives 10.
         */
        public int getextra_time() {
            if (extra_time!=null) {
                return extra_time;
            }
            return 10;
        }


        /**
         * Null gives 90.
         */
        public int getmatch_percent() {
            if (match_percent!=null) {
                return match_percent;
            }
            return 90;
        }


        /**
         * Null gives 0, while the entity's other getters default to nonzero values.
         */
        public int getstatus() {
            if (status!=null) {
                return status;
            }
            return 0;
        }
    }

    /**
     * Route-planning settings; unset gives optimization on (1), threshold 12 and similarity limit
     * 0.9, so a missing object keeps optimization enabled.
     */
    public static class Driver_DiDa_Route_ConfigEntity {
        public Integer isOptimizeOpen;//规划优化开关 1 -开
        public Integer threshold;//阈值
        public Double similarityLimit;//相似度阈值


        /**
         * Null gives 1, which the field note names as "on".
         */
        public int getisOptimizeOpen() {
            if (isOptimizeOpen!=null) {
                return isOptimizeOpen;
            }
            return 1;
        }


        /**
         * Null gives 12.
         */
        public int getthreshold() {
            if (threshold!=null) {
                return threshold;
            }
            return 12;
        }


        /**
         * Null gives 0.9 as a primitive double.
         */
        public double getsimilarityLimit() {
            if (similarityLimit!=null) {
                return similarityLimit;
            }
            return 0.9D;
        }
    }

    /**
     * Network settings: unset gives the DNS switch on (1), IPv6 off (0) and ttl 86400.
     */
    public static class Ipv6ConfigEntity {
        public Integer dns_switch;
        public Integer ipv6_switch;
        public Integer ttl;
        /**
         * Null gives 1, on by default, unlike the IPv6 switch.
         */
        public int getdns_switch() {
            if (dns_switch != null) {
                return dns_switch;
            }
            return 1;
        }
        /**
         * Null gives 0.
         */
        public int getipv6_switch() {
            if (ipv6_switch != null) {
                return ipv6_switch;
            }
            return 0;
        }
        /**
         * Null gives 86400 (24 × 3600); a delivered 0 comes back as 0.
         */
        public int getttl() {
            if (ttl != null) {
                return ttl;
            }
            return 86400;
        }
    }

    /**
     * Single map_type value defaulting to 0; the two sibling classes below have the same shape and
     * default.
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

    /**
     * Same shape and default as basic_map_configEntity, for its own key.
     */
    public static class basic_map_config_iOSEntity{
        public Integer map_type;

        public int getmap_type() {
            if (map_type != null) {
                return map_type;
            }
            return 0;
        }
    }

    /**
     * Upload size limit; null gives 1 through getmaxUploadMB.
     */
    public static class PlutoConfigEntity {
        public Integer maxUploadMB;

        public int getmaxUploadMB() {
            if (maxUploadMB != null) {
                return maxUploadMB;
            }
            return 1;
        }
    }

    /**
     * Two lists of kinds typed as Object, so callers must cast elements themselves.
     */
    public static class PassengerSub_Aoi_Kinds_OptionEntity {
        public List<Object> aoi_home_kinds;
        public List<Object> aoi_search_kinds;

        /**
         * Null gives the shared, raw-typed Collections.EMPTY_LIST, on which add throws
         * UnsupportedOperationException; a delivered empty list is returned as is, unlike most
         * list getters here.
         */
        public List<Object> getaoi_home_kinds() {
            if (aoi_home_kinds != null) {
                return aoi_home_kinds;
            }
            return Collections.EMPTY_LIST;
        }

        /**
         * Same fallback as getaoi_home_kinds.
         */
        public List<Object> getaoi_search_kinds() {
            if (aoi_search_kinds != null) {
                return aoi_search_kinds;
            }
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Companion to PassengerSCTX_EtaCompensativeEntity with different defaults: end_distance 200
     * against 150, open 1 against 0, timer_space 10 against 15; the two send/start values are 60
     * in both.
     */
    public static class PassengerTXSCTX_EtaCompensativeEntity {
        public Integer end_distance;
        public Integer eta_send_time;
        public Integer open;
        public Integer start_time_space;
        public Integer timer_space;

        /**
         * Null gives 200.
         */
        public int getend_distance() {
            if (end_distance != null) {
                return end_distance;
            }
            return 200;
        }

        /**
         * Null gives 60.
         */
        public int geteta_send_time() {
            if (eta_send_time != null) {
                return eta_send_time;
            }
            return 60;
        }

        /**
         * Null gives 1, so this variant is on when its object is absent.
         */
        public int getopen() {
            if (open != null) {
                return open;
            }
            return 1;
        }

        /**
         * Null gives 60.
         */
        public int getstart_time_space() {
            if (start_time_space != null) {
                return start_time_space;
            }
            return 60;
        }

        /**
         * Null gives 10.
         */
        public int gettimer_space() {
            if (timer_space != null) {
                return timer_space;
            }
            return 10;
        }
    }

    /**
     * Third single map_type holder; null gives 0 like its two siblings.
     */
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
     * Unset gives open 0, so this variant stays off unless delivered, unlike the TX variant, which
     * defaults to 1.
     */
    public static class PassengerSCTX_EtaCompensativeEntity {
        public Integer end_distance;
        public Integer eta_send_time;
        public Integer open;
        public Integer start_time_space;
        public Integer timer_space;

        /**
         * Null gives 150, 50 less than the TX variant's 200.
         */
        public int getend_distance() {
            if (end_distance != null) {
                return end_distance;
            }
            return 150;
        }

        /**
         * Null gives 60.
         */
        public int geteta_send_time() {
            if (eta_send_time != null) {
                return eta_send_time;
            }
            return 60;
        }

        /**
         * Null gives 0.
         */
        public int getopen() {
            if (open != null) {
                return open;
            }
            return 0;
        }

        /**
         * Null gives 60.
         */
        public int getstart_time_space() {
            if (start_time_space != null) {
                return start_time_space;
            }
            return 60;
        }

        /**
         * Null gives 15, against 10 in the TX variant.
         */
        public int gettimer_space() {
            if (timer_space != null) {
                return timer_space;
            }
            return 15;
        }
    }

    /**
     * Distance plus Boolean switch; unset gives distance 3 and open true.
     */
    public static class navi_regeoEntity {
        public Integer distance;
        public Boolean open;

        /**
         * Null gives 3.
         */
        public int getdistance() {
            if (distance != null) {
                return distance;
            }
            return 3;
        }

        /**
         * Null gives true, so only an explicit false turns this off.
         */
        public boolean getopen() {
            if (open != null) {
                return open;
            }
            return true;
        }
    }

    /**
     * Pick and send settings; strategies default to -1 and preferences to 0, so -1 is the unset
     * strategy value callers receive.
     */
    public static class sctx_nav_strategyEntity {
        public Integer pick_preference;
        public Integer pick_strategy;
        public Integer send_preference;
        public Integer send_strategy;

        /**
         * Null gives 0.
         */
        public int getpick_preference() {
            if (pick_preference != null) {
                return pick_preference;
            }
            return 0;
        }

        /**
         * Null gives -1; a delivered 0 is a different value and is kept.
         */
        public int getpick_strategy() {
            if (pick_strategy != null) {
                return pick_strategy;
            }
            return -1;
        }

        /**
         * Null gives 0, the same default as the pick preference.
         */
        public int getsend_preference() {
            if (send_preference != null) {
                return send_preference;
            }
            return 0;
        }

        /**
         * Null gives -1, mirroring getpick_strategy.
         */
        public int getsend_strategy() {
            if (send_strategy != null) {
                return send_strategy;
            }
            return -1;
        }
    }

    public String PassengerHome_query_similarity;
    public Boolean PassengerHome_station_enable;
    /**
     * No getter wraps this field, so a read of it gets null when unset, not a default.
     */
    public Integer PassengerHome_tx_aoi_optimize;
    public String PassengerHome_use_nav_point;
    /**
     * Read through getPassengerHome_use_place_order_point, which gives 0 when unset.
     */
    public Integer PassengerHome_use_place_order_point;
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
    /**
     * 1 sends the pay buttons of the wallet and bill pages to the Thresh pay dialog page.
     */
    public Integer isGotoThreshPayDialogPage;
    /**
     * JSON settings of the Oboe audio recorder; empty keeps the recorder defaults.
     */
    public String record_oboe_config;
    /**
     * JSON switches of the recording tracker events ("trackerSwitch", "heartbeatInterval").
     */
    public String record_tracker_config;
    /**
     * 1 resolves the recording upload's cloud API host through HTTP DNS.
     */
    public Integer enableDNSForCloudAPI;
    /**
     * getPlutoConfig never returns null; an empty PlutoConfigEntity reports maxUploadMB 1.
     */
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
    public String TabHomeConfig;//底部tab配置(TabConfig.TabItem列表JSON)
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
    public Integer WebViewPreLoadSwitch;//WebView预加载开关
    /**
     * The getter returns six fixed names when this is null or empty, and a delivered non-empty
     * list replaces them rather than adding to them.
     */
    public List<String> WebView_JSBridgeHostBlockWhiteList;
    /**
     * Address of the AOI tag table that AoiTagCache loads.
     */
    public String aoi_Tag_Key_Value_Url;
    /**
     * Split text whose default puts 0–999 under test_2 and -1 at both test_1 bounds.
     */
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
    public Integer destroy_fragment_flutter_engine;//1：延迟销毁Fragment的Flutter引擎
    public Boolean didaApmWeakNetMonitorEnable;
    public dida_sctxEntity dida_sctx;
    public Integer dns_config;
    public Integer domainPriority;
    public Integer driverOrderListEnableMapMergeTool;
    public String driverOrderListEnableMapMergeTool_d;
    public Integer driverflutterEnginePreload;
    public Integer dynamicDelivery;
    public Integer dynamicEnableCarpool;//拼车动态化包开关 0：关闭
    public Integer dynamicEnableFinance;//金融动态化包开关 0：关闭
    public Integer dynamicEnableUni;//聚合动态化包开关 0：关闭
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
    public Integer flutter_engine_pre_load;//启动页预加载引擎开关
    public Integer forbiddenRenderInBackground;
    public Integer force_show_ad_interval;//冷启动强制展示开屏广告间隔(分钟)，0关闭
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
    public Integer loadDynamicH5Resource;//加载动态下发H5资源开关
    public Integer location_freq;
    public Integer location_anti_cheat;
    public Integer hot_start_ad_timeout;
    public Integer start_up_ad_timeout;
    public Integer atf_show_time_out;
    public Integer atf_load_timeout_time;
    public Integer atf_ad_cache_timeout_time;
    public Integer atf_init_time_out;
    public String regionTranslationConfig;
    public Integer juhe_psg_order_report_loc_switch;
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
    public Integer app_tracker_log_switch;//埋点日志打印开关 1：打印
    public String used_car_cancel_reason;//二手车取消预约原因列表，JSON数组
    public List<String> usedCarReplaceText;
    public List<String> usedCarValuationText;
    public Integer usedCarAppraisementEntranceConfig;
    public Integer offline_hp_report_harley;
    public Integer offline_hp_report_pluto;
    public String onOffWorkSettingGuide_d;
    public String onTheWayDrvs_p;
    public Boolean openPopupqueue;
    public String passengerCommonRouteTestSwitch;
    public String passengerHomAAAAA;
    public Integer passenger_common_route_closure_expiration_time;
    public Integer passenger_home_start;//0：子线程定位 1：主线程定位
    public Integer no_loc_auto_prompt;//1：无系统定位权限时自动弹出定位提示卡片
    public Boolean passenger_is_open_walk_navigation;
    public Integer patchSwitch;
    public Integer payMolderReconstructionSwitch;
    public Integer pay_zhima_looper_duration;
    public Integer arrivedStationDistance;//到达上车站点附近的距离（米）
    public Integer open_wxpau_looper_times;
    public Integer open_wxpau_looper_duration;
    public Integer phoneStatePermission;
    public List<String> plutoClosedEvents;
    public Integer requestPriority;
    public sctx_nav_strategyEntity sctx_nav_strategy;
    public Integer reset_net_connection_pool;//0：请求前刷新HttpDNS地址，地址变化时清空连接池
    public String sctx_passenger_eta_title;
    public Integer setHTTPMaxConcurrentOperationCount;
    public Integer switchSSaint;
    public String switch_9591;
    public testForRheaMigrationEntity testForRheaMigration;
    public String test_111111;
    public Integer isEngineRestart;//0：首屏超时后重启Flutter引擎
    public Integer native_map;//1：Thresh订单详情页使用原生地图
    public Integer hide_map_logo_switch;//1：隐藏地图logo
    public Integer map_reuse_pool_switch;//1：地图View复用池
    public Integer h5_dns_ipv6;//1：H5 HttpDNS取IPv6
    public Integer innerBeforeDelayMin;
    public Integer innerAfterDelayMin;
    public Integer interBeforeDelayMin;
    public Integer interAfterDelayMin;
    public Integer innerInterval_start_time;
    public Integer interInterval_start_time;
    public Integer EndStationRideTimeScaleMins;
    public Integer EndStationInterEndTimeDifferFromStart;
    public Integer EndStationInnercityCarpoolTimeDelay;
    public Integer DriverMixOrderInnerLowPrice;
    public Integer DriverMixOrderInnerPriceRate;
    public Integer DriverMixOrderInterLowPrice;
    public Integer DriverMixOrderInterPriceRate;
    public Integer PassengerBook_HighwayContentSwitch;
    public String Webview_Token_WhiteList;//JSON数组：可带token的H5域名
    public Integer thresh_trace_log;//Thresh日志上报开关 1：开启
    /**
     * Private with no setter; nothing in this class assigns it, so its value comes only from
     * whatever fills fields directly, and getJsEngineThread gives 1 when it is null.
     */
    private Integer jsEngineThread;//0：JS线程任务跑在UI线程
    /**
     * Private like jsEngineThread; getV8MemorySize gives 4096 when unset.
     */
    private Integer v8MemorySize;//v8内存大小
    /**
     * Private; getThreshCallbackOptimization gives 0 when unset.
     */
    private Integer threshCallbackOptimization;//0：Thresh回调优化（同步调用）
    public String track_route_type;
    public String usualRouteShareSwitch_d;
    public String webview_error_handler;
    public String Webview_Third_Exemption;//三方页面免提示横幅的域名（JSON数组）
    public Integer CleanStoreSwitch;//0：清理旧版本安装包
    public Integer storage_occupy_collect;//1：采集存储占用
    /**
     * getcleanCachePaths returns a new empty ArrayList when this is null; a delivered empty list
     * is returned as is.
     */
    public List<String> cleanCachePaths;//需要清理的缓存目录
    public Integer fuzzyGPSSwitch;//0关闭1打开：请求头里的经纬度模糊处理
    public Integer check_upgrade_app_md5;//1：校验升级安装包md5
    public Integer httpdns_track;//1：上报httpdns解析结果

    /**
     * Unset gives 2000; a delivered 0 is kept, so 0 and absence lead to different values.
     */
    public int getAdTimeoutSwitch() {
        if (AdTimeoutSwitch != null) {
            return AdTimeoutSwitch;
        }
        return 2000;
    }

    /**
     * Falls back on null or "" (TextUtils.isEmpty), so a delivered empty string also gets the
     * default text.
     */
    public String getAiTollFeeEnable() {
        if (!TextUtils.isEmpty(AiTollFeeEnable)) {
            return AiTollFeeEnable;
        }
        return "{\n  \"test_1_start\": -1,\n  \"test_1_end\": -1,\n  \"test_2_start\": 0,\n  \"test_2_end\": 999,\n  \"name\": \"AiTollFeeEnable\"\n}";
    }

    /**
     * Default has three groups of 300: 0–299, 300–599 and 600–899, which leaves 900–999 outside
     * every listed range.
     */
    public String getAndroidNotificationPassenger() {
        if (!TextUtils.isEmpty(AndroidNotificationPassenger)) {
            return AndroidNotificationPassenger;
        }
        return "{\"test_1_start\":0,\"test_1_end\":299,\"test_2_start\":300,\"test_2_end\":599,\"test_3_start\":600,\"test_3_end\":899,\"name\":\"AndroidNotificationPassenger\"}";
    }

    /**
     * Unset gives 0.
     */
    public int getAndroidUseLiveWindow() {
        if (AndroidUseLiveWindow != null) {
            return AndroidUseLiveWindow;
        }
        return 0;
    }

    /**
     * Unset gives 0, the same as an explicit 0.
     */
    public int getfilter_same_nearby_request() {
        if (filter_same_nearby_request != null) {
            return filter_same_nearby_request;
        }
        return 0;
    }

    /**
     * Unset gives 0; the field note names this as the capsule switch.
     */
    public int getisShowCapsule() {
        if (isShowCapsule != null) {
            return isShowCapsule;
        }
        return 0;
    }

    /**
     * Unset gives 0, so the automatic prompt from the field note stays off unless 1 is delivered.
     */
    public int getno_loc_auto_prompt() {
        if (no_loc_auto_prompt != null) {
            return no_loc_auto_prompt;
        }
        return 0;
    }

    /**
     * Unset gives 0, so the case the field note names for 1 is not taken by default.
     */
    public int getPassengerHome_AdPosition() {
        if (PassengerHome_AdPosition != null) {
            return PassengerHome_AdPosition;
        }
        return 0;
    }

    /**
     * Returns "" rather than null when unset, so callers can check isEmpty directly.
     */
    public String getAuthenticationDialogContent() {
        if (!TextUtils.isEmpty(AuthenticationDialogContent)) {
            return AuthenticationDialogContent;
        }
        return "";
    }

    /**
     * Unset gives 0.
     */
    public int getAndroid_DriverNotificationSwitch() {
        if (Android_DriverNotificationSwitch != null) {
            return Android_DriverNotificationSwitch;
        }
        return 0;
    }

    /**
     * Unset gives 1, so by default the dialog is capped at a single showing, per the field note.
     */
    public int getAndroid_ReadPhoneStateCount() {
        if (Android_ReadPhoneStateCount != null) {
            return Android_ReadPhoneStateCount;
        }
        return 1;
    }

    /**
     * Unset gives 1, on by default.
     */
    public int getAndroid_ReadPhoneStateEnable() {
        if (Android_ReadPhoneStateEnable != null) {
            return Android_ReadPhoneStateEnable;
        }
        return 1;
    }

    /**
     * Unset gives 24, in the days unit of the field note.
     */
    public int getAndroid_ReadPhoneStatePermissionPopIntervalTime() {
        if (Android_ReadPhoneStatePermissionPopIntervalTime != null) {
            return Android_ReadPhoneStatePermissionPopIntervalTime;
        }
        return 24;
    }

    /**
     * Unset gives 1.
     */
    public int getAndroid_RecordingEndTimeIssueFix() {
        if (Android_RecordingEndTimeIssueFix != null) {
            return Android_RecordingEndTimeIssueFix;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getAndroid_RequestBackGroundLocation() {
        if (Android_RequestBackGroundLocation != null) {
            return Android_RequestBackGroundLocation;
        }
        return 0;
    }

    public String getAppConfigureChannels() {
        if (!TextUtils.isEmpty(AppConfigureChannels)) {
            return AppConfigureChannels;
        }
        return "ch500\uff0c\nch501\uff0c\nch502\uff0c\nch503\uff0c\nch504\uff0c\nch505\uff0c\nch506\uff0c\nch507\uff0c\nch508\uff0c\nch509\uff0c\nch510\uff0c\nch511\uff0c\nch512\uff0c\nch513\uff0c\nch514\uff0c\nch515\uff0c\nch516\uff0c\nch517\uff0c\nch518\uff0c\nch519\uff0c\nch520\uff0c\nch521\uff0c\nch522\uff0c\nch523\uff0c\nch524\uff0c\nch525\uff0c\nch526\uff0c\nch527\uff0c\nch528\uff0c\nch529\uff0c\nch530\uff0c\nch531\uff0c\nch532\uff0c\nch533\uff0c\nch534\uff0c\nch535\uff0c\nch536\uff0c\nch537\uff0c\nch538\uff0c\nch539\uff0c\nch540\uff0c\nch541\uff0c\nch542\uff0c\nch543\uff0c\nch544\uff0c\nch545\uff0c\nch546\uff0c\nch547\uff0c\nch548\uff0c\nch549\uff0c\nch550\uff0c\nch551\uff0c\nch552\uff0c\nch553\uff0c\nch554\uff0c\nch555\uff0c\nch556\uff0c\nch557\uff0c\nch558\uff0c\nch559\uff0c\nch560\uff0c\nch561\uff0c\nch562\uff0c\nch563\uff0c\nch564\uff0c\nch565\uff0c\nch566\uff0c\nch567\uff0c\nch568\uff0c\nch569\uff0c\nch570\uff0c\nch571\uff0c\nch572\uff0c\nch573\uff0c\nch574\uff0c\nch575\uff0c\nch576\uff0c\nch577\uff0c\nch578\uff0c\nch579\uff0c\nch580\uff0c\nch581\uff0c\nch582\uff0c\nch583\uff0c\nch584\uff0c\nch585\uff0c\nch586\uff0c\nch587\uff0c\nch588\uff0c\nch589\uff0c\nch590\uff0c\nch591\uff0c\nch592\uff0c\nch593\uff0c\nch594\uff0c\nch595\uff0c\nch596\uff0c\nch597\uff0c\nch598\uff0c\nch599";
    }

    /**
     * Unset gives 20, in the seconds of the field note.
     */
    public int getAppEnterBackgroundTimeInterval() {
        if (AppEnterBackgroundTimeInterval != null) {
            return AppEnterBackgroundTimeInterval;
        }
        return 20;
    }

    /**
     * Unset gives 1, so log writing is on unless 0 is delivered.
     */
    public int getAppLogWriteEnable() {
        if (AppLogWriteEnable != null) {
            return AppLogWriteEnable;
        }
        return 1;
    }

 /**
  * Default splits 0–199 and 200–999 between two groups.
  */
 public String getDDUsualRoute_SortDate() {
  if (!TextUtils.isEmpty(DDUsualRoute_SortDate)) {
   return DDUsualRoute_SortDate;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 199,\n  \"test_2_start\": 200,\n  \"test_2_end\": 999,\n  \"name\": \"DDUsualRoute_SortDate\"\n}";
 }

 /**
  * Returns "" when unset, so a caller that splits it gets one empty element, not a null failure.
  */
 public String getBUAdUnavailableIOSDevices() {
  if (!TextUtils.isEmpty(BUAdUnavailableIOSDevices)) {
   return BUAdUnavailableIOSDevices;
  }
  return "";
 }

 /**
  * Default splits 0–299 and 300–999; the driver variant below uses the same numbers under its own
  * name.
  */
 public String getDDUserOnline_Passenger() {
  if (!TextUtils.isEmpty(DDUserOnline_Passenger)) {
   return DDUserOnline_Passenger;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 299,\n  \"test_2_start\": 300,\n  \"test_2_end\": 999,\n  \"name\": \"DDUserOnline_Passenger\"\n}";
 }

 /**
  * Same split as the passenger variant, so both sides fall into matching groups for the same
  * value.
  */
 public String getDDUserOnline_Driver() {
  if (!TextUtils.isEmpty(DDUserOnline_Driver)) {
   return DDUserOnline_Driver;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 299,\n  \"test_2_start\": 300,\n  \"test_2_end\": 999,\n  \"name\": \"DDUserOnline_Driver\"\n}";
 }

 /**
  * Default puts all of 0–999 in test_1 and -1 at both test_2 bounds.
  */
 public String getDDNewPackDetialConfig() {
  if (!TextUtils.isEmpty(DDNewPackDetialConfig)) {
   return DDNewPackDetialConfig;
  }
  return "{\"test_1_start\":0,\"test_1_end\":999,\"test_2_start\":-1,\"test_2_end\":-1, \"name\": \"DDNewPackDetialConfig\"}";
 }

 /**
  * Same default shape as getDDNewPackDetialConfig: test_1 covers 0–999 and test_2 is -1 to -1.
  */
 public String getDDQuickAutoHighPayConfig() {
  if (!TextUtils.isEmpty(DDQuickAutoHighPayConfig)) {
   return DDQuickAutoHighPayConfig;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDQuickAutoHighPayConfig\"\n}";
 }

 /**
  * Builds a new list on each call when the field is null or empty; the unmodifiable wrapper makes
  * add and remove throw UnsupportedOperationException. A delivered list is the field's own
  * instance, so changes made through the result change the config.
  */
 public List<String> getAppNameList() {
  if (null != AppNameList && !AppNameList.isEmpty()) {
   return AppNameList;
  }
  // Capacity 8 matches the eight adds below.
  List<String> nameList = new ArrayList<>(8);
  nameList.add("com.sdu.didi.psnger");
  nameList.add("com.sdu.didi.beatles");
  nameList.add("com.jingyao.easybike");
  nameList.add("com.huaxiaozhu.rider");
  nameList.add("cn.caocaokeji.user");
  nameList.add("com.sxm.yiwei");
  nameList.add("com.didago.dida");
  nameList.add("com.sdu.didi.gsui");
  return Collections.unmodifiableList(nameList);
 }

 /**
  * Falls back to a fixed literal when unset or "".
  */
 public String getCarppolMinipgUserName() {
  if (!TextUtils.isEmpty(CarppolMinipgUserName)) {
   return CarppolMinipgUserName;
  }
  return "YOUR_MINIPROGRAM_ID";
 }

 /**
  * Unset gives 0.
  */
 public int getCard_PassengerSelectByDefault() {
  if (null != Card_PassengerSelectByDefault) {
   return Card_PassengerSelectByDefault;
  }
  return 0;
 }

 /**
  * A plain number defaulting to 1, unlike the driver and passenger keys of the same family, which
  * are JSON texts.
  */
 public int getDDUserOnline_IM() {
  if (null != DDUserOnline_IM) {
   return DDUserOnline_IM;
  }
  return 1;
 }

 /**
  * Default puts 0–999 in test_1.
  */
 public String getDidaPreviewCarpoolPayConfig() {
  if (!TextUtils.isEmpty(DidaPreviewCarpoolPayConfig)) {
   return DidaPreviewCarpoolPayConfig;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DidaPreviewCarpoolPayConfig\"\n}";
 }

 /**
  * Default puts 0–999 in test_1 and -1 in test_2.
  */
 public String getDDHomePinTuanEntrance_d() {
  if (!TextUtils.isEmpty(DDHomePinTuanEntrance_d)) {
   return DDHomePinTuanEntrance_d;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDHomePinTuanEntrance_d\"\n}";
 }

 /**
  * Every bound in the default is -1, so no value from 0 to 999 falls into any listed range.
  */
 public String getCarpoolHelpRide_Navi_Trajectory_Coverage() {
  if (!TextUtils.isEmpty(CarpoolHelpRide_Navi_Trajectory_Coverage)) {
   return CarpoolHelpRide_Navi_Trajectory_Coverage;
  }
  return "{\n" +
    "  \"test_1_start\": -1,\n" +
    "  \"test_1_end\": -1,\n" +
    "  \"test_2_start\": -1,\n" +
    "  \"test_2_end\": -1,\n" +
    "  \"name\": \"CarpoolHelpRide_Navi_Trajectory_Coverage\"\n" +
    "}";
 }

 /**
  * Unset gives 1.
  */
 public int getDMultiRideList_ThreshPageAble() {
  if (null != DMultiRideList_ThreshPageAble) {
   return DMultiRideList_ThreshPageAble;
  }
  return 1;
 }

 /**
  * Default puts 0–999 in test_1.
  */
 public String getDDNewPackDetialToggleLineConfig() {
  if (!TextUtils.isEmpty(DDNewPackDetialToggleLineConfig)) {
   return DDNewPackDetialToggleLineConfig;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDNewPackDetialToggleLineConfig\"\n}";
 }

 /**
  * Default puts 0–999 under test_2 and -1 in test_1; its text has no newlines, only spaces.
  */
 public String getDDUseFirstPayLater_d() {
  if (!TextUtils.isEmpty(DDUseFirstPayLater_d)) {
   return DDUseFirstPayLater_d;
  }
  return "{  \"test_1_start\": -1,  \"test_1_end\": -1,  \"test_2_start\": 0,  \"test_2_end\": 999,  \"name\": \"DDUseFirstPayLater_d\"}";
 }

 /**
  * Unset gives 0.
  */
 public int getDOrderServiceSwitch() {
  if (null != DOrderServiceSwitch) {
   return DOrderServiceSwitch;
  }
  return 0;
 }

 /**
  * Default puts 0–999 in test_1.
  */
 public String getDDRecordFFTConfig() {
  if (!TextUtils.isEmpty(DDRecordFFTConfig)) {
   return DDRecordFFTConfig;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDRecordFFTConfig\"\n}";
 }

 /**
  * Boolean getter; null gives false, so this is off unless true is delivered.
  */
 public boolean getDidaAPM_CrashEnable() {
  if (null != DidaAPM_CrashEnable) {
   return DidaAPM_CrashEnable;
  }
  return false;
 }

 /**
  * Null gives false.
  */
 public boolean getcommon_route_intercity_auto_order_enable() {
  if (null != common_route_intercity_auto_order_enable) {
   return common_route_intercity_auto_order_enable;
  }
  return false;
 }

 /**
  * Unset gives 1, like getDMultiRideList_ThreshPageAble.
  */
 public int getDPackageRideList_ThreshPageAble() {
  if (null != DPackageRideList_ThreshPageAble) {
   return DPackageRideList_ThreshPageAble;
  }
  return 1;
 }

 /**
  * Default puts 0–999 in test_1, and its text is built with newlines between entries.
  */
 public String getDidaAndroidLiveWindowConfig() {
  if (!TextUtils.isEmpty(DidaAndroidLiveWindowConfig)) {
   return DidaAndroidLiveWindowConfig;
  }
  return "{\n" +
    "\"test_1_start\": 0,\n" +
    "\"test_1_end\":999,\n" +
    "\"test_2_start\": -1,\n" +
    "\"test_2_end\":-1,\n" +
    "\"name\": \"DidaAndroidLiveWindowConfig\"" +
    "\n}";
 }

 /**
  * Default splits 0–299 and 300–999.
  */
 public String getBackTrackingOrderOptimize_d() {
  if (!TextUtils.isEmpty(BackTrackingOrderOptimize_d)) {
   return BackTrackingOrderOptimize_d;
  }
  return "{ \"test_1_start\": 0, \"test_1_end\": 299, \"test_2_start\": 300, \"test_2_end\": 999, \"name\": \"BackTrackingOrderOptimize_d\" }";
 }

 /**
  * Unset gives 0.
  */
 public int getCarpool_MapBuiltNavigationType() {
  if (null != Carpool_MapBuiltNavigationType) {
   return Carpool_MapBuiltNavigationType;
  }
  return 0;
 }

 /**
  * Unset gives 0, so by the field note the route preference is not kept in local cache by default.
  */
 public int getCarpool_NavSettingSaveRoutePreferenceSwitch() {
  if (null != Carpool_NavSettingSaveRoutePreferenceSwitch) {
   return Carpool_NavSettingSaveRoutePreferenceSwitch;
  }
  return 0;
 }

 /**
  * Unset gives 0.
  */
 public int getCarpool_IsOpenLicensePlateLimit() {
  if (null != Carpool_IsOpenLicensePlateLimit) {
   return Carpool_IsOpenLicensePlateLimit;
  }
  return 0;
 }

 /**
  * Unset gives 1.
  */
 public int getCarpoolSCTX_ShowOverview() {
  if (null != CarpoolSCTX_ShowOverview) {
   return CarpoolSCTX_ShowOverview;
  }
  return 1;
 }

 /**
  * Default splits 0–199 and 200–999.
  */
 public String getDidaPreviewBuyCouponTestConfig() {
  if (!TextUtils.isEmpty(DidaPreviewBuyCouponTestConfig)) {
   return DidaPreviewBuyCouponTestConfig;
  }
  return "{ \"test_1_start\": 0, \"test_1_end\": 199, \"test_2_start\": 200, \"test_2_end\": 999, \"name\": \"DidaPreviewBuyCouponTestConfig\" }";
 }

 /**
  * Unset gives 1.
  */
 public int getCarpoolSCTX_ISOpenSwitchingRoute() {
  if (null != CarpoolSCTX_ISOpenSwitchingRoute) {
   return CarpoolSCTX_ISOpenSwitchingRoute;
  }
  return 1;
 }

 /**
  * Default puts 0–999 under test_2 and -1 in test_1.
  */
 public String getDDHomeHotLineEntrance_d() {
  if (!TextUtils.isEmpty(DDHomeHotLineEntrance_d)) {
   return DDHomeHotLineEntrance_d;
  }
  return "{" +
    "  \"test_1_start\": -1," +
    "  \"test_1_end\": -1," +
    "  \"test_2_start\": 0," +
    "  \"test_2_end\": 999," +
    "  \"name\": \"DDHomeHotLineEntrance_d\"" +
    "}";
 }

 /**
  * Same default shape as getDDHomeHotLineEntrance_d, under its own name.
  */
 public String getDUsualRouteOrderMoreDateTest_d() {
  if (!TextUtils.isEmpty(DUsualRouteOrderMoreDateTest_d)) {
   return DUsualRouteOrderMoreDateTest_d;
  }
  return "{" +
    "  \"test_1_start\": -1," +
    "  \"test_1_end\": -1," +
    "  \"test_2_start\": 0," +
    "  \"test_2_end\": 999," +
    "  \"name\": \"DUsualRouteOrderMoreDateTest_d\"" +
    "}";
 }

 /**
  * The _d variant shares its default numbers with getDDNewPackDetialToggleLineConfig; only the
  * embedded name differs.
  */
 public String getDDNewPackDetialToggleLineConfig_d() {
  if (!TextUtils.isEmpty(DDNewPackDetialToggleLineConfig_d)) {
   return DDNewPackDetialToggleLineConfig_d;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDNewPackDetialToggleLineConfig_d\"\n}";
 }

 /**
  * Default puts 0–999 under test_2.
  */
 public String getDDTempRoute_HotLine_d() {
  if (!TextUtils.isEmpty(DDTempRoute_HotLine_d)) {
   return DDTempRoute_HotLine_d;
  }
  return "{   \"test_1_start\": -1,   \"test_1_end\": -1,   \"test_2_start\": 0,   \"test_2_end\": 999,   \"name\": \"DDTempRoute_HotLine_d\" }";
 }

 /**
  * Null or empty gives four fixed short codes, in the order they are added.
  */
 public List<String> getDriverCarpoolDetail_NavToolRecommendList() {
  if (null != DriverCarpoolDetail_NavToolRecommendList && !DriverCarpoolDetail_NavToolRecommendList.isEmpty()) {
   return DriverCarpoolDetail_NavToolRecommendList;
  }
  // Capacity 4 matches the four adds; the list is wrapped as unmodifiable before it is returned.
  List<String> navToolRecommendList = new ArrayList<>(4);
  navToolRecommendList.add("gd");
  navToolRecommendList.add("bd");
  navToolRecommendList.add("nz");
  navToolRecommendList.add("qt");
  return Collections.unmodifiableList(navToolRecommendList);
 }

 /**
  * Unset gives 1.
  */
 public int getCarpool_RideStatementShowTime() {
  if (null != Carpool_RideStatementShowTime) {
   return Carpool_RideStatementShowTime;
  }
  return 1;
 }

 /**
  * Every default bound is -1, as in the help-ride variant.
  */
 public String getCarpoolRide_Navi_Trajectory_Coverage() {
  if (!TextUtils.isEmpty(CarpoolRide_Navi_Trajectory_Coverage)) {
   return CarpoolRide_Navi_Trajectory_Coverage;
  }
  return "{\n" +
    "  \"test_1_start\": -1,\n" +
    "  \"test_1_end\": -1,\n" +
    "  \"test_2_start\": -1,\n" +
    "  \"test_2_end\": -1,\n" +
    "  \"name\": \"CarpoolRide_Navi_Trajectory_Coverage\"\n" +
    "}";
 }

 /**
  * Unset gives 0.
  */
 public int getDriverCarpoolDetail_ModifyBoundPhoneShow() {
  if (null != DriverCarpoolDetail_ModifyBoundPhoneShow) {
   return DriverCarpoolDetail_ModifyBoundPhoneShow;
  }
  return 0;
 }

 /**
  * Unset gives 1.
  */
 public int getAudioManager_Tracker_Switch() {
  if (null != AudioManager_Tracker_Switch) {
   return AudioManager_Tracker_Switch;
  }
  return 1;
 }

 /**
  * Unset gives 0.
  */
 public int getDriverCarpoolDetail_PaymentReminderEnable() {
  if (null != DriverCarpoolDetail_PaymentReminderEnable) {
   return DriverCarpoolDetail_PaymentReminderEnable;
  }
  return 0;
 }

 /**
  * Unset gives 0, so by the field note the defence check stays off unless 1 is delivered.
  */
 public int getCodeDefenseEnable() {
  if (null != CodeDefenseEnable) {
   return CodeDefenseEnable;
  }
  return 0;
 }

 /**
  * Unset gives 0.
  */
 public int getDriverCarpoolDetail_LookRouteAlertEnable() {
  if (null != DriverCarpoolDetail_LookRouteAlertEnable) {
   return DriverCarpoolDetail_LookRouteAlertEnable;
  }
  return 0;
 }

 /**
  * Null gives true.
  */
 public boolean getCarpool_station_search_enable() {
  if (null != Carpool_station_search_enable) {
   return Carpool_station_search_enable;
  }
  return true;
 }

 /**
  * Unset gives 500, the same as the end-distance getter below.
  */
 public int getDriverArrivePassengerStartDistance() {
  if (null != DriverArrivePassengerStartDistance) {
   return DriverArrivePassengerStartDistance;
  }
  return 500;
 }

 /**
  * Unset gives 0.
  */
 public int getDriverCarpoolDetail_BackOrderGuideEnable() {
  if (null != DriverCarpoolDetail_BackOrderGuideEnable) {
   return DriverCarpoolDetail_BackOrderGuideEnable;
  }
  return 0;
 }

 /**
  * Never returns null; an empty entity supplies the default link, thumbnail, title, user name,
  * type 0 and withShareTicket true.
  */
 public DriverCarpoolDetail_ShareOrderEntity getDriverCarpoolDetail_ShareOrder() {
  if (null != DriverCarpoolDetail_ShareOrder) {
   return DriverCarpoolDetail_ShareOrder;
  }
  return new DriverCarpoolDetail_ShareOrderEntity();
 }

 /**
  * Null gives true.
  */
 public boolean getCarpool_station_drag_enable() {
  if (null != Carpool_station_drag_enable) {
   return Carpool_station_drag_enable;
  }
  return true;
 }

 /**
  * Unset gives 0; a caller needing a real timeout must check for 0.
  */
 public int getend_reason_no_answer_time() {
  if (null != end_reason_no_answer_time) {
   return end_reason_no_answer_time;
  }
  return 0;
 }

 /**
  * Unset gives 60.
  */
 public int getAudioCallOutTimeDuration() {
  if (null != AudioCallOutTimeDuration) {
   return AudioCallOutTimeDuration;
  }
  return 60;
 }

 /**
  * Unset gives 1, so the new style is on unless 0 is delivered.
  */
 public int getDriverCarpoolDetail_MainProcessNewStyleEnable() {
  if (null != DriverCarpoolDetail_MainProcessNewStyleEnable) {
   return DriverCarpoolDetail_MainProcessNewStyleEnable;
  }
  return 1;
 }

 /**
  * Unset gives 500, matching the start distance.
  */
 public int getDriverArrivePassengerEndDistance() {
  if (null != DriverArrivePassengerEndDistance) {
   return DriverArrivePassengerEndDistance;
  }
  return 500;
 }

 /**
  * Unset gives 0.
  */
 public int getDTripRecordList_JourneyListAble() {
  if (null != DTripRecordList_JourneyListAble) {
   return DTripRecordList_JourneyListAble;
  }
  return 0;
 }

 /**
  * Null gives true.
  */
 public boolean getCarpool_station_history_enable() {
  if (null != Carpool_station_history_enable) {
   return Carpool_station_history_enable;
  }
  return true;
 }

 /**
  * Null gives true.
  */
 public boolean getCarpool_station_recommend_enable() {
  if (null != Carpool_station_recommend_enable) {
   return Carpool_station_recommend_enable;
  }
  return true;
 }

 /**
  * Unset gives 0.
  */
 public int getDriverCarpoolDetail_InternalNavigationRemindersTestEnable() {
  if (null != DriverCarpoolDetail_InternalNavigationRemindersTestEnable) {
   return DriverCarpoolDetail_InternalNavigationRemindersTestEnable;
  }
  return 0;
 }

 /**
  * Unset gives 0, so by the field note the flow is not blocked when location permission is
  * missing.
  */
 public int getBlockProcessWhenNoLocationPermission() {
  if (null != BlockProcessWhenNoLocationPermission) {
   return BlockProcessWhenNoLocationPermission;
  }
  return 0;
 }

 /**
  * Unset gives 0.
  */
 public int getLocationPermissionSwitch() {
  if (null != LocationPermissionSwitch) {
   return LocationPermissionSwitch;
  }
  return 0;
 }

 /**
  * Unset gives 0.
  */
 public int getDriverCarpoolDetail_ExtraFeeNoticeEnable() {
  if (null != DriverCarpoolDetail_ExtraFeeNoticeEnable) {
   return DriverCarpoolDetail_ExtraFeeNoticeEnable;
  }
  return 0;
 }

 /**
  * All four bounds are -1 in the default.
  */
 public String getDDNewPackDetial() {
  if (!TextUtils.isEmpty(DDNewPackDetial)) {
   return DDNewPackDetial;
  }
  return "{\"test_1_start\":-1,\"test_1_end\":-1,\"test_2_start\":-1,\"test_2_end\":-1, \"name\": \"DDNewPackDetial\"}";
 }

 /**
  * Never null; an empty entity yields status 0, distance 3000, extra time 10 and match 90.
  */
 public DriverCarpoolGrab_FirstRideTipsEntity getDriverCarpoolGrab_FirstRideTips() {
  if (null != DriverCarpoolGrab_FirstRideTips) {
   return DriverCarpoolGrab_FirstRideTips;
  }
  return new DriverCarpoolGrab_FirstRideTipsEntity();
 }

 /**
  * Unset gives 0.
  */
 public int getDriverCarpoolDetail_UseInSideMapEnable() {
  if (null != DriverCarpoolDetail_UseInSideMapEnable) {
   return DriverCarpoolDetail_UseInSideMapEnable;
  }
  return 0;
 }

 /**
  * Unset gives 1, so developer mode is enabled when the key is absent.
  */
 public int getDidaNewDeveloperModeEnable() {
  if (null != DidaNewDeveloperModeEnable) {
   return DidaNewDeveloperModeEnable;
  }
  return 1;
 }

 /**
  * Unset gives 0.
  */
 public int getDriverCarpoolDetail_PredictionTimeEnable() {
  if (null != DriverCarpoolDetail_PredictionTimeEnable) {
   return DriverCarpoolDetail_PredictionTimeEnable;
  }
  return 0;
 }

 /**
  * Default puts 0–999 in test_1.
  */
 public String getDDNewPackListConfig_d() {
  if (!TextUtils.isEmpty(DDNewPackListConfig_d)) {
   return DDNewPackListConfig_d;
  }
  return "{" +
    "  \"test_1_start\": 0," +
    "  \"test_1_end\": 999," +
    "  \"test_2_start\": -1," +
    "  \"test_2_end\": -1," +
    "  \"name\": \"DDNewPackListConfig_d\"" +
    "}";
 }

    /**
     * Unset gives 0.
     */
    public int getDriverCarpoolGrab_MultiRideTimeSelectTipsShow() {
        return DriverCarpoolGrab_MultiRideTimeSelectTipsShow != null ? DriverCarpoolGrab_MultiRideTimeSelectTipsShow : 0;
    }

    /**
     * Unset gives 80, the same default as getDriverMultiList_MatchPercentMiddle.
     */
    public int getDriverCarpoolGrab_OpenEvaluationPercent() {
        return DriverCarpoolGrab_OpenEvaluationPercent != null ? DriverCarpoolGrab_OpenEvaluationPercent : 80;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverCarpoolGrab_RecommendBind() {
        return DriverCarpoolGrab_RecommendBind != null ? DriverCarpoolGrab_RecommendBind : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverCarpoolSearch_AddContactEnable() {
        return DriverCarpoolSearch_AddContactEnable != null ? DriverCarpoolSearch_AddContactEnable : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverCarpoolSearch_AutoBidEnable() {
        return DriverCarpoolSearch_AutoBidEnable != null ? DriverCarpoolSearch_AutoBidEnable : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverCarpoolSearch_BackOrderGuideEnable() {
        return DriverCarpoolSearch_BackOrderGuideEnable != null ? DriverCarpoolSearch_BackOrderGuideEnable : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverCarpoolSearch_HangUpRideListEntrance() {
        return DriverCarpoolSearch_HangUpRideListEntrance != null ? DriverCarpoolSearch_HangUpRideListEntrance : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverCarpoolSearch_NameVerifyEnable() {
        return DriverCarpoolSearch_NameVerifyEnable != null ? DriverCarpoolSearch_NameVerifyEnable : 0;
    }

    /**
     * The default lists only test_1 (0–999) and has no test_2 keys, so a reader must cope with
     * those keys being absent.
     */
    public String getDriverCarpool_DIda_ETA_Open() {
        return !TextUtils.isEmpty(DriverCarpool_DIda_ETA_Open) ? DriverCarpool_DIda_ETA_Open : "{\"test_1_start\": 0,\"test_1_end\": 999,\"name\":\"DriverCarpool_DIda_ETA_Open\"}";
    }

    /**
     * Unset gives 0.
     */
    public int getDriverCarpool_IsOpen_FuturePlanRoute() {
        return DriverCarpool_IsOpen_FuturePlanRoute != null ? DriverCarpool_IsOpen_FuturePlanRoute : 0;
    }

    /**
     * Default has only test_1, covering 0–999, like getDriverCarpool_DIda_ETA_Open.
     */
    public String getDriverCarpool_IsOpen_TencentFutureRoute() {
        return !TextUtils.isEmpty(DriverCarpool_IsOpen_TencentFutureRoute) ? DriverCarpool_IsOpen_TencentFutureRoute : "{\"test_1_start\": 0,\"test_1_end\": 999,\"name\":\"DriverCarpool_IsOpen_TencentFutureRoute\"}";
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getDriverCarpool_PassengerSCTX_ChangeEnd_p() {
        return !TextUtils.isEmpty(DriverCarpool_PassengerSCTX_ChangeEnd_p) ? DriverCarpool_PassengerSCTX_ChangeEnd_p : "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                "\"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"DriverCarpool_PassengerSCTX_ChangeEnd_p\"\n" +
                "}";
    }

    /**
     * Never null; an empty entity yields eta_frequency 3, change distances 200 and 50, change time
     * 2 and enable thresholds 500 and 5.
     */
    public DriverCarpool_PassengerSCTX_ConfigEntity getDriverCarpool_PassengerSCTX_Config() {
        return DriverCarpool_PassengerSCTX_Config != null ? DriverCarpool_PassengerSCTX_Config : new DriverCarpool_PassengerSCTX_ConfigEntity();
    }

    /**
     * Default splits 0–499 and 500–999, as in the ChangeEnd text.
     */
    public String getDriverCarpool_PassengerSCTX_OPEN_p() {
        return !TextUtils.isEmpty(DriverCarpool_PassengerSCTX_OPEN_p) ? DriverCarpool_PassengerSCTX_OPEN_p : "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                "\"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"DriverCarpool_PassengerSCTX_OPEN_p\"\n" +
                "}";
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getDriverCarpool_SCTX_NaviFullLink() {
        return !TextUtils.isEmpty(DriverCarpool_SCTX_NaviFullLink) ? DriverCarpool_SCTX_NaviFullLink : "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                "  \"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"DriverCarpool_SCTX_NaviFullLink\"\n" +
                "}";
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getDriverCarpool_SingleOrder_ETA_Open_d() {
        return !TextUtils.isEmpty(DriverCarpool_SingleOrder_ETA_Open_d) ? DriverCarpool_SingleOrder_ETA_Open_d : "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                " \"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"DriverCarpool_SingleOrder_ETA_Open_d\"\n" +
                "}";
    }

    /**
     * Unset gives 0.
     */
    public int getDriverEarnCoupon_HTML_Parser_Enable() {
        return DriverEarnCoupon_HTML_Parser_Enable != null ? DriverEarnCoupon_HTML_Parser_Enable : 0;
    }

    /**
     * Default is a JSON array of three filter items with itemType 2, 1 and 4, the last two
     * selected. It differs from the inter variant only in the first item's itemType.
     */
    public String getDriverHomeNearOrderFilterConfig() {
        return !TextUtils.isEmpty(DriverHomeNearOrderFilterConfig) ? DriverHomeNearOrderFilterConfig : "[{\"content\":\"\",\"formatDataString\":\"\",\"itemId\":2,\"itemType\":2,\"selected\":false},{\"content\":\"独享\",\"formatDataString\":\"\",\"itemId\":2,\"itemType\":1,\"selected\":true},{\"content\":\"愿承担全部高速费\",\"formatDataString\":\"\",\"itemId\":2,\"itemType\":4,\"selected\":true}]";
    }

    /**
     * Same three items as the near-order filter, except that the first has itemType 3 instead of
     * 2.
     */
    public String getDriverHomeNearOrderFilterInterConfig() {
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

    /**
     * Unset gives 0.
     */
    public int getDriverHome_ButtonOptimization() {
        return DriverHome_ButtonOptimization != null ? DriverHome_ButtonOptimization : 0;
    }

    /**
     * Unset gives 1, so the red dot is on by default.
     */
    public int getDriverHome_CarLifeRedDotEnable() {
        return DriverHome_CarLifeRedDotEnable != null ? DriverHome_CarLifeRedDotEnable : 1;
    }

    /**
     * Never null; an empty entity gives "" for the image and the fixed default title.
     */
    public DriverHome_CarServiceEntity getDriverHome_CarService() {
        return DriverHome_CarService != null ? DriverHome_CarService : new DriverHome_CarServiceEntity();
    }

    /**
     * The inner and inter list getters mirror each other: enable 1, history count 20, style 1 when
     * unset.
     */
    public int getDriverHome_InnerCityListEnable() {
        return DriverHome_InnerCityListEnable != null ? DriverHome_InnerCityListEnable : 1;
    }

    /**
     * Unset gives 20.
     */
    public int getDriverHome_InnerCityListHistoryCount() {
        return DriverHome_InnerCityListHistoryCount != null ? DriverHome_InnerCityListHistoryCount : 20;
    }

    /**
     * Unset gives 1.
     */
    public int getDriverHome_InnerCityListStyle() {
        return DriverHome_InnerCityListStyle != null ? DriverHome_InnerCityListStyle : 1;
    }

    /**
     * Unset gives 1.
     */
    public int getDriverHome_InterCityListEnable() {
        return DriverHome_InterCityListEnable != null ? DriverHome_InterCityListEnable : 1;
    }

    /**
     * Unset gives 20.
     */
    public int getDriverHome_InterCityListHistoryCount() {
        return DriverHome_InterCityListHistoryCount != null ? DriverHome_InterCityListHistoryCount : 20;
    }

    /**
     * Unset gives 1.
     */
    public int getDriverHome_InterCityListStyle() {
        return DriverHome_InterCityListStyle != null ? DriverHome_InterCityListStyle : 1;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverHome_ShowNewDriverBannerScrollbar() {
        return DriverHome_ShowNewDriverBannerScrollbar != null ? DriverHome_ShowNewDriverBannerScrollbar : 0;
    }

    /**
     * The default splits 0–499 and 500–999, and its name value is "change_start_location" without
     * the DriverHome_ prefix.
     */
    public String getDriverHome_change_start_location() {
        return !TextUtils.isEmpty(DriverHome_change_start_location) ? DriverHome_change_start_location : "{" +
                "   \"test_1_start\": 0," +
                "   \"test_1_end\": 499," +
                "   \"test_2_start\": 500," +
                "   \"test_2_end\": 999," +
                "   \"name\": \"change_start_location\"" + " }\n";
    }

    /**
     * Never null; an empty entity supplies every threshold default, including the test bounds
     * -1/-1 and 0/999.
     */
    public DriverHome_iOS_behavior_threshold_dEntity getDriverHome_iOS_behavior_threshold_d() {
        return DriverHome_iOS_behavior_threshold_d != null ? DriverHome_iOS_behavior_threshold_d : new DriverHome_iOS_behavior_threshold_dEntity();
    }

    /**
     * Unset gives 1.
     */
    public int getDriverHome_is_open_walk_nav_distance() {
        return DriverHome_is_open_walk_nav_distance != null ? DriverHome_is_open_walk_nav_distance : 1;
    }

    /**
     * Unset gives 7.
     */
    public int getDriverHome_update_history_record() {
        return DriverHome_update_history_record != null ? DriverHome_update_history_record : 7;
    }

    /**
     * Unset gives 200.
     */
    public int getDriverHome_walk_nav_distance() {
        return DriverHome_walk_nav_distance != null ? DriverHome_walk_nav_distance : 200;
    }

    /**
     * Unset gives 30, the city cap of the field note.
     */
    public int getDriverInterSearch_PopularCitiesNum() {
        return DriverInterSearch_PopularCitiesNum != null ? DriverInterSearch_PopularCitiesNum : 30;
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getDriverInvitePassengerPickingUp_d() {
        return !TextUtils.isEmpty(DriverInvitePassengerPickingUp_d) ? DriverInvitePassengerPickingUp_d : "{ \"test_1_start\": 0, \"test_1_end\": 499, \"test_2_start\": 500, \"test_2_end\": 999, \"name\": \"DriverInvitePassengerPickingUp_d\" }";
    }

    /**
     * Unset gives 0.
     */
    public int getDriverListen_OpenListenGuideEnable() {
        return DriverListen_OpenListenGuideEnable != null ? DriverListen_OpenListenGuideEnable : 0;
    }

    /**
     * Unset gives 80.
     */
    public int getDriverMultiList_MatchPercentMiddle() {
        return DriverMultiList_MatchPercentMiddle != null ? DriverMultiList_MatchPercentMiddle : 80;
    }

    /**
     * Unset gives 500.
     */
    public int getDriverNavi_searchRoute_fault_tolerant() {
        return DriverNavi_searchRoute_fault_tolerant != null ? DriverNavi_searchRoute_fault_tolerant : 500;
    }

    /**
     * Pairs with getDriverNavigation_NightModeTime (default 19). Neither getter checks the other,
     * so a delivered day value at or above the night value is passed on unchanged.
     */
    public int getDriverNavigation_DayModeTime() {
        return DriverNavigation_DayModeTime != null ? DriverNavigation_DayModeTime : 5;
    }

    /**
     * Never null; an empty entity returns the same fixed tip for both texts.
     */
    public DriverNavigation_DidaMapNavPopContentEntity getDriverNavigation_DidaMapNavPopContent() {
        return DriverNavigation_DidaMapNavPopContent != null ? DriverNavigation_DidaMapNavPopContent : new DriverNavigation_DidaMapNavPopContentEntity();
    }

    /**
     * Unset gives 0.
     */
    public int getDriverNavigation_DidaMapNavSelectMethod() {
        return DriverNavigation_DidaMapNavSelectMethod != null ? DriverNavigation_DidaMapNavSelectMethod : 0;
    }

    /**
     * Unset gives 19; see the day-mode getter for the pairing.
     */
    public int getDriverNavigation_NightModeTime() {
        return DriverNavigation_NightModeTime != null ? DriverNavigation_NightModeTime : 19;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverNavigation_PassengerAboardDidaMapNav() {
        return DriverNavigation_PassengerAboardDidaMapNav != null ? DriverNavigation_PassengerAboardDidaMapNav : 0;
    }

    /**
     * Unset gives 1, while the related forced-destination switch below defaults to 0.
     */
    public int getDriverNearbySearch_ForcedDestinationSelectAllDesEnable() {
        return DriverNearbySearch_ForcedDestinationSelectAllDesEnable != null ? DriverNearbySearch_ForcedDestinationSelectAllDesEnable : 1;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverNearbySearch_ForcedDestinationSelectEnable() {
        return DriverNearbySearch_ForcedDestinationSelectEnable != null ? DriverNearbySearch_ForcedDestinationSelectEnable : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverNearbySearch_OrderMapSearchEnable() {
        return DriverNearbySearch_OrderMapSearchEnable != null ? DriverNearbySearch_OrderMapSearchEnable : 0;
    }

    /**
     * Unset gives 1.
     */
    public int getDriverOpenWechatNotification() {
        return DriverOpenWechatNotification != null ? DriverOpenWechatNotification : 1;
    }

    /**
     * Unset gives 3.
     */
    public int getDriverOpenWechatNotificationInterval() {
        return DriverOpenWechatNotificationInterval != null ? DriverOpenWechatNotificationInterval : 3;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverOrderDetailDynamic() {
        return DriverOrderDetailDynamic != null ? DriverOrderDetailDynamic : 0;
    }

    /**
     * Never null; an empty entity reports min and max as 0.
     */
    public Passenger_open_walk_distanceEntity getPassenger_open_walk_distance() {
        return passenger_open_walk_distance != null ? passenger_open_walk_distance : new Passenger_open_walk_distanceEntity();
    }

    /**
     * Never null; an empty entity yields open 0 and ratio 0.3.
     */
    public DriverOrderDetail_DiDa_ETAEntity getDriverOrderDetail_DiDa_ETA() {
        return DriverOrderDetail_DiDa_ETA != null ? DriverOrderDetail_DiDa_ETA : new DriverOrderDetail_DiDa_ETAEntity();
    }

    /**
     * Never null; an empty entity yields bounds 0.6 and -0.3.
     */
    public DriverOrderDetail_DiDa_ETA_v2Entity getDriverOrderDetail_DiDa_ETA_v2() {
        return DriverOrderDetail_DiDa_ETA_v2 != null ? DriverOrderDetail_DiDa_ETA_v2 : new DriverOrderDetail_DiDa_ETA_v2Entity();
    }

    /**
     * Unset gives 0.
     */
    public int getDriverOrderDetail_ETA_OnlyShowTime() {
        return DriverOrderDetail_ETA_OnlyShowTime != null ? DriverOrderDetail_ETA_OnlyShowTime : 0;
    }

    /**
     * Default lists only test_1, covering 0–999.
     */
    public String getDriverOrderDetail_ETA_ShowTime() {
        return !TextUtils.isEmpty(DriverOrderDetail_ETA_ShowTime) ? DriverOrderDetail_ETA_ShowTime : "{\"test_1_start\": 0,\"test_1_end\": 999,\"name\":\"DriverOrderDetail_ETA_ShowTime\"}";
    }

    /**
     * Comma-separated text with no spaces; unset gives "5,10,30", and the caller splits and parses
     * it.
     */
    public String getDriverOrderFilter_Inner_LeftTime() {
        return !TextUtils.isEmpty(DriverOrderFilter_Inner_LeftTime) ? DriverOrderFilter_Inner_LeftTime : "5,10,30";
    }

    /**
     * Same format as the inner variant, with larger default steps "30,60,120".
     */
    public String getDriverOrderFilter_Inter_LeftTime() {
        return !TextUtils.isEmpty(DriverOrderFilter_Inter_LeftTime) ? DriverOrderFilter_Inter_LeftTime : "30,60,120";
    }

    /**
     * Default splits 0–333 and 334–999, an uneven 334/666 division of the 1000 values.
     */
    public String getDriverPackMapNewStyleConfig() {
        return !TextUtils.isEmpty(DriverPackMapNewStyleConfig) ? DriverPackMapNewStyleConfig : "{" +
                "  \"test_1_start\": 0," +
                "  \"test_1_end\": 333," +
                "  \"test_2_start\": 334," +
                "  \"test_2_end\": 999," +
                "  \"name\": \"DriverPackMapNewStyleConfig\"" + "}";
    }

    /**
     * Unset gives 0.
     */
    public int getDriverPlaceOrderDynamic() {
        return DriverPlaceOrderDynamic != null ? DriverPlaceOrderDynamic : 0;
    }

    /**
     * Unset gives 3.
     */
    public int getDriverPlaceOrderTimes() {
        return DriverPlaceOrderTimes != null ? DriverPlaceOrderTimes : 3;
    }

    /**
     * Unset gives 0.
     */
    public int getPassengerHome_use_place_order_point() {
        return PassengerHome_use_place_order_point != null ? PassengerHome_use_place_order_point : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverPreviewOrderDetail_OpenRoutePaoPao() {
        return DriverPreviewOrderDetail_OpenRoutePaoPao != null ? DriverPreviewOrderDetail_OpenRoutePaoPao : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getDriverPublish_BackTrackingOrderStrongPopup() {
        return DriverPublish_BackTrackingOrderStrongPopup != null ? DriverPublish_BackTrackingOrderStrongPopup : 0;
    }


    /**
     * The ternary is inverted against the other string getters: the empty case comes first and
     * gives the 0–199/200–999 default.
     */
    public String getDriver_publishOrder_shortcut_d() {
        return TextUtils.isEmpty(Driver_publishOrder_shortcut_d)
                ? "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 199,\n" +
                "  \"test_2_start\": 200,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"Driver_publishOrder_shortcut_d\"\n" +
                "}" : Driver_publishOrder_shortcut_d;
    }

    /**
     * Inverted ternary like the getter above; the default puts 0–999 in test_1.
     */
    public String getDriver_previewOrderDetail_map_timeDesc_d() {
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
     * Unset gives 0, so inner auto-bidding is off by default.
     */
    public int getDriverPublish_InnerAutoBidEnable() {
        return null == DriverPublish_InnerAutoBidEnable ? 0 : DriverPublish_InnerAutoBidEnable;
    }

    /**
     * Unset gives 0, mirroring the inner variant.
     */
    public int getDriverPublish_InterAutoBidEnable() {
        return null == DriverPublish_InterAutoBidEnable ? 0 : DriverPublish_InterAutoBidEnable;
    }

    /**
     * Unset gives 1.
     */
    public int getDriverRadar_OpenWechatNotification() {
        return null == DriverRadar_OpenWechatNotification ? 1 : DriverRadar_OpenWechatNotification;
    }

    /**
     * Unset gives 1.
     */
    public int getLiveActivityEnable() {
        return null == LiveActivityEnable ? 1 : LiveActivityEnable;
    }

    /**
     * Unset gives 20.
     */
    public int getLiveActivityControl() {
        return null == LiveActivityControl ? 20 : LiveActivityControl;
    }

    /**
     * Unset gives 100, five times the start control default of 20.
     */
    public int getLiveActivityEndControl() {
        return null == LiveActivityEndControl ? 100 : LiveActivityEndControl;
    }

    /**
     * Unset gives 0.
     */
    public int getLocationChoose_EndPointUseMap() {
        return null == LocationChoose_EndPointUseMap ? 0 : LocationChoose_EndPointUseMap;
    }

    /**
     * Unset gives 1.
     */
    public int getLocationChoose_IsDeleteSuggestionResultCity() {
        return null == LocationChoose_IsDeleteSuggestionResultCity ? 1 : LocationChoose_IsDeleteSuggestionResultCity;
    }

    /**
     * Default is a three-item filter whose first item has itemId 10 and itemType 3. Unlike the
     * near-order filter, its highway item is not selected.
     */
    public String getDriverTempListOrderFilterConfig() {
        if (!TextUtils.isEmpty(DriverTempListOrderFilterConfig))
            return DriverTempListOrderFilterConfig;
        return "[  {    \"content\": \"前后10分钟\",    \"formatDataString\": \"\",    \"itemId\": 10,    \"itemType\": 3,    \"selected\": true  },  {    \"content\": \"独享\",    \"formatDataString\": \"\",    \"itemId\": 2,    \"itemType\": 1,    \"selected\": true  },  {    \"content\": \"愿承担全部高速费\",    \"formatDataString\": \"\",    \"itemId\": 2,    \"itemType\": 4,    \"selected\": false  }]";
    }

    /**
     * Same items as the inner temp-list filter, except that the first item uses itemId 30 and a
     * longer text.
     */
    public String getDriverTempListOrderFilterInterConfig() {
        if (!TextUtils.isEmpty(DriverTempListOrderFilterInterConfig))
            return DriverTempListOrderFilterInterConfig;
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
     * Default lists only test_1, covering 0–999.
     */
    public String getDriverSCTX_Open_Sort() {
        if (!TextUtils.isEmpty(DriverSCTX_Open_Sort))
            return DriverSCTX_Open_Sort;
        return "{\"test_1_start\": 0,\"test_1_end\": 999,\"name\":\"DriverSCTX_Open_Sort\"}";
    }

    /**
     * Unset gives 1.
     */
    public int getDriverTripInfoVisiable() {
        return null == DriverTripInfoVisiable ? 1 : DriverTripInfoVisiable;
    }

    /**
     * Unset gives 2.
     */
    public int getInterCityRouteList_FarthestDepartureTime() {
        return null == InterCityRouteList_FarthestDepartureTime ? 2 : InterCityRouteList_FarthestDepartureTime;
    }

    /**
     * Unset gives 1, so the notice shows by default, with the entity's own fallback texts.
     */
    public int getInterCityBusPlaceOrder_PassengerNoticeEnable() {
        return null == InterCityBusPlaceOrder_PassengerNoticeEnable ? 1 : InterCityBusPlaceOrder_PassengerNoticeEnable;
    }

    /**
     * Null or empty gives the two fixed statement lines in an unmodifiable list.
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

    /**
     * Unset gives 1.
     */
    public int getDriverVerify_CarOwnerVerifyEnable() {
        return null == DriverVerify_CarOwnerVerifyEnable ? 1 : DriverVerify_CarOwnerVerifyEnable;
    }


    /**
     * Unset gives -1, the same as getInterStartOneHour, so the first inter window defaults to -1
     * through -1.
     */
    public int getInterEndOneHour() {
        return null == InterEndOneHour ? -1 : InterEndOneHour;
    }

    /**
     * Unset gives 23, one less than the inner second window's 24.
     */
    public int getInterEndTwoHour() {
        return null == InterEndTwoHour ? 23 : InterEndTwoHour;
    }

    /**
     * Unset gives -1.
     */
    public int getInterStartOneHour() {
        return null == InterStartOneHour ? -1 : InterStartOneHour;
    }

    /**
     * Unset gives 5, the same start as the inner second window.
     */
    public int getInterStartTwoHour() {
        return null == InterStartTwoHour ? 5 : InterStartTwoHour;
    }


    /**
     * Unset gives 1, so the first inner window defaults to 0–1.
     */
    public int getInnerEndOneHour() {
        return null == InnerEndOneHour ? 1 : InnerEndOneHour;
    }


    /**
     * Unset gives 24, a value outside 0–23, so callers comparing against an hour of day must allow
     * it.
     */
    public int getInnerEndTwoHour() {
        return null == InnerEndTwoHour ? 24 : InnerEndTwoHour;
    }

    /**
     * Unset gives 0.
     */
    public int getInnerStartOneHour() {
        return null == InnerStartOneHour ? 0 : InnerStartOneHour;
    }

    /**
     * Unset gives 5.
     */
    public int getInnerStartTwoHour() {
        return null == InnerStartTwoHour ? 5 : InnerStartTwoHour;
    }

    /**
     * Unset gives 1.
     */
    public int getExposeValidDuration() {
        return null == ExposeValidDuration ? 1 : ExposeValidDuration;
    }

    /**
     * Unset gives 1, while the manual variant below gives 0.
     */
    public int getIsRepeatExposure() {
        return null == IsRepeatExposure ? 1 : IsRepeatExposure;
    }

    /**
     * Unset gives 0.
     */
    public int getIsRepeatExposureManual() {
        return null == IsRepeatExposureManual ? 0 : IsRepeatExposureManual;
    }


    /**
     * Unset gives 30.
     */
    public int getInterDefaultIntervalTimeStart() {
        return null == InterDefaultIntervalTimeStart ? 30 : InterDefaultIntervalTimeStart;
    }

    /**
     * Unset gives 45; 45 − 30 = 15, equal to the default minimum gap below.
     */
    public int getInterDefaultIntervalTimeEnd() {
        return null == InterDefaultIntervalTimeEnd ? 45 : InterDefaultIntervalTimeEnd;
    }

    /**
     * Unset gives 15.
     */
    public int getInterEndTimeDifferFromStart() {
        return null == InterEndTimeDifferFromStart ? 15 : InterEndTimeDifferFromStart;
    }

    /**
     * Unset gives 1.
     */
    public int getFeedBackShow_p() {
        return null == FeedBackShow_p ? 1 : FeedBackShow_p;
    }

    /**
     * Unset gives 0.
     */
    public int getIMServiceSwitch() {
        return null == IMServiceSwitch ? 0 : IMServiceSwitch;
    }

    /**
     * Unset gives 100.
     */
    public int getDriver_DiDa_RoutePlan_Correction_distance() {
        return null == Driver_DiDa_RoutePlan_Correction_distance ? 100 : Driver_DiDa_RoutePlan_Correction_distance;
    }


    /**
     * Unset gives 0, the case the field note names.
     */
    public int getIMServiceStartMode() {
        return null == IMServiceStartMode ? 0 : IMServiceStartMode;
    }

    /**
     * Unset gives 0, so by the field note the refactored IM stays off.
     */
    public int getImRefactorEnable() {
        return null == ImRefactorEnable ? 0 : ImRefactorEnable;
    }

    /**
     * Unset gives 1.
     */
    public int getFaceRecognition_BAIDU_LIVE_ACTIONS() {
        return null == FaceRecognition_BAIDU_LIVE_ACTIONS ? 1 : FaceRecognition_BAIDU_LIVE_ACTIONS;
    }

    /**
     * Unset gives 0.
     */
    public int getFaceRecognition_BackConfig() {
        return null == FaceRecognition_BackConfig ? 0 : FaceRecognition_BackConfig;
    }

    /**
     * Unset gives 1.
     */
    public int getFaceRecognition_DefaultCheckAgreementEnable() {
        return null == FaceRecognition_DefaultCheckAgreementEnable ? 1 : FaceRecognition_DefaultCheckAgreementEnable;
    }

    /**
     * Unset gives 1.
     */
    public int getFaceRecognition_TencentLivenessDetectType() {
        return null == FaceRecognition_TencentLivenessDetectType ? 1 : FaceRecognition_TencentLivenessDetectType;
    }

    /**
     * Unset gives 0.
     */
    public int getGDTActionSDKEnable() {
        return null == GDTActionSDKEnable ? 0 : GDTActionSDKEnable;
    }

    /**
     * The three guide getters default to enabled (1), a trigger count of 5 and a show count of 1.
     */
    public int getGuideAddUsualRoutePopEnable() {
        return null == GuideAddUsualRoutePopEnable ? 1 : GuideAddUsualRoutePopEnable;
    }

    /**
     * Unset gives 5.
     */
    public int getGuideAddUsualRouteTriggerCount() {
        return null == GuideAddUsualRouteTriggerCount ? 5 : GuideAddUsualRouteTriggerCount;
    }

    /**
     * Unset gives 1.
     */
    public int getGuideAddUsualRoutePopShowCount() {
        return null == GuideAddUsualRoutePopShowCount ? 1 : GuideAddUsualRoutePopShowCount;
    }

    /**
     * Unset gives 7.
     */
    public int getHistoryLocations_SyncDuration() {
        return null == HistoryLocations_SyncDuration ? 7 : HistoryLocations_SyncDuration;
    }

    /**
     * Inverted ternary; the default puts 0–999 in test_1.
     */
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

    /**
     * Unset gives 7.
     */
    public int getDriverUsualRouteList_AutoOrderGrabbingDepartureTime() {
        return DriverUsualRouteList_AutoOrderGrabbingDepartureTime == null ? 7 : DriverUsualRouteList_AutoOrderGrabbingDepartureTime;
    }

    /**
     * Unset gives 0.
     */
    public int getGroMoreADSwitch() {
        return GroMoreADSwitch == null ? 0 : GroMoreADSwitch;
    }

    /**
     * Null or empty gives six fixed event names, wrapped as unmodifiable.
     */
    public List<String> getLargeAmountDataPointConfig() {
        if (LargeAmountDataPointConfig != null && !LargeAmountDataPointConfig.isEmpty()) {
            return LargeAmountDataPointConfig;
        }
        // Capacity 6 matches the six adds.
        List<String> arrayList = new ArrayList<>(6);
        arrayList.add("ckd_ad_position");
        arrayList.add("ckd_service_sfc_driver_sctx_route");
        arrayList.add("ckd_service_czc_passenger_route");
        arrayList.add("ckd_service_sfc_driver_start_route");
        arrayList.add("ckd_service_sfc_driver_go_route");
        arrayList.add("ckd_service_sfc_driver_choose_route");
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Unset gives 0.
     */
    public int getLinkedMeTrackEnable() {
        return null == LinkedMeTrackEnable ? 0 : LinkedMeTrackEnable;
    }

    /**
     * Unset gives 1.
     */
    public int getEndSelectAddressRecommend() {
        return null == EndSelectAddressRecommend ? 1 : EndSelectAddressRecommend;
    }

    /**
     * Unset gives 14, so the option is nonzero even when nothing is delivered.
     */
    public int getExceptionGuardOption() {
        return null == ExceptionGuardOption ? 14 : ExceptionGuardOption;
    }

    /**
     * Never null; an empty entity yields DNS on, IPv6 off and ttl 86400.
     */
    public Ipv6ConfigEntity getIpv6Config() {
        return null == Ipv6Config ? new Ipv6ConfigEntity() : Ipv6Config;
    }

    /**
     * Unset gives 50, the count of recent entries kept per the field note.
     */
    public int getLocalSavedRecordDataLimitCount() {
        return LocalSavedRecordDataLimitCount == null ? 50 : LocalSavedRecordDataLimitCount;
    }

    /**
     * Unset gives 0.
     */
    public int getGeoAndRecommendAPILogicSwitch() {
        return null == GeoAndRecommendAPILogicSwitch ? 0 : GeoAndRecommendAPILogicSwitch;
    }


    /**
     * Never null; an empty entity yields optimization 1, threshold 12 and similarity 0.9.
     */
    public Driver_DiDa_Route_ConfigEntity getDriver_DiDa_Route_Config() {
        return Driver_DiDa_Route_Config != null ? Driver_DiDa_Route_Config : new Driver_DiDa_Route_ConfigEntity();
    }

    /**
     * Inverted ternary; the default puts 0–999 in test_1.
     */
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

    /**
     * Same default shape as the RoutePlan variant, under its own name.
     */
    public String getDriver_DiDa_Route_Enable_d() {
        return TextUtils.isEmpty(Driver_DiDa_Route_Enable_d)
                ? "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"test_2_start\": -1,\n" +
                "  \"test_2_end\": -1,\n" +
                "  \"name\": \"Driver_DiDa_Route_Enable_d\"\n" +
                "}" : Driver_DiDa_Route_Enable_d;
    }

    /**
     * Default lists only test_1 (0–999) and no test_2 keys.
     */
    public String getDriver_SCTX_PreLocation_Nav() {
        return TextUtils.isEmpty(Driver_SCTX_PreLocation_Nav)
                ? "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"name\": \"Driver_SCTX_PreLocation_Nav\"\n" +
                "}" : Driver_SCTX_PreLocation_Nav;
    }

    /**
     * Unset gives 0.
     */
    public int getDriver_SCTX_POI_Nav_Open() {
        return null == Driver_SCTX_POI_Nav_Open ? 0 : Driver_SCTX_POI_Nav_Open;
    }

    /**
     * Default puts 0–999 under test_2.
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


    /**
     * Unset gives 1.
     */
    public int getDriver_Home_Location_Switch() {
        return null == Driver_Home_Location_Switch ? 1 : Driver_Home_Location_Switch;
    }


    /**
     * Never null; an empty entity yields the fixed title, stamp and six notice lines.
     */
    public InterCityBusPlaceOrder_PassengerNoticeEntity getInterCityBusPlaceOrder_PassengerNotice() {
        return InterCityBusPlaceOrder_PassengerNotice != null ? InterCityBusPlaceOrder_PassengerNotice : new InterCityBusPlaceOrder_PassengerNoticeEntity();
    }


    /**
     * Never null; an empty entity returns fixed late-arrival texts for both statuses.
     */
    public InfoPre_Driver_InfoEntity getInfoPre_Driver_Info() {

        return InfoPre_Driver_Info != null ? InfoPre_Driver_Info : new InfoPre_Driver_InfoEntity();
    }

    /**
     * Unset gives 0.
     */
    public int getInfoPre_Driver_Switch() {
        return null != InfoPre_Driver_Switch ? InfoPre_Driver_Switch : 0;
    }


    /**
     * Two monitor switches; unset gives isOpenMonitor 1 and isStopInNoMapPage 0.
     */
    public static class LocationServiceOptionConfigEntity {
        public Integer isOpenMonitor;
        public Integer isStopInNoMapPage;

        /**
         * Null gives 1.
         */
        public int getisOpenMonitor() {
            return null != isOpenMonitor ? isOpenMonitor : 1;
        }

        /**
         * Null gives 0.
         */
        public int getisStopInNoMapPage() {
            return null != isStopInNoMapPage ? isStopInNoMapPage : 0;
        }
    }

    /**
     * Newer compliance settings whose defaults invert the older entity's: collect 1 instead of 0,
     * stop 0 instead of 1. Which entity a caller reads therefore changes the unset behaviour.
     */
    public static class NewLocationComplianceConfigEntity {
        /**
         * 是否在暗埋界面采集定位
         */
        public Integer collectLocationInTracker;

        /**
         * 是否在无地图界面停止定位
         */
        public Integer stopLocationInNoMapPage;

        /**
         * Null gives 1.
         */
        public int getcollectLocationInTracker() {
            return null != collectLocationInTracker ? collectLocationInTracker : 1;
        }

        /**
         * Null gives 0.
         */
        public int getstopLocationInNoMapPage() {
            return null != stopLocationInNoMapPage ? stopLocationInNoMapPage : 0;
        }
    }

    /**
     * Distance and test switch; unset gives distance 15 and isOpenTest 1.
     */
    public static class PassengerBook_PoiAnalysis_LimitationEntity {
        public Integer distance;
        public Integer isOpenTest;

        /**
         * Null gives 15.
         */
        public int getdistance() {
            return null != distance ? distance : 15;
        }

        /**
         * Null gives 1.
         */
        public int getisOpenTest() {
            return null != isOpenTest ? isOpenTest : 1;
        }
    }

    /**
     * Never null; an empty entity yields collect 0, frequency 15 and stop-check 1.
     */
    public LocationComplianceConfigEntity getLocationComplianceConfig() {
        return null != LocationComplianceConfig ? LocationComplianceConfig : new LocationComplianceConfigEntity();
    }

    /**
     * Never null; an empty entity yields monitor 1 and stop 0.
     */
    public LocationServiceOptionConfigEntity getLocationServiceOptionConfig() {
        return null != LocationServiceOptionConfig ? LocationServiceOptionConfig : new LocationServiceOptionConfigEntity();
    }

    /**
     * Never null; an empty entity yields collect 1 and stop 0.
     */
    public NewLocationComplianceConfigEntity getNewLocationComplianceConfig() {
        return null != NewLocationComplianceConfig ? NewLocationComplianceConfig : new NewLocationComplianceConfigEntity();
    }

    /**
     * Unset gives 2.
     */
    public int getLocationUpdateGap() {
        return LocationUpdateGap != null ? LocationUpdateGap : 2;
    }

    // -- 位置合规的版本 ---


    public List<LoginProblemItemEntity> getLogin_LoginProblemWebList() {
        // Replaces only null, with an immutable empty list; a delivered empty list is returned
        // unchanged.
        if (Login_LoginProblemWebList != null) {
            return Login_LoginProblemWebList;
        }
        return Collections.emptyList();
    }

    /**
     * Unset gives 1.
     */
    public int getLogin_LoginProblemServicePhoneEnable() {
        return null != Login_LoginProblemServicePhoneEnable ? Login_LoginProblemServicePhoneEnable : 1;
    }

    /**
     * 语音通话功能开关
     */
    public int getNotificationSwitch() {
        // Unset gives 0.
        return null != NotificationSwitch ? NotificationSwitch : 0;
    }

    /**
     * 网购打标状态拉取策略
     */
    public int getNotificationStatusControl() {
        // Unset gives 20.
        return null != NotificationStatusControl ? NotificationStatusControl : 20;
    }

    /**
     * 顺风车网约策略ab测
     */
    public String getNotificationDriverStatusControl() {
        // Default has three groups of 300 (0–299, 300–599, 600–899), the same layout as the
        // passenger notification text.
        if (!TextUtils.isEmpty(NotificationDriverStatusControl)) {
            return NotificationDriverStatusControl;
        }
        return "{\"test_1_start\":0,\"test_1_end\":299,\"test_2_start\":300,\"test_2_end\":599,\"test_3_start\":600,\"test_3_end\":899,\"name\":\"NotificationDriverStatusControl\"}";
    }

    /**
     * 获取网购三期的状态拉取策略
     */
    public NotificationStatusNewControlEntity getNotificationStatusNewControl() {
        // Never null; an empty entity yields the pairs [500, 750], [0, 250] and [250, 500].
        return null != NotificationStatusNewControl ? NotificationStatusNewControl : new NotificationStatusNewControlEntity();
    }

    /**
     * 是否需要走免测活策略
     */
    public String getNotificationDriverRideCheck() {
        // Default splits 0–299 and 300–999.
        if (!TextUtils.isEmpty(NotificationDriverRideCheck)) {
            return NotificationDriverRideCheck;
        }
        return "{  \"test_1_start\": 0,  \"test_1_end\": 299,  \"test_2_start\": 300,  \"test_2_end\": 999,  \"name\": \"NotificationDriverRideCheck\"}";
    }

    /**
     * 客消开关
     */
    public int getMessageServiceSwitch() {
        // Unset gives 0.
        return null != MessageServiceSwitch ? MessageServiceSwitch : 0;
    }

    /**
     * pOrder开关
     */
    public int getPOrderServiceSwitch() {
        // Unset gives 0.
        return null != POrderServiceSwitch ? POrderServiceSwitch : 0;
    }

    /**
     * 腾讯地图Sdk的key
     */
    public String getMapKey_Target_Android_Tencent() {
        // Returns "" when unset, so a caller passing it on gets an empty key rather than null.
        if (!TextUtils.isEmpty(MapKey_Target_Android_Tencent)) {
            return MapKey_Target_Android_Tencent;
        }
        return "";
    }

    /**
     * Returns "" when unset, like the Android variant.
     */
    public String getMapKey_Target_iOS_Tencent() {
        if (!TextUtils.isEmpty(MapKey_Target_iOS_Tencent)) {
            return MapKey_Target_iOS_Tencent;
        }
        return "";
    }

    /**
     * Unset gives -1, not 0, so a delivered 0 and absence are told apart.
     */
    public int getMessage_ChatCountLimit() {
        return null != Message_ChatCountLimit ? Message_ChatCountLimit : -1;
    }

    /**
     * Unset gives 30.
     */
    public int getNPS_SurveyShowInterval() {
        return null != NPS_SurveyShowInterval ? NPS_SurveyShowInterval : 30;
    }

    /**
     * Unset gives 1.
     */
    public int getNetTryNum() {
        return null != NetTryNum ? NetTryNum : 1;
    }

    /**
     * 移动端路由引擎策略
     */
    public String getOSRM_NormalTest() {
        // Default puts 0–999 in test_1.
        if (!TextUtils.isEmpty(OSRM_NormalTest)) {
            return OSRM_NormalTest;
        }
        return "{  \"test_1_start\": 0,  \"test_1_end\": 999,  \"test_2_start\": -1,  \"test_2_end\": -1,  \"name\": \"OSRM_NormalTest\"}";
    }

    /**
     * 录音数据认定有效时长-司机端
     */
    public String getNonEmptyRecordingRate_iOS() {
        // Numeric text; unset gives "0.10", which callers parse themselves.
        if (!TextUtils.isEmpty(NonEmptyRecordingRate_iOS)) {
            return NonEmptyRecordingRate_iOS;
        }
        return "0.10";
    }

    /**
     * Same "0.10" default as the other platform's rate.
     */
    public String getNonEmptyRecordingRate_Android() {
        if (!TextUtils.isEmpty(NonEmptyRecordingRate_Android)) {
            return NonEmptyRecordingRate_Android;
        }
        return "0.10";
    }

    /**
     * 预计达到时间计算的优化
     */
    public String getOntimeTest() {
        // Default has five groups of 200 (0–199 through 800–999), which together cover 0–999
        // without overlap.
        if (!TextUtils.isEmpty(OntimeTest)) {
            return OntimeTest;
        }
        return "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 199,\n" +
                "  \"test_2_start\": 200,\n" +
                "  \"test_2_end\": 399,\n" +
                "  \"test_3_start\": 400,\n" +
                "  \"test_3_end\": 599,\n" +
                "  \"test_4_start\": 600,\n" +
                "  \"test_4_end\": 799,\n" +
                "  \"test_5_start\": 800,\n" +
                "  \"test_5_end\": 999,\n" +
                "  \"name\": \"OntimeTest\"\n" +
                "}";
    }

    /**
     * Unset gives 1.
     */
    public int getOpenWechatNotification() {
        return null != OpenWechatNotification ? OpenWechatNotification : 1;
    }

    /**
     * Unset gives 1.
     */
    public int getOrderDetailRouteDrawingStrategy() {
        return null != OrderDetailRouteDrawingStrategy ? OrderDetailRouteDrawingStrategy : 1;
    }

    /**
     * Unset gives 1.
     */
    public int getOrderDetailRouteNaviStrategy() {
        return null != OrderDetailRouteNaviStrategy ? OrderDetailRouteNaviStrategy : 1;
    }

    /**
     * ab测-拼单-报价低，是否触发隐藏顺风车车入口
     */
    public int getOrderLowMatchPercent() {
        // Unset gives 50.
        return null != OrderLowMatchPercent ? OrderLowMatchPercent : 50;
    }

    /**
     * Default puts 0–999 in test_1.
     */
    public String getOrderLowMatchPercentGuideGray_d() {
        if (!TextUtils.isEmpty(OrderLowMatchPercentGuideGray_d)) {
            return OrderLowMatchPercentGuideGray_d;
        }
        return "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"test_2_start\": -1,\n" +
                "  \"test_2_end\": -1,\n" +
                "  \"name\": \"OrderLowMatchPercentGuideGray_d\"\n" +
                "}";
    }

    /**
     * Default lists only test_1 (0–499), so 500–999 falls outside every listed range.
     */
    public String getMobile_AB_SCTX_Switch_Route() {
        if (!TextUtils.isEmpty(Mobile_AB_SCTX_Switch_Route)) {
            return Mobile_AB_SCTX_Switch_Route;
        }
        return "{   \"test_1_start\": 0,   \"test_1_end\": 499,   \"name\": \"Mobile_AB_SCTX_Switch_Route\" }";
    }

    /**
     * Same single-group default as the switch-route text.
     */
    public String getMobile_AB_SCTX_Route_Lite() {
        if (!TextUtils.isEmpty(Mobile_AB_SCTX_Route_Lite)) {
            return Mobile_AB_SCTX_Route_Lite;
        }
        return "{   \"test_1_start\": 0,   \"test_1_end\": 499,   \"name\": \"Mobile_AB_SCTX_Route_Lite\" }";
    }

    /**
     * Same single-group default, 0–499 only.
     */
    public String getMobile_AB_SCTX_ETA_Control() {
        if (!TextUtils.isEmpty(Mobile_AB_SCTX_ETA_Control)) {
            return Mobile_AB_SCTX_ETA_Control;
        }
        return "{   \"test_1_start\": 0,   \"test_1_end\": 499,   \"name\": \"Mobile_AB_SCTX_ETA_Control\" }";
    }




    /**
     * Unset gives 1.
     */
    public int getPassengerBook_BaiduMap_OpenGdSctx() {
        return null != PassengerBook_BaiduMap_OpenGdSctx ? PassengerBook_BaiduMap_OpenGdSctx : 1;
    }

    /**
     * P端详情页顺风车ab测试，是否开启新样式,开启后在登上人信息后、预计上午时间下发、显示修改和免费取消文案
     */
    public String getNewPassengerCarpoolDetail_JumpToCancelPageEnable_p() {
        // Default puts 0–999 under test_2.
        if (!TextUtils.isEmpty(NewPassengerCarpoolDetail_JumpToCancelPageEnable_p)) {
            return NewPassengerCarpoolDetail_JumpToCancelPageEnable_p;
        }
        return "{  \"test_1_start\": -1,  \"test_1_end\": -1,  \"test_2_start\": 0,  \"test_2_end\": 999,  \"name\": \"NewPassengerCarpoolDetail_JumpToCancelPageEnable_p\"}";
    }

    /***-意向线路相关策略***/

    /**
     * 意向线路发单匹配到的事故的排序规则
     */
    public String getOrderRouteSelect() {
        // Default starts with spaces before "{"; JSON allows that whitespace. Its four groups are
        // 0–199, 200–399, 400–599 and 600–999, so the last is twice as wide.
        if (!TextUtils.isEmpty(OrderRouteSelect)) {
            return OrderRouteSelect;
        }
        return "   {\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 199,\n" +
                "  \"test_2_start\": 200,\n" +
                "  \"test_2_end\": 399,\n" +
                "  \"test_3_start\": 400,\n" +
                "  \"test_3_end\": 599,\n" +
                "  \"test_4_start\": 600,\n" +
                "  \"test_4_end\": 999,\n" +
                "  \"name\": \"OrderRouteSelect\"\n" +
                "}";
    }

    /**
     * Reads no field and returns 0 on every call, whatever POrderServiceSwitch holds.
     */
    public int getPOrderServiceSwitchDefaultPlaceholderUnused() {
        return 0;
    }

    /**
     * 默认的页面埋点黑名单，服务端未下发时使用
     */
    public List<String> getPageTrackBlackList() {
        // Null or empty gives four fixed page names, wrapped as unmodifiable.
        if (PageTrackBlackList != null && !PageTrackBlackList.isEmpty()) {
            return PageTrackBlackList;
        }
        // Capacity 4 matches the four adds.
        List<String> defaultList = new ArrayList<>(4);
        defaultList.add("DiDaMainActivity");
        defaultList.add("PMapFragment");
        defaultList.add("PassengerRadarNewFragment");
        defaultList.add("MapSelectPointFragment");
        return Collections.unmodifiableList(defaultList);
    }

    /**
     * 默认的页面埋点白名单，服务端未下发时使用
     */
    public List<String> getPageTrackWhiteList() {
        // Null or empty gives the built-in white list, rebuilt on each call.
        if (PageTrackWhiteList != null && !PageTrackWhiteList.isEmpty()) {
            return PageTrackWhiteList;
        }
        // Capacity 49 equals the number of adds below, so the list never grows its backing array.
        List<String> defaultList = new ArrayList<>(49);
        defaultList.add("DidaShareCarPublishVC");
        defaultList.add("DidaShareCarDriverHomeVC");
        defaultList.add("NDidaShareCarDriverHomeVC");
        defaultList.add("DPlaceAnOrderPage");
        defaultList.add("DCommonRoutesListPage");
        defaultList.add("NewTempRouteListPage");
        defaultList.add("DidaNewDriverPreviewOrderDetailVC");
        defaultList.add("AutoBiddingSettingPage");
        defaultList.add("DidaShareCarDrDetailVC");
        defaultList.add("DidaWelcomeAuthenticationController");
        defaultList.add("DDDriverAuthEntranceViewController");
        defaultList.add("DidaVerificationCompletedVC");
        defaultList.add("NDDPassengerHomeVC");
        defaultList.add("DidaPassengerBookVC");
        defaultList.add("DidaShareBookViewController");
        defaultList.add("PassengerPlaceOrderPage");
        defaultList.add("DDCommonRouteEditViewController");
        defaultList.add("DidaPaAddUsualRouteVC");
        defaultList.add("PUsualRouteDetailPage");
        defaultList.add("PreviewCarpoolPayPage");
        defaultList.add("DidaPassengerRadarVC");
        defaultList.add("DidaShareCarPaDetailVC");
        defaultList.add("DidaPassengerPreviewOrderDetailVC");
        defaultList.add("DidaShareCarPaDetailVC");
        defaultList.add("DidaSideVC");
        defaultList.add("DidaLoginRootVC");
        defaultList.add("TXSSOLoginViewController");
        defaultList.add("DidaSecurityCenterVC");
        defaultList.add("DidaWalletViewController");
        defaultList.add("MessageBoxPage");
        defaultList.add("DidaChooseLocationVC");
        defaultList.add("DDIMChatViewController");
        defaultList.add("DidaAddUsualRouteVC");
        defaultList.add("DidaCertificationController");
        defaultList.add("DidaFaceRecognitionStartVC");
        defaultList.add("DidaQueueVC");
        defaultList.add("DidaPageRemainderViewController");
        defaultList.add("MyPersonalCenterPage");
        defaultList.add("DidaUpdateCommentViewController");
        defaultList.add("DPassengerTripRecordPage");
        defaultList.add("DDSplashAdvertisementViewController");
        defaultList.add("DidaPhoneInputVC");
        defaultList.add("DidaWKWebViewController");
        defaultList.add("DDShareCarPreCancelVC");
        defaultList.add("DDShareCarPreCancelVC");
        defaultList.add("Dida110AlarmViewController");
        defaultList.add("OtherPersonalCenterPage");
        defaultList.add("DidaPaCancelCauseVC");
        defaultList.add("PCarpoolCouponListVC");
        return Collections.unmodifiableList(defaultList);
    }


    /**
     * 显示公路费入口
     */
    public int getPassengerBook_HighwayTollFeeEnable() {
        // Unset gives 0.
        return null != PassengerBook_HighwayTollFeeEnable ? PassengerBook_HighwayTollFeeEnable : 0;
    }

    /**
     * Never null; an empty entity yields distance 15 and test 1.
     */
    public PassengerBook_PoiAnalysis_LimitationEntity getPassengerBook_PoiAnalysis_Limitation() {
        return null != PassengerBook_PoiAnalysis_Limitation ? PassengerBook_PoiAnalysis_Limitation : new PassengerBook_PoiAnalysis_LimitationEntity();
    }

    /**
     * Default puts 0–999 in test_1 and ends with a newline after the closing brace.
     */
    public String getPassengerBook_PoiAnalysis_Open_p() {
        if (!TextUtils.isEmpty(PassengerBook_PoiAnalysis_Open_p)) {
            return PassengerBook_PoiAnalysis_Open_p;
        }
        return "{\"test_1_start\":0,\"test_1_end\":999,\"test_2_start\":-1,\"test_2_end\":-1, \"name\": \"PassengerBook_PoiAnalysis_Open_p\"}\n";
    }

    /**
     * Unset gives 0.
     */
    public int getPassengerBook_RemarkNewStyleEnable() {
        return null != PassengerBook_RemarkNewStyleEnable ? PassengerBook_RemarkNewStyleEnable : 0;
    }

    /**
     * 按座位收费的样式调整
     */
    public int getPassengerBook_SelectPersonDialogStyle() {
        // Unset gives 1.
        return PassengerBook_SelectPersonDialogStyle != null ? PassengerBook_SelectPersonDialogStyle : 1;
    }

    /**
     * Unset gives 0.
     */
    public int getPassengerBook_TaxiIsShowInnerLeaveNow() {
        return null != PassengerBook_TaxiIsShowInnerLeaveNow ? PassengerBook_TaxiIsShowInnerLeaveNow : 0;
    }

    /**
     * Unset gives 1.
     */
    public int getPassengerBook_TaxiPriceViewClickable() {
        return null != PassengerBook_TaxiPriceViewClickable ? PassengerBook_TaxiPriceViewClickable : 1;
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getPassengerBook_TimeRecommend() {
        if (!TextUtils.isEmpty(PassengerBook_TimeRecommend)) {
            return PassengerBook_TimeRecommend;
        }
        return "{  \"test_1_start\": 0,  \"test_1_end\": 499,  \"test_2_start\": 500,  \"test_2_end\": 999,  \"name\": \"PassengerBook_TimeRecommend\"}";
    }

    /**
     * Unset gives 0.
     */
    public int getPassengerBook_interCardStyleNew() {
        return null != PassengerBook_interCardStyleNew ? PassengerBook_interCardStyleNew : 0;
    }

    /**
     * Unset gives 1, while the JSON key of a similar name is a separate setting.
     */
    public int getPassengerCarpoolDetail_JumpToCancelPageEnable() {
        return null != PassengerCarpoolDetail_JumpToCancelPageEnable ? PassengerCarpoolDetail_JumpToCancelPageEnable : 1;
    }

    /**
     * Unset gives 0.
     */
    public int getPassengerCarpoolDetail_NewStyleEnable() {
        return null != PassengerCarpoolDetail_NewStyleEnable ? PassengerCarpoolDetail_NewStyleEnable : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getPassengerCarpoolDetail_PickUpTimeCalculatedUsingETA() {
        return null != PassengerCarpoolDetail_PickUpTimeCalculatedUsingETA ? PassengerCarpoolDetail_PickUpTimeCalculatedUsingETA : 0;
    }

    /***-意向线路相关策略***/


    public String getPassengerAoi_Station_Recommend_POI() {
        // Default lists only test_1 (0–499).
        if (!TextUtils.isEmpty(PassengerAoi_Station_Recommend_POI)) {
            return PassengerAoi_Station_Recommend_POI;
        }
        return "{\"test_1_start\": 0,\"test_1_end\": 499,\"name\":\"PassengerAoi_Station_Recommend_POI\"}";
    }

    /**
     * Default has only test_1, at -1 to -1, so no value from 0 to 999 is covered.
     */
    public String getPassengerAoi_Sub_Recommend_POI_Home() {
        if (!TextUtils.isEmpty(PassengerAoi_Sub_Recommend_POI_Home)) {
            return PassengerAoi_Sub_Recommend_POI_Home;
        }
        return "{  \"test_1_start\": -1,  \"test_1_end\": -1,  \"name\": \"PassengerAoi_Sub_Recommend_POI_Home\"}";
    }

    /**
     * Same -1-only default as the home variant.
     */
    public String getPassengerAoi_Sub_Recommend_POI_Search() {
        if (!TextUtils.isEmpty(PassengerAoi_Sub_Recommend_POI_Search)) {
            return PassengerAoi_Sub_Recommend_POI_Search;
        }
        return "{    \"test_1_start\": -1, \"test_1_end\": -1,    \"name\": \"PassengerAoi_Sub_Recommend_POI_Search\"}";
    }

    /**
     * 是否开启网约车直跳雷达
     */
    public int getPassengerBook_BookedRideJumpToRadar() {
        // Unset gives 0.
        return null != PassengerBook_BookedRideJumpToRadar ? PassengerBook_BookedRideJumpToRadar : 0;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerCarpoolDetail_ShowDriverWaitingTime() {
        return PassengerCarpoolDetail_ShowDriverWaitingTime != null ? PassengerCarpoolDetail_ShowDriverWaitingTime : 0;
    }
    public int getwait_psg_show_max_wait_minute() {
        // Unset keeps counting for 10 minutes.
        return wait_psg_show_max_wait_minute != null ? wait_psg_show_max_wait_minute : 10;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerCarpoolDetail_ShowPrePayPage() {
        return PassengerCarpoolDetail_ShowPrePayPage != null ? PassengerCarpoolDetail_ShowPrePayPage : 0;
    }
    /**
     * Unset gives 180, the same as the two urge-driver times in the SCTX getters.
     */
    public int getPassengerCarpoolDetail_UrgeDriverLimiteTime() {
        return PassengerCarpoolDetail_UrgeDriverLimiteTime != null ? PassengerCarpoolDetail_UrgeDriverLimiteTime : 180;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerCarpoolDetail_WelfareCenterEnable() {
        return PassengerCarpoolDetail_WelfareCenterEnable != null ? PassengerCarpoolDetail_WelfareCenterEnable : 1;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerCarpoolWaiting_PrePayBubbleEnable() {
        return PassengerCarpoolWaiting_PrePayBubbleEnable != null ? PassengerCarpoolWaiting_PrePayBubbleEnable : 1;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerCarpoolWaiting_PrePayInterceptPopEnable() {
        return PassengerCarpoolWaiting_PrePayInterceptPopEnable != null ? PassengerCarpoolWaiting_PrePayInterceptPopEnable : 0;
    }
    //合乘背景导航1+3
    //{
    //  "test_1_start": 0,
    //  "test_1_end": 499,
    //  "test_2_start": 500,
    //  "test_2_end": 999,
    //  "name": "PassengerCarpool_SCTX_Background_Navi"
    //}
    public String getPassengerCarpool_SCTX_Background_Navi() {
       // Default splits 0–499 and 500–999, matching the layout in the comment above.
       return !TextUtils.isEmpty(PassengerCarpool_SCTX_Background_Navi) ? PassengerCarpool_SCTX_Background_Navi : "{"
               + "  \"test_1_start\": 0,"
               + "  \"test_1_end\": 499,"
               + "  \"test_2_start\": 500,"
               + "  \"test_2_end\": 999,"
               + "  \"name\": \"PassengerCarpool_SCTX_Background_Navi\""
               + "}";
    }
    /**
     * Unset gives 500, the same as the start distance.
     */
    public int getPassengerConfirmArriveEndDistance() {
        return PassengerConfirmArriveEndDistance != null ? PassengerConfirmArriveEndDistance : 500;
    }
    /**
     * Unset gives 500.
     */
    public int getPassengerConfirmArriveStartDistance() {
        return PassengerConfirmArriveStartDistance != null ? PassengerConfirmArriveStartDistance : 500;
    }

    /**
     * Unset gives 0.
     */
    public int getPassengerHome_AllowSecondAdsorption() {
        return PassengerHome_AllowSecondAdsorption != null ? PassengerHome_AllowSecondAdsorption : 0;
    }
    /**
     * Unset gives 15.
     */
    public int getPassengerHome_BeckonCarsRefreshInterval() {
        return PassengerHome_BeckonCarsRefreshInterval != null ? PassengerHome_BeckonCarsRefreshInterval : 15;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerHome_IsUseSematicDescription() {
        return PassengerHome_IsUseSematicDescription != null ? PassengerHome_IsUseSematicDescription : 1;
    }

    /**
     * Returns "" when unset or empty.
     */
    public String getPassengerHome_LocationServiceURL() {
        if(!(TextUtils.isEmpty(PassengerHome_LocationServiceURL))){
            return PassengerHome_LocationServiceURL;
        }
        return "";
    }
    /**
     * Returns "" when unset or empty, like the shared variant.
     */
    public String getPassengerHome_LocationServiceURL_Android() {
        if(!(TextUtils.isEmpty(PassengerHome_LocationServiceURL_Android))){
            return PassengerHome_LocationServiceURL_Android;
        }
        return "";
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerHome_LoopBulletEnable() {
        return PassengerHome_LoopBulletEnable != null ? PassengerHome_LoopBulletEnable : 1;
    }

    //无登录弹窗主题色
    public static class PassengerHome_NoLoginBubbleThemeEntity{
        /**
         * Fields and getters alternate in this class; each getter returns "" for a missing value,
         * so a caller parsing a colour must handle "".
         */
        public String bgImg;
        public String getbgImg() {
            return !TextUtils.isEmpty(bgImg) ? bgImg : "";
        }

        public String buttonBgColor;
        public String getbuttonBgColor() {
            return !TextUtils.isEmpty(buttonBgColor) ? buttonBgColor : "";
        }

        public String buttonTextColor;
        public String getbuttonTextColor() {
            return !TextUtils.isEmpty(buttonTextColor) ? buttonTextColor : "";
        }
    }
    /**
     * Never null; an empty entity returns "" for all three values.
     */
    public PassengerHome_NoLoginBubbleThemeEntity getPassengerHome_NoLoginBubbleTheme() {
        return PassengerHome_NoLoginBubbleTheme != null ? PassengerHome_NoLoginBubbleTheme : new PassengerHome_NoLoginBubbleThemeEntity();
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerHome_OnOffWorkEnable() {
        return PassengerHome_OnOffWorkEnable != null ? PassengerHome_OnOffWorkEnable : 1;
    }
    /**
     * Null gives true.
     */
    public boolean getPassengerHome_station_enable() {
        return PassengerHome_station_enable != null ? PassengerHome_station_enable : true;
    }
    /**
     * Falls back to a fixed custom-scheme route string when unset or "".
     */
    public String getPassengerHome_QuickBusTabLink() {
        if(!(TextUtils.isEmpty(PassengerHome_QuickBusTabLink))){
            return PassengerHome_QuickBusTabLink;
        }
        return "belralor://quickBusRoute";
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerHome_ShareCarCouponMsgEnable() {
        return PassengerHome_ShareCarCouponMsgEnable != null ? PassengerHome_ShareCarCouponMsgEnable : 0;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerHome_ShowPoiLocationDescription() {
        return PassengerHome_ShowPoiLocationDescription != null ? PassengerHome_ShowPoiLocationDescription : 1;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerHome_TaxiCouponMsgEnable() {
        return PassengerHome_TaxiCouponMsgEnable != null ? PassengerHome_TaxiCouponMsgEnable : 0;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerHome_TencentRecommendPoi() {
        return PassengerHome_TencentRecommendPoi != null ? PassengerHome_TencentRecommendPoi : 0;
    }
    /**
     * POI categories that count as search categories on the passenger home map; null when not
     * delivered.
     */
    public List<String> getPassengerHome_search_category() {
        return PassengerHome_search_category;
    }

    /**
     * The default is built with an anonymous ArrayList subclass whose initializer adds one ""; the
     * unmodifiable wrapper makes it read-only.
     */
    public List<String> getPassengerHome_aoi_optimize() {
        return PassengerHome_aoi_optimize != null && !PassengerHome_aoi_optimize.isEmpty() ? PassengerHome_aoi_optimize : Collections.unmodifiableList(new ArrayList<String >(1){
            {
                add("");
            }
        });
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerHome_baiduGeoCodeCustomDirection() {
        return PassengerHome_baiduGeoCodeCustomDirection != null ? PassengerHome_baiduGeoCodeCustomDirection : 0;
    }

    /**
     * Radius list holder; the field keeps its delivered spelling "raduis".
     */
    public static class PassengerHome_baiduGeoCodeSearchOptionEntity{
        public List<Integer> raduis;
        public List<Integer> getraduis() {
            // Null or empty gives the single radius 1000, in a read-only list rebuilt on each
            // call.
            return raduis != null && !raduis.isEmpty() ? raduis : Collections.unmodifiableList(new ArrayList<Integer>(1){
                {
                    add(1000);
                }
            });
        }
    }
    /**
     * Never null; an empty entity yields radius list [1000].
     */
    public PassengerHome_baiduGeoCodeSearchOptionEntity getPassengerHome_baiduGeoCodeSearchOption() {
        return PassengerHome_baiduGeoCodeSearchOption != null ? PassengerHome_baiduGeoCodeSearchOption : new PassengerHome_baiduGeoCodeSearchOptionEntity();
    }
    //拼车station类型
    //{
    //  "test_1_start": 0,
    //  "test_1_end": 499,
    //  "test_2_start": 500,
    //  "test_2_end": 999,
    //  "name": "carpool_station"
    //}
    public String getPassengerHome_carpool_station() {
        // Default splits 0–499 and 500–999 under the name "carpool_station", as in the comment
        // above.
        return !TextUtils.isEmpty(PassengerHome_carpool_station) ? PassengerHome_carpool_station : "{\"test_1_start\":0,"
                + "\"test_1_end\":499,\"test_2_start\":500,\"test_2_end\":999,\"name\":\"carpool_station\"}";
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerHome_compareGeoCodeAndAIDistance() {
        return PassengerHome_compareGeoCodeAndAIDistance != null ? PassengerHome_compareGeoCodeAndAIDistance : 0;
    }
    /**
     * Unset gives 0.
     */
    public int getloc_accuracy_switch() {
        return loc_accuracy_switch != null ? loc_accuracy_switch : 0;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerHome_eta_optimize_switch() {
        return PassengerHome_eta_optimize_switch != null ? PassengerHome_eta_optimize_switch : 0;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerHome_guide_point() {
        return PassengerHome_guide_point != null ? PassengerHome_guide_point : 1;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerHome_is_update_location() {
        return PassengerHome_is_update_location != null ? PassengerHome_is_update_location : 1;
    }
    /**
     * Null or empty gives [0.1] in a read-only list.
     */
    public List<Double> getPassengerHome_limit_eta() {
        return PassengerHome_limit_eta != null && !PassengerHome_limit_eta.isEmpty() ? PassengerHome_limit_eta : Collections.unmodifiableList(new ArrayList<Double>(1){
            {
                add(0.1);
            }
        });
    }
    /**
     * Null or empty gives [6, 8, 9] in a read-only list; a delivered non-empty list replaces all
     * three.
     */
    public List<Integer> getPassengerHome_noPassingRoadLevels() {
        return PassengerHome_noPassingRoadLevels != null && !PassengerHome_noPassingRoadLevels.isEmpty() ? PassengerHome_noPassingRoadLevels : Collections.unmodifiableList(new ArrayList<Integer>(3){
            {
                add(6);
                add(8);
                add(9);
            }
        });
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerHome_open_blank_group() {
        return PassengerHome_open_blank_group != null ? PassengerHome_open_blank_group : 0;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerHome_open_geo_code_smart() {
        return PassengerHome_open_geo_code_smart != null ? PassengerHome_open_geo_code_smart : 1;
    }
    //相识度
    //0.95
    public String getPassengerHome_query_similarity() {
        // Text value; unset or "" gives "0.95", which the caller parses.
        return !TextUtils.isEmpty(PassengerHome_query_similarity) ? PassengerHome_query_similarity : "0.95";
    }
    //是否使用导航点
    //{
    //   "test_1_start": 0,
    //   "test_1_end": 499,
    //   "test_2_start": 500,
    //   "test_2_end": 999,
    //   "name": "use_nav_point"
    //}
    public String getPassengerHome_use_nav_point() {
        // Default splits 0–499 and 500–999 under the name "use_nav_point".
        return !TextUtils.isEmpty(PassengerHome_use_nav_point) ? PassengerHome_use_nav_point : "{"
                + "   \"test_1_start\": 0,"
                + "   \"test_1_end\": 499,"
                + "   \"test_2_start\": 500,"
                + "   \"test_2_end\": 999,"
                + "   \"name\": \"use_nav_point\""
                + " }";
    }
    //{ "test_1_start": 0, "test_1_end": 499,
    // "test_2_start": 500, "test_2_end": 999,
    // "name": "PassengerInviteDriverPickingUp_p" }
    public String getPassengerInviteDriverPickingUp_p() {
        // Default splits 0–499 and 500–999.
        return !TextUtils.isEmpty(PassengerInviteDriverPickingUp_p) ? PassengerInviteDriverPickingUp_p : "{"
                + " \"test_1_start\": 0, \"test_1_end\": 499,"
                + " \"test_2_start\": 500, \"test_2_end\": 999,"
                + " \"name\": \"PassengerInviteDriverPickingUp_p\""
                + " }";
    }
    /**
     * Null gives false.
     */
    public boolean getPassengerMap_Service_Threshold_Switch() {
        return PassengerMap_Service_Threshold_Switch != null ? PassengerMap_Service_Threshold_Switch : false;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerOrderList_RideListAble() {
        return PassengerOrderList_RideListAble != null ? PassengerOrderList_RideListAble : 1;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerRadar_CandidateLinesLimitRequest() {
        return PassengerRadar_CandidateLinesLimitRequest != null ? PassengerRadar_CandidateLinesLimitRequest : 0;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerRadar_HangUpDefaultSelect() {
        return PassengerRadar_HangUpDefaultSelect != null ? PassengerRadar_HangUpDefaultSelect : 0;
    }
    /**
     * Unset gives 90, while the intercity variant defaults to 240.
     */
    public int getPassengerRadar_InnercityDifferOrderTimeAndDepartTime() {
        return PassengerRadar_InnercityDifferOrderTimeAndDepartTime != null ? PassengerRadar_InnercityDifferOrderTimeAndDepartTime : 90;
    }
    /**
     * Unset gives 240, 150 more than the innercity default.
     */
    public int getPassengerRadar_IntercityDifferOrderTimeAndDepartTime() {
        return PassengerRadar_IntercityDifferOrderTimeAndDepartTime != null ? PassengerRadar_IntercityDifferOrderTimeAndDepartTime : 240;
    }
    /**
     * Unset gives 0, while the home-page loop switch defaults to 1.
     */
    public int getPassengerRadar_LoopBulletEnable() {
        return PassengerRadar_LoopBulletEnable != null ? PassengerRadar_LoopBulletEnable : 0;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerRadar_OpenWechatNotification() {
        return PassengerRadar_OpenWechatNotification != null ? PassengerRadar_OpenWechatNotification : 1;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerRadar_PassengerPrePayForceEnable() {
        return PassengerRadar_PassengerPrePayForceEnable != null ? PassengerRadar_PassengerPrePayForceEnable : 0;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerRadar_QuickBusCardGuideEnable() {
        return PassengerRadar_QuickBusCardGuideEnable != null ? PassengerRadar_QuickBusCardGuideEnable : 1;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerRadar_QuickBusPopGuideEnable() {
        return PassengerRadar_QuickBusPopGuideEnable != null ? PassengerRadar_QuickBusPopGuideEnable : 1;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerRadar_QuickPaymentEnable() {
        return PassengerRadar_QuickPaymentEnable != null ? PassengerRadar_QuickPaymentEnable : 0;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerRadar_ReserveEducationEnable() {
        return PassengerRadar_ReserveEducationEnable != null ? PassengerRadar_ReserveEducationEnable : 0;
    }
    /**
     * Unset gives 1.
     */
    public int getPassengerRadar_SimultaneousCallShowCouponEnable() {
        return PassengerRadar_SimultaneousCallShowCouponEnable != null ? PassengerRadar_SimultaneousCallShowCouponEnable : 1;
    }
    /**
     * Unset gives 10.
     */
    public int getPassengerRadar_ThanksFeePopTime() {
        return PassengerRadar_ThanksFeePopTime != null ? PassengerRadar_ThanksFeePopTime : 10;
    }
    /**
     * Unset gives 180.
     */
    public int getPassengerSCTX_CarpoolDetail_UrgeDriverTime() {
        return PassengerSCTX_CarpoolDetail_UrgeDriverTime != null ? PassengerSCTX_CarpoolDetail_UrgeDriverTime : 180;
    }
    /**
     * Never null; an empty entity yields open 0, end_distance 150 and timer 15.
     */
    public PassengerSCTX_EtaCompensativeEntity getPassengerSCTX_EtaCompensative() {
        return PassengerSCTX_EtaCompensative != null ? PassengerSCTX_EtaCompensative : new PassengerSCTX_EtaCompensativeEntity();
    }
    /**
     * Unset gives 180, the same as the carpool-detail urge time.
     */
    public int getPassengerSCTX_RefreshRoute_UrgeDriverTime() {
        return PassengerSCTX_RefreshRoute_UrgeDriverTime != null ? PassengerSCTX_RefreshRoute_UrgeDriverTime : 180;
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerSCTX_ShowRouteTrafficLight() {
        return PassengerSCTX_ShowRouteTrafficLight != null ? PassengerSCTX_ShowRouteTrafficLight : 0;
    }
    /**
     * Never null; an empty entity returns the shared empty list for both kinds.
     */
    public PassengerSub_Aoi_Kinds_OptionEntity getPassengerSub_Aoi_Kinds_Option() {
        return PassengerSub_Aoi_Kinds_Option != null ? PassengerSub_Aoi_Kinds_Option : new PassengerSub_Aoi_Kinds_OptionEntity();
    }
    /**
     * Never null; an empty entity yields open 1, end_distance 200 and timer 10.
     */
    public PassengerTXSCTX_EtaCompensativeEntity getPassengerTXSCTX_EtaCompensative() {
        return PassengerTXSCTX_EtaCompensative != null ? PassengerTXSCTX_EtaCompensative : new PassengerTXSCTX_EtaCompensativeEntity();
    }
    /**
     * Unset gives 0.
     */
    public int getPassengerTaxiDetail_NewStyleEnable() {
        return PassengerTaxiDetail_NewStyleEnable != null ? PassengerTaxiDetail_NewStyleEnable : 0;
    }
    /**
     * Unset gives 0.
     */
    public int getPay_CalculateOrderChargeLimitRequest() {
        return Pay_CalculateOrderChargeLimitRequest != null ? Pay_CalculateOrderChargeLimitRequest : 0;
    }

    /**
     * Unset gives 0; any delivered value other than 1 also passes through unchanged.
     */
    public int getisGotoThreshPayDialogPage() {
        return isGotoThreshPayDialogPage != null ? isGotoThreshPayDialogPage : 0;
    }

    /**
     * Returns the raw field, null when unset, with no default.
     */
    public String getrecord_oboe_config() {
        return record_oboe_config;
    }
    /**
     * Returns the raw field, null when unset.
     */
    public String getrecord_tracker_config() {
        return record_tracker_config;
    }
    /**
     * Unset gives 0.
     */
    public int getenableDNSForCloudAPI() {
        return enableDNSForCloudAPI != null ? enableDNSForCloudAPI : 0;
    }
    /**
     * Never null; an empty entity yields source types "5","6","9","10" for both points, limit 60
     * and walk 30.
     */
    public Passenger_PlaceOrder_Point_OptimizeEntity getPassenger_PlaceOrder_Point_Optimize() {
        return Passenger_PlaceOrder_Point_Optimize != null ? Passenger_PlaceOrder_Point_Optimize : new Passenger_PlaceOrder_Point_OptimizeEntity();
    }
    /**
     * Unset gives 0.
     */
    public int getPassenger_SCTX_ETA_Control() {
        return Passenger_SCTX_ETA_Control != null ? Passenger_SCTX_ETA_Control : 0;
    }
    /**
     * Unset gives 0.
     */
    public int getPassenger_SCTX_Route_Lite() {
        return Passenger_SCTX_Route_Lite != null ? Passenger_SCTX_Route_Lite : 0;
    }
    /**
     * Never null; an empty entity yields the seven QPS defaults, from 60 to 90.
     */
    public Passenger_Service_QPS_Threshold_ConfigurationEntity getPassenger_Service_QPS_Threshold_Configuration() {
        return Passenger_Service_QPS_Threshold_Configuration != null ? Passenger_Service_QPS_Threshold_Configuration : new Passenger_Service_QPS_Threshold_ConfigurationEntity();
    }

    //搜索主推布局-（顶部主卡片+二级导航卡片），当value=1，则为顶部主卡片+二级导航卡片样式
    //{
    //  "test_1_start": 0,
    //  "test_1_end": 499,
    //  "test_2_start": 500,
    //  "test_2_end": 999,
    //  "name": "Passenger_order_searchUid_navi"
    //}
    public String getPassenger_order_searchUid_navi() {
        // Default splits 0–499 and 500–999.
        return !TextUtils.isEmpty(Passenger_order_searchUid_navi) ? Passenger_order_searchUid_navi : "{\n"
                + "  \"test_1_start\": 0,\n"
                + "  \"test_1_end\": 499,\n"
                + "  \"test_2_start\": 500,\n"
                + "  \"test_2_end\": 999,\n"
                + "  \"name\": \"Passenger_order_searchUid_navi\"\n"
                + "}";
    }
    //灰度-乘客端语义搜索的二次精搜服务（选点场景下使用）
    public int getPassenger_tx_search_web_service_switch() {
        // Unset gives 1.
        return Passenger_tx_search_web_service_switch != null ? Passenger_tx_search_web_service_switch : 1;
    }
    /**
     * Unset gives 0.
     */
    public int getPatchTSSwitch() {
        return PatchTSSwitch != null ? PatchTSSwitch : 0;
    }

    /**
     * Unset gives 1.
     */
    public int getTTS_Audio_type() {
        return TTS_Audio_type != null ? TTS_Audio_type : 1;
    }

    /**
     * Default splits 0–499 and 500–999, joined with explicit "\n" pieces.
     */
    public String getTTS_Audio_Playtype() {
        if (!TextUtils.isEmpty(TTS_Audio_Playtype)) {
            return TTS_Audio_Playtype;
        } else {
            return     "{"+"\n"+
                       "  \"test_1_start\": 0,"+"\n"+
                       "  \"test_1_end\": 499,"+"\n"+
                       "  \"test_2_start\": 500,"+"\n"+
                       "  \"test_2_end\": 999,"+"\n"+
                       "  \"name\": \"TTS_Audio_Playtype\""+"\n"+
                       "}";
        }

    }
    /**
     * Unset gives 0.
     */
    public int getSetMaximumConcurrentRequests() {
        return SetMaximumConcurrentRequests != null ? SetMaximumConcurrentRequests : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getSystemLocReplaceBaiduLocEnable() {
        return SystemLocReplaceBaiduLocEnable != null ? SystemLocReplaceBaiduLocEnable : 0;
    }

    /**
     * Null gives false.
     */
    public boolean getRequestPriorityEnable() {
        return RequestPriorityEnable != null ? RequestPriorityEnable : false;
    }

    /**
     * Unset gives 0.
     */
    public int getStartUmengInMain() {
        return StartUmengInMain != null ? StartUmengInMain : 0;
    }

    /**
     * Default puts 0–999 in test_1.
     */
    public String getTencentOrderIMExperiment(){
        if (!TextUtils.isEmpty(TencentOrderIMExperiment )) {
            return TencentOrderIMExperiment ;
        } else {
            return "{\n" +
                    "  \"test_1_start\": 0,\n" +
                    "  \"test_1_end\": 999,\n" +
                    "  \"test_2_start\": -1,\n" +
                    "  \"test_2_end\": -1,\n" +
                    "  \"name\": \"TencentOrderIMExperiment\"\n" +
                    "}";
        }
    }

    /**
     * Unset gives 1.
     */
    public int getTencentOrderIMSwitch(){
        return TencentOrderIMSwitch != null ? TencentOrderIMSwitch : 1;
    }

    /**
     * Unset gives eight comma-separated single characters; the caller splits the text.
     */
    public String getTencent_CID_Config() {
        if (!TextUtils.isEmpty(Tencent_CID_Config)) {
            return Tencent_CID_Config;
        } else {
            return "0,2,4,6,8,a,c,e";
        }
    }

    /**
     * Null gives true, so updates stay enabled unless false is delivered.
     */
    public boolean getRhea_update_enable() {
        return Rhea_update_enable != null ? Rhea_update_enable : true;
    }

    /**
     * The taxi station flags below all default to true, matching the carpool station flags.
     */
    public boolean getTaxi_station_search_enable() {
        return Taxi_station_search_enable != null ? Taxi_station_search_enable : true;
    }
    /**
     * Null gives true.
     */
    public boolean getTaxi_station_recommend_enable() {
        return Taxi_station_recommend_enable != null ? Taxi_station_recommend_enable : true;
    }
    /**
     * Null gives true.
     */
    public boolean getTaxi_station_history_enable() {
        return Taxi_station_history_enable != null ? Taxi_station_history_enable : true;
    }
    /**
     * Null gives true.
     */
    public boolean getTaxi_station_drag_enable() {
        return Taxi_station_drag_enable != null ? Taxi_station_drag_enable : true;
    }
    /**
     * Null gives true.
     */
    public boolean getTaxiOrderDetail_taxi_station_enable() {
        return TaxiOrderDetail_taxi_station_enable != null ? TaxiOrderDetail_taxi_station_enable : true;
    }

    /**
     * Null gives true.
     */
    public boolean getShareCar_driver_aoi_search_enable() {
        return ShareCar_driver_aoi_search_enable != null ? ShareCar_driver_aoi_search_enable : true;
    }

    /**
     * Default puts 0–999 under test_2 with the name "taxi_carpool_station".
     */
    public String getTaxiDetail_taxi_carpool_station() {
        if (!TextUtils.isEmpty(TaxiDetail_taxi_carpool_station)) {
            return TaxiDetail_taxi_carpool_station;
        } else {
            return "{  \"test_1_start\": -1,  \"test_1_end\": -1,  \"test_2_start\": 0,  \"test_2_end\": 999,  \"name\": \"taxi_carpool_station\"}";
        }
    }

    /**
     * Never null; an empty entity returns a fixed comma-separated module list for each status.
     */
    public TaxiDetail_OrderStatusSortedFuncListEntity getTaxiDetail_OrderStatusSortedFuncList() {
        return TaxiDetail_OrderStatusSortedFuncList != null ? TaxiDetail_OrderStatusSortedFuncList : new TaxiDetail_OrderStatusSortedFuncListEntity();
    }

    /**
     * Unset gives 12.
     */
    public int getSetting_RidehisRuration() {
        return Setting_RidehisRuration != null ? Setting_RidehisRuration : 12;
    }

    /**
     * Unset gives 1.
     */
    public int getSetting_CarLifeEnable() {
        return Setting_CarLifeEnable != null ? Setting_CarLifeEnable : 1;
    }

    /**
     * Never null; an empty entity yields three fixed tip lines.
     */
    public Setting_ChangePhoneTipsEntity getSetting_ChangePhoneTips() {
        return Setting_ChangePhoneTips != null ? Setting_ChangePhoneTips : new Setting_ChangePhoneTipsEntity();
    }

    /**
     * Default has three groups: 0–249, 250–499 and 500–999, that is 250, 250 and 500 values.
     */
    public String getRhea_PassengerDetail_StationGuide(){
        if (!TextUtils.isEmpty(Rhea_PassengerDetail_StationGuide)) {
            return Rhea_PassengerDetail_StationGuide;
        } else {
            return "{  \"test_1_start\": 0,  \"test_1_end\": 249,  \"test_2_start\": 250,  \"test_2_end\": 499,  \"test_3_start\": 500,  \"test_3_end\": 999,  \"name\": \"Rhea_PassengerDetail_StationGuide\"}";
        }
    }

    /**
     * Default puts 0–999 in test_1.
     */
    public String getRhea_PlaceOrderConversionGray_d() {
        if (!TextUtils.isEmpty(Rhea_PlaceOrderConversionGray_d)) {
            return Rhea_PlaceOrderConversionGray_d;
        } else {
            return
                   "{"+"\n"+
                   "  \"test_1_start\": 0,"+"\n"+
                   "  \"test_1_end\": 999,"+"\n"+
                   "  \"test_2_start\": -1,"+"\n"+
                   "  \"test_2_end\": -1,"+"\n"+
                   "  \"name\": \"Rhea_PlaceOrderConversionGray_d\""+"\n"+
                   "}";

        }
    }
    /**
     * Unset gives 1.
     */
    public int getShakeFunctionTimeConfig(){
        return ShakeFunctionTimeConfig!=null?ShakeFunctionTimeConfig:1;
    }

    /**
     * Unset gives 16.
     */
    public int getShakeFunctionAccelerationConfig(){
        return ShakeFunctionAccelerationConfig!=null?ShakeFunctionAccelerationConfig:16;
    }

    /**
     * Unset gives 0.
     */
    public int getSetting_PersonalInfoExportEnable(){
        return Setting_PersonalInfoExportEnable!=null?Setting_PersonalInfoExportEnable:0;
    }

    /**
     * Unset gives 2.
     */
    public int getSctxHistoryTrackOption(){
        return SctxHistoryTrackOption!=null?SctxHistoryTrackOption:2;
    }

    /**
     * Unset gives 0.
     */
    public int getSafeCenter_EpidemicEnable() {
        return SafeCenter_EpidemicEnable != null ? SafeCenter_EpidemicEnable : 0;
    }

    /**
     * Unset gives 0, the same as the passenger route style below.
     */
    public int getSCDriverRouteStyleStrategy() {
        return SCDriverRouteStyleStrategy != null ? SCDriverRouteStyleStrategy : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getSCPassengerRouteStyleStrategy() {
        return SCPassengerRouteStyleStrategy != null ? SCPassengerRouteStyleStrategy : 0;
    }

    /**
     * Default splits 0–299 and 300–999 and ends with a newline.
     */
    public String getSCTX_POINAIV() {
        if (!TextUtils.isEmpty(SCTX_POINAIV)) {
            return SCTX_POINAIV;
        } else {
            return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 299,\n  \"test_2_start\": 300,\n  \"test_2_end\": 999,\n  \"name\": \"SCTX_POINAIV\"\n}\n";
        }
    }

    /**
     * Null gives a typed immutable empty list; a delivered empty list is returned unchanged.
     */
    public List<SideMenuEntity> getSideMenuNewDriver(){
        return SideMenuNewDriver != null ? SideMenuNewDriver : Collections.<SideMenuEntity>emptyList();
    }

    /**
     * Unset gives 3, while the "New" variant below defaults to 1000.
     */
    public int getSensorAcceleration() {
        return SensorAcceleration != null ? SensorAcceleration : 3;
    }

    /**
     * Unset gives 1000.
     */
    public int getSensorAccelerationNew() {
        return SensorAccelerationNew != null ? SensorAccelerationNew : 1000;
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getRoutePlanConfig() {
        if (!TextUtils.isEmpty(RoutePlanConfig)) {
            return RoutePlanConfig;
        } else {
            return "{   \"test_1_start\": 0,   \"test_1_end\": 499,   \"test_2_start\": 500,   \"test_2_end\": 999,   \"name\": \"RoutePlanConfig\" }";
        }

    }

    /**
     * Unset gives 24, the same default as the phone-state dialog interval.
     */
    public int getReadLocationIntervalTime(){
        return ReadLocationIntervalTime != null ? ReadLocationIntervalTime : 24;
    }

    /**
     * Unset gives 10.
     */
    public int getRadiusChangeRange() {
        return RadiusChangeRange != null ? RadiusChangeRange : 10;
    }

    /**
     * Unset gives 0.
     */
    public int getPoiAdsorptionInCache() {
        return PoiAdsorptionInCache != null ? PoiAdsorptionInCache : 0;
    }

    /**
     * Unset gives 1.
     */
    public int getRecommendPointAdsorbLogicDecisionRight() {
        return RecommendPointAdsorbLogicDecisionRight != null ? RecommendPointAdsorbLogicDecisionRight : 1;
    }

    /**
     * Unset gives 2.
     */
    public int getRequestRecommendMaxCount() {
        return RequestRecommendMaxCount != null ? RequestRecommendMaxCount : 2;
    }

    /**
     * Unset gives 5, while the other platform's threshold defaults to 2.
     */
    public int getRecord_FFT_Android_Threshold_Value() {
        return Record_FFT_Android_Threshold_Value != null ? Record_FFT_Android_Threshold_Value : 5;
    }

    /**
     * Unset gives 2.
     */
    public int getRecord_FFT_iOS_Threshold_Value() {
        return Record_FFT_iOS_Threshold_Value != null ? Record_FFT_iOS_Threshold_Value : 2;
    }

    /**
     * Unset gives 0.
     */
    public int getSensorControllerAndroid() {
        return SensorControllerAndroid != null ? SensorControllerAndroid : 0;
    }

    /**
     * Unset gives 15.
     */
    public int getSensorSensitive() {
        return SensorSensitive != null ? SensorSensitive : 15;
    }
    /**
     * Default splits 0–199 and 200–999; the _d variant below has the same numbers with newlines
     * and its own name.
     */
    public String getRhea_DriverNegotiateTimePopup() {
        if (!TextUtils.isEmpty(Rhea_DriverNegotiateTimePopup)) {
            return Rhea_DriverNegotiateTimePopup;
        } else {
            return "{ \"test_1_start\": 0, \"test_1_end\": 199, \"test_2_start\": 200, \"test_2_end\": 999, \"name\": \"Rhea_DriverNegotiateTimePopup\" }";
        }
    }

    /**
     * Same split as the key above, so both keys fall into matching groups when unset.
     */
    public String getRhea_DriverNegotiateTimePopup_d() {
        if (!TextUtils.isEmpty(Rhea_DriverNegotiateTimePopup_d)) {
            return Rhea_DriverNegotiateTimePopup_d;
        } else {
            return "{\n\"test_1_start\": 0,\n\"test_1_end\": 199,\n\"test_2_start\": 200,\n\"test_2_end\": 999,\n\"name\": \"Rhea_DriverNegotiateTimePopup_d\"\n}";
        }
    }

    /**
     * Default puts 0–999 in test_1, with the name "PassengerOrderModify_p" lacking the Rhea_
     * prefix.
     */
    public String getRhea_PassengerOrderModify_p() {
        if (!TextUtils.isEmpty(Rhea_PassengerOrderModify_p)) {
            return Rhea_PassengerOrderModify_p;
        } else {
            return "{ \"test_1_start\": 0, \"test_1_end\": 999, \"test_2_start\": -1, \"test_2_end\": -1, \"name\": \"PassengerOrderModify_p\" }";
        }
    }

    /**
     * Default puts 0–999 in test_1.
     */
    public String getRhea_PassengerChangeStartTime() {
        if (!TextUtils.isEmpty(Rhea_PassengerChangeStartTime)) {
            return Rhea_PassengerChangeStartTime;
        } else {
            return "{\"test_1_start\": 0, \"test_1_end\": 999, \"test_2_start\": -1, \"test_2_end\": -1, \"name\": \"Rhea_PassengerChangeStartTime\"}";
        }
    }

    /**
     * Default splits 0–499 and 500–999, indented with tab characters.
     */
    public String getRhea_PassengerOrderRemarkStyle() {
        if (!TextUtils.isEmpty(Rhea_PassengerOrderRemarkStyle)) {
            return Rhea_PassengerOrderRemarkStyle;
        } else {
            return "{\n" +
                    "\t\"test_1_start\": 0,\n" +
                    "\t\"test_1_end\": 499,\n" +
                    "\t\"test_2_start\": 500,\n" +
                    "\t\"test_2_end\": 999,\n" +
                    "\t\"name\": \"Rhea_PassengerOrderRemarkStyle\"\n" +
                    "}";
        }
    }

    /**
     * Default puts 0–999 under test_2.
     */
    public String getRhea_PassengerAddSortType() {
        if (!TextUtils.isEmpty(Rhea_PassengerAddSortType)) {
            return Rhea_PassengerAddSortType;
        } else {
            return "{ \"test_1_start\": -1, \"test_1_end\": -1, \"test_2_start\": 0, \"test_2_end\": 999, \"name\": \"Rhea_PassengerAddSortType\" }";
        }
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getRhea_PassengerBook_PlaceOrderDuration() {
        if (!TextUtils.isEmpty(Rhea_PassengerBook_PlaceOrderDuration)) {
            return Rhea_PassengerBook_PlaceOrderDuration;
        } else {
            return "{  \"test_1_start\": 0,  \"test_1_end\": 499,  \"test_2_start\": 500,  \"test_2_end\": 999,  \"name\": \"Rhea_PassengerBook_PlaceOrderDuration\"}";
        }
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getRhea_DriverDetail_SlideGuide() {
        if (!TextUtils.isEmpty(Rhea_DriverDetail_SlideGuide)) {
            return Rhea_DriverDetail_SlideGuide;
        } else {
            return "{\n\"test_1_start\": 0,\n\"test_1_end\": 499,\n\"test_2_start\": 500,\n\"test_2_end\": 999,\n\"name\": \"Rhea_DriverDetail_SlideGuide\"\n}";
        }
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getRhea_DriverOrderWeeklyCardShow() {
        if (!TextUtils.isEmpty(Rhea_DriverOrderWeeklyCardShow)) {
            return Rhea_DriverOrderWeeklyCardShow;
        } else {
            return "{ \"test_1_start\": 0, \"test_1_end\": 499, \"test_2_start\": 500, \"test_2_end\": 999, \"name\": \"Rhea_DriverOrderWeeklyCardShow\"}";
        }
    }

    /**
     * Default splits 0–99 and 100–999, so the first group holds 100 of the 1000 values and the
     * second 900.
     */
    public String getRhea_InnerAutoBidMultiRideGray_d() {
        if (!TextUtils.isEmpty(Rhea_InnerAutoBidMultiRideGray_d)) {
            return Rhea_InnerAutoBidMultiRideGray_d;
        } else {
            return "{\n" +
                    "  \"test_1_start\": 0,\n" +
                    "  \"test_1_end\": 99,\n" +
                    "  \"test_2_start\": 100,\n" +
                    "  \"test_2_end\": 999,\n" +
                    "  \"name\": \"Rhea_InnerAutoBidMultiRideGray_d\"\n" +
                    "}";
        }
    }

    /**
     * Default puts 0–999 in test_1.
     */
    public String getRhea_AutoBidOrderCommentGray_d() {
        if (!TextUtils.isEmpty(Rhea_AutoBidOrderCommentGray_d)) {
            return Rhea_AutoBidOrderCommentGray_d;
        } else {
            return "{ \"test_1_start\": 0, \"test_1_end\":999, \"test_2_start\": -1, \"test_2_end\": -1, \"name\": \"Rhea_AutoBidOrderCommentGray_d\" }";
        }
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getRhea_EndPointStrengThening() {
        if (!TextUtils.isEmpty(Rhea_EndPointStrengThening)) {
            return Rhea_EndPointStrengThening;
        } else {
            return "{\"test_1_start\": 0,\"test_1_end\": 499,\"test_2_start\": 500,\"test_2_end\": 999,\"name\": \"Rhea_EndPointStrengThening\"}";
        }
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getRhea_ButtonOptimization() {
        if (!TextUtils.isEmpty(Rhea_ButtonOptimization)) {
            return Rhea_ButtonOptimization;
        } else {
            return "{\"test_1_start\": 0,\"test_1_end\": 499,\"test_2_start\": 500,\"test_2_end\": 999,\"name\":\"Rhea_ButtonOptimization\"}";
        }
    }

    /**
     * Default has three groups: 0–299, 300–599 and 600–999; the passenger variant below uses the
     * same numbers.
     */
    public String getRhea_DrLiveActivity() {
        if (!TextUtils.isEmpty(Rhea_DrLiveActivity)) {
            return Rhea_DrLiveActivity;
        } else {
            return "{\"test_1_start\": 0,\"test_1_end\": 299,\"test_2_start\": 300,\"test_2_end\": 599,\"test_3_start\": 600,\"test_3_end\": 999,\"name\":\"Rhea_DrLiveActivity\"}";
        }
    }

    /**
     * Same three-group split as the driver variant.
     */
    public String getRhea_PaLiveActivity() {
        if (!TextUtils.isEmpty(Rhea_PaLiveActivity)) {
            return Rhea_PaLiveActivity;
        } else {
            return "{\"test_1_start\": 0,\"test_1_end\": 299,\"test_2_start\": 300,\"test_2_end\": 599,\"test_3_start\": 600,\"test_3_end\": 999,\"name\":\"Rhea_PaLiveActivity\"}";
        }
    }

    /**
     * Default puts 0–999 in test_1.
     */
    public String getRhea_DriverOrderFliter_d() {
        if (!TextUtils.isEmpty(Rhea_DriverOrderFliter_d)) {
            return Rhea_DriverOrderFliter_d;
        } else {
            return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"Rhea_DriverOrderFliter_d\"\n}";
        }
    }

    /**
     * Default splits 0–299 and 300–999.
     */
    public String getRhea_OrderRemindSettingConfig() {
        if (!TextUtils.isEmpty(Rhea_OrderRemindSettingConfig)) {
            return Rhea_OrderRemindSettingConfig;
        } else {
            return "{ \"test_1_start\": 0, \"test_1_end\": 299, \"test_2_start\": 300, \"test_2_end\": 999, \"name\": \"Rhea_OrderRemindSettingConfig\" }";
        }
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getRhea_PackDetailIMConfig() {
        if (!TextUtils.isEmpty(Rhea_PackDetailIMConfig)) {
            return Rhea_PackDetailIMConfig;
        } else {
            return "{ \"test_1_start\": 0, \"test_1_end\": 499, \"test_2_start\": 500, \"test_2_end\": 999, \"name\": \"Rhea_PackDetailIMConfig\" }";
        }
    }

    /**
     * Unset gives 120.
     */
    public  int getPlutoEventPostInterval(){
        return  PlutoEventPostInterval!=null? PlutoEventPostInterval :120;
    }
    /**
     * Unset gives 1.
     */
    public  int getPluto_memory_bp_cleaning(){
        return  Pluto_memory_bp_cleaning!=null? Pluto_memory_bp_cleaning :1;
    }
    /**
     * Never null; an empty entity yields maxUploadMB 1.
     */
    public PlutoConfigEntity getPlutoConfig(){
        return  PlutoConfig!=null?PlutoConfig:new PlutoConfigEntity();
    }

	/**
	 * Unset gives 0; the three Time*Strategy getters all default off.
	 */
	public int getTimeInnerStrategySwitch() {
		return null != TimeInnerStrategySwitch ? TimeInnerStrategySwitch : 0;
	}

	/**
	 * Unset gives 0.
	 */
	public int getTimeInterEarlyStrategySwtich() {
		return null != TimeInterEarlyStrategySwtich ? TimeInterEarlyStrategySwtich : 0;
	}

	/**
	 * Unset gives 0.
	 */
	public int getTimeInterStrategySwitch() {
		return null != TimeInterStrategySwitch ? TimeInterStrategySwitch : 0;
	}

	/**
	 * Unset gives 1.
	 */
	public int getTrackRepetitionParamSwitch() {
		return null != TrackRepetitionParamSwitch ? TrackRepetitionParamSwitch : 1;
	}

	/**
	 * Unset gives 1.
	 */
	public int getTravelRecordingProtection_UseNewRecordButtonStyle() {
		return null != TravelRecordingProtection_UseNewRecordButtonStyle ? TravelRecordingProtection_UseNewRecordButtonStyle : 1;
	}

	/**
	 * Default splits 0–499 and 500–999.
	 */
	public String getTxWebServiceEnable() {
		return !TextUtils.isEmpty(TxWebServiceEnable) ? TxWebServiceEnable : "{\n" +
				"  \"test_1_start\": 0,\n" +
				"  \"test_1_end\": 499,\n" +
				"  \"test_2_start\": 500,\n" +
				"  \"test_2_end\": 999,\n" +
				"  \"name\": \"TxWebServiceEnable\"\n" +
				"}";
	}

	/**
	 * Unset gives 0.
	 */
	public int getUniversalLinksFixEnable() {
		return null != UniversalLinksFixEnable ? UniversalLinksFixEnable : 0;
	}

	/**
	 * Unset gives 30, the same as the file time limit below.
	 */
	public int getUploadRecordDataInterval() {
		return null != UploadRecordDataInterval ? UploadRecordDataInterval : 30;
	}

	/**
	 * Unset gives 30.
	 */
	public int getUploadRecordFileTimeLimit() {
		return null != UploadRecordFileTimeLimit ? UploadRecordFileTimeLimit : 30;
	}

	/**
	 * The default is HTML with inline styles and anchor tags, so it has to be rendered as HTML;
	 * shown as plain text, the tags would appear.
	 */
	public String getUserAgreeHtml() {
		return !TextUtils.isEmpty(UserAgreeHtml) ? UserAgreeHtml : "<p style='font-size:12px;color:#292D39;margin:0px'" +
				">为更好保护您的权益以及履行监管要求，在使用畅行平台App前，请您认真阅读<b><a href='https://www.carpool-app" +
				".example/public/lawrules/index.html?type=1'>《隐私政策》</a>、<a href='https://www.carpool-app" +
				".example/public/lawrules/index.html?type=2'>《注册协议》</a>及<a href='https://www.carpool-app" +
				".example/public/lawrules/index.html?type=3'>《合乘协议》</a>。当您点击“同意”按钮，即表示您已经阅读、理解并同意该条款，该条款将构成对您具有法律约束力的文件。</b></p>" +
				" <p style='font-size:8px;margin:0px' /> <p style='font-size:12px;color:#292D39;margin:0px'>1、保护用户隐私是畅行平台的一项基本政策，畅行平台已使用符合业界标准的安全防护措施保护您的个人信息。未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。当您使用一些功能服务时，我们可能会在获得您的明示同意后，从授权第三方获取、共享或向其提供信息，您可阅读<b><a href='https://web.rideshare-app.example/web/baseh5/go/code/1k2BH'>《畅行平台接入第三方目录》</a></b>、<b><a href='https://www.carpool-app.example/public/lawrules/index.html?type=1'>《隐私政策》</a></b>、授权弹窗页等充分了解信息，请在使用前查阅上述清单及权限申请情况。 </p> <p style='font-size:8px;margin:0px' /> <p style='font-size:12px;color:#292D39;margin:0px'>2、基于您的授权，我们可能会申请和使用您的存储权限，用于下载及缓存相关文件，位置权限，以便您不需要手动输入地理坐标即可获取相关的服务以及提供安全保障（包括但不限于司乘同显、安全护航等）；设备信息，用于推送和安全风控；消息通知权限，用于通知车辆到达等重要消息。 </p> <p style='font-size:8px;margin:0px' /> <p style='font-size:12px;color:#292D39;margin:0px'>3、上述权限以及摄像头、麦克风等权限均不会默认或者强制开启收集信息。</p> <p style='font-size:8px;margin:0px' /> <p style='font-size:12px;color:#292D39;margin:0px'>为保障您能够正常使用畅行平台基本业务功能（即出租车、顺风车信息服务业务），我们将会在您授权同意后主要收集您的手机号、行程信息、位置信息等必要个人信息。</p>";
	}

	/**
	 * Unset or "" gives a fixed 14-digit string.
	 */
	public String getUserAgreeUpdateDate() {
		return !TextUtils.isEmpty(UserAgreeUpdateDate) ? UserAgreeUpdateDate : "20201010175000";
	}

	/**
	 * Unset or "" gives a fixed dotted string.
	 */
	public String getUserAgreeVersion() {
		return !TextUtils.isEmpty(UserAgreeVersion) ? UserAgreeVersion : "8.10.20";
	}

	/**
	 * Text value; unset gives "0.5", which callers parse.
	 */
	public String getVaildExposeShowRate() {
		return !TextUtils.isEmpty(VaildExposeShowRate) ? VaildExposeShowRate : "0.5";
	}

	/**
	 * Unset gives 0.
	 */
	public int getVisualTrakingEnable() {
		return null != VisualTrakingEnable ? VisualTrakingEnable : 0;
	}

	/**
	 * Default splits 0–499 and 500–999.
	 */
	public String getVoiceCallNewRingEnable() {
		return !TextUtils.isEmpty(VoiceCallNewRingEnable) ? VoiceCallNewRingEnable : "{\n" +
				"  \"test_1_start\": 0,\n" +
				"  \"test_1_end\": 499,\n" +
				"  \"test_2_start\": 500,\n" +
				"  \"test_2_end\": 999,\n" +
				"  \"name\": \"VoiceCallNewRingEnable\"\n" +
				"}";
	}

	/**
	 * Unset gives 1.
	 */
	public int getWalletFinanceEnable() {
		return null != WalletFinanceEnable ? WalletFinanceEnable : 1;
	}

	/**
	 * Unset gives 0.
	 */
	public int getWallet_BankCardOcrEnable() {
		return null != Wallet_BankCardOcrEnable ? Wallet_BankCardOcrEnable : 0;
	}

	/**
	 * Unset gives 1.
	 */
	public int getWallet_BankCardVerifyEnable() {
		return null != Wallet_BankCardVerifyEnable ? Wallet_BankCardVerifyEnable : 1;
	}

	/**
	 * The check is inverted: null or empty builds six fixed names in a read-only list, otherwise
	 * the delivered list is returned.
	 */
	public List<String> getWebView_JSBridgeHostBlockWhiteList() {
		if (WebView_JSBridgeHostBlockWhiteList == null || WebView_JSBridgeHostBlockWhiteList.isEmpty()) {
			List<String> defaultList = new ArrayList<>(6);
			defaultList.add("belralor");
			defaultList.add("evterix");
			defaultList.add("dida-pinche");
			defaultList.add("didataxi");
			defaultList.add("alipay");
			defaultList.add("tenpay");
			return Collections.unmodifiableList(defaultList);
		} else {
			return WebView_JSBridgeHostBlockWhiteList;
		}

	}

	/**
	 * Default puts 0–999 under test_2.
	 */
	public String getantiCheatingTest() {
		return !TextUtils.isEmpty(antiCheatingTest) ? antiCheatingTest : "{\n" +
				"  \"test_1_start\": -1,\n" +
				"  \"test_1_end\": -1,\n" +
				"  \"test_2_start\": 0,\n" +
				"  \"test_2_end\": 999,\n" +
				"  \"name\": \"antiCheatingTest\"\n" +
				"}";
	}

	/**
	 * Unset gives 0.
	 */
	public int getanti_accessibilityEnable() {
		return null != anti_accessibilityEnable ? anti_accessibilityEnable : 0;
	}

	/**
	 * Unset gives 1.
	 */
	public int getappStartupOptimizationSwitch() {
		return null != appStartupOptimizationSwitch ? appStartupOptimizationSwitch : 1;
	}

	/**
	 * Unset gives 0, matching the older location-compliance collect default.
	 */
	public int getapp_tracker_collect_location() {
		return null != app_tracker_collect_location ? app_tracker_collect_location : 0;
	}

	/**
	 * Unset gives 15, matching the older compliance locationFrequency default.
	 */
	public int getapp_tracker_location_frequency() {
		return null != app_tracker_location_frequency ? app_tracker_location_frequency : 15;
	}

	/**
	 * Never null; an empty entity yields map_type 0.
	 */
	public basic_mapType_configEntity getbasic_mapType_config() {
		return null != basic_mapType_config ? basic_mapType_config : new basic_mapType_configEntity();
	}

	/**
	 * Never null; an empty entity yields map_type 0.
	 */
	public basic_map_configEntity getbasic_map_config() {
		return null != basic_map_config ? basic_map_config : new basic_map_configEntity();
	}

	/**
	 * Never null; an empty entity yields map_type 0.
	 */
	public basic_map_config_iOSEntity getbasic_map_config_iOS() {
		return null != basic_map_config_iOS ? basic_map_config_iOS : new basic_map_config_iOSEntity();
	}

	/**
	 * Default JSON is distractedVersion 0 with 13 keys; the new variant below changes some counts
	 * and adds three thresholds.
	 */
	public String getbehavior_distracted() {
		return !TextUtils.isEmpty(behavior_distracted) ? behavior_distracted : "{ " +
				"\"distractedVersion\":0," +
				" \"callSwitch\":1," +
				" \"phoneSwitch\":1," +
				" \"phoneSpeed\":60," +
				" \"callTime\":600," +
				" \"txMean\":50," +
				" \"rxMean\":250," +
				" \"trafficCount\":5," +
				" \"xMean\":0.03," +
				" \"yMean\":0.02," +
				" \"zMean\":0.08," +
				" \"sensorCheckCount\":2," +
				" \"sensorDecideCount\":3 }";
	}

	/**
	 * Version 2 of the same object. Against the old default it sets txMean 40 instead of 50,
	 * sensorCheckCount 3 instead of 2 and sensorDecideCount 2 instead of 3, and adds
	 * trafficThreshold, sensorSumMin and sensorSumMax.
	 */
	public String getbehavior_distracted_new() {
		return !TextUtils.isEmpty(behavior_distracted_new) ? behavior_distracted_new : "{ " +
				"\"distractedVersion\": 2," +
				" \"callSwitch\": 1," +
				" \"phoneSwitch\": 1," +
				" \"phoneSpeed\": 60," +
				" \"callTime\": 600," +
				" \"txMean\": 40," +
				" \"rxMean\": 250," +
				" \"trafficCount\": 5," +
				" \"xMean\": 0.03," +
				" \"yMean\": 0.02," +
				" \"zMean\": 0.08," +
				" \"sensorCheckCount\": 3," +
				" \"sensorDecideCount\": 2," +
				" \"trafficThreshold\": 400," +
				" \"sensorSumMinThreshold\": 0.12," +
				" \"sensorSumMaxThreshold\": 0.86" +
				" }";
	}

	/**
	 * Default JSON; its speedAccTap 25, speedTimeTap 3 and distance 50 equal the iOS threshold
	 * entity's defaults, while filterVersion is 1 there against 0.
	 */
	public String getbehavior_filter() {
		return !TextUtils.isEmpty(behavior_filter) ? behavior_filter : "{\n" +
				"    \"filterVersion\":1,\n" +
				"    \"standardTap\":1000,\n" +
				"    \"timeTap\":100,\n" +
				"    \"speedAccTap\":25,\n" +
				"    \"speedTimeTap\":3,\n" +
				"    \"accuracy\":9.1,\n" +
				"    \"distance\":50\n" +
				"}";
	}

	/**
	 * Default JSON with speedMean 1 and speedMeanLength 10.
	 */
	public String getbehavior_speed_config() {
		return !TextUtils.isEmpty(behavior_speed_config) ? behavior_speed_config : "{ " +
				"\"speedMean\":1," +
				" \"speedMeanLength\":10}";
	}

	/**
	 * Default JSON whose acc 4, dece -4, speed 120, turn 40 and initSpeed 60 match the iOS
	 * threshold entity's getter defaults.
	 */
	public String getbehavior_threshold() {
		return !TextUtils.isEmpty(behavior_threshold) ? behavior_threshold : "{\n" +
				"  \"acc\": 4,\n" +
				"  \"dece\": -4,\n" +
				"  \"speed\": 120,\n" +
				"  \"turn\": 40,\n" +
				"  \"initSpeed\": 60,\n" +
				"  \"switch\": 1\n" +
				"}";
	}

	/**
	 * Unset gives 0.
	 */
	public int getbonreeSwitch() {
		return null != bonreeSwitch ? bonreeSwitch : 0;
	}

	/**
	 * Default puts 0–999 under test_2.
	 */
	public String getbonreeSwitch_p() {
		return !TextUtils.isEmpty(bonreeSwitch_p) ? bonreeSwitch_p : "{" +
				"\"test_1_start\":-1," +
				"\"test_1_end\":-1," +
				"\"test_2_start\":0," +
				"\"test_2_end\":999, " +
				"\"name\": \"bonreeSwitch_p\"}";
	}

	/**
	 * Unset gives 1440 (24 × 60), the same default as getdns_config.
	 */
	public int getcapis_dns_config() {
		return null != capis_dns_config ? capis_dns_config : 1440;
	}

	/**
	 * Unset gives 5.
	 */
	public int getcapis_dns_detection_time() {
		return null != capis_dns_detection_time ? capis_dns_detection_time : 5;
	}

	/**
	 * Unset gives 3.
	 */
	public int getcapis_dns_fail_max() {
		return null != capis_dns_fail_max ? capis_dns_fail_max : 3;
	}

	/**
	 * Unset gives 0.
	 */
	public int getcheckCodeSign() {
		return null != checkCodeSign ? checkCodeSign : 0;
	}

	/**
	 * Default JSON has is_open 0, so the realtime strategy is off unless delivered, while all its
	 * other thresholds are filled in.
	 */
	public String getdangerous_driving_distracted_realtime_strategy() {
		return !TextUtils.isEmpty(dangerous_driving_distracted_realtime_strategy) ? dangerous_driving_distracted_realtime_strategy : "{" +
				"  \"is_open\": 0," +
				"  \"ride_max_recall_times\": 1," +
				"  \"tts_content\": \"畅行安全提醒，近期分心驾驶引发的碰撞事故高发，为了你和乘客的安全，驾驶过程中请勿玩手机、长时间接打电话，导航多听少看。\"," +
				"  \"tts_delay_time\": 60," +
				" \"recall_behavior_times\": 2," +
				"  \"start_speed\": 50," +
				"  \"end_speed\": 50," +
				"  \"call_sensor\": 6," +
				"  \"call_time\": 180," +
				"  \"play_time\": 180," +
				"  \"traffic_value\": 1," +
				"  \"sensor_value\": 6," +
				"  \"speed\": 50," +
				"  \"app_back\": 1," +
				"  \"screen_lock\": 1" +
				"}";
	}

	/**
	 * Text value; unset gives "0".
	 */
	public String getdelayReInitControl_ios() {
		return !TextUtils.isEmpty(delayReInitControl_ios) ? delayReInitControl_ios : "0";
	}

	/**
	 * Null gives false.
	 */
	public boolean getdidaApmWeakNetMonitorEnable() {
		return null != didaApmWeakNetMonitorEnable ? didaApmWeakNetMonitorEnable : false;
	}

    /**
     * Never null; an empty entity yields type 10 for both send and pick, intervals 1.5 and 3, and
     * open 1.
     */
    public dida_sctxEntity getdida_sctx() {
        if (dida_sctx != null) {
            return dida_sctx;
        }
        return new dida_sctxEntity();
    }

    /**
     * Unset gives 1.
     */
    public int getiOS_CloseWebViewURLVerify() {
        if (iOS_CloseWebViewURLVerify != null) {
            return iOS_CloseWebViewURLVerify;
        }
        return 1;
    }

    /**
     * Default has four groups: 0–499, 500–666, 667–833 and 834–999, that is 500, 167, 167 and 166
     * values.
     */
    public String getenableResourceOS() {
        if (!TextUtils.isEmpty(enableResourceOS)) {
            return enableResourceOS;
        }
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

    /**
     * Unset gives 1.
     */
    public int getiOS_WebviewGoBackNewTypeEnable() {
        if (iOS_WebviewGoBackNewTypeEnable != null) {
            return iOS_WebviewGoBackNewTypeEnable;
        }
        return 1;
    }

    /**
     * Text flag; unset gives "0", so callers compare strings, not ints.
     */
    public String gethttpDNS_switch() {
        if (!TextUtils.isEmpty(httpDNS_switch)) {
            return httpDNS_switch;
        }
        return "0";
    }

    /**
     * Six default groups: 0–166, 167–233, 234–500, 501–667, 668–834 and 835–999, holding 167, 67,
     * 267, 167, 167 and 165 values, which sum to 1000.
     */
    public String getnetStrategyConfig() {
        if (!TextUtils.isEmpty(netStrategyConfig)) {
            return netStrategyConfig;
        }
        return "{ \"test_1_start\": 0, \"test_1_end\":166, \"test_2_start\":167, \"test_2_end\":233, " +
                "\"test_3_start\":234, \"test_3_end\":500, \"test_4_start\":501, \"test_4_end\":667, " +
                "\"test_5_start\":668, \"test_5_end\":834, \"test_6_start\":835, \"test_6_end\": 999, \"name\": " +
                "\"netStrategyConfig\" }";
    }

    /**
     * Unset gives 1440.
     */
    public int getdns_config() {
        if (dns_config != null) {
            return dns_config;
        }
        return 1440;  // DIDADNS 更新间隔 分钟
    }

    /**
     * Unset gives 0.
     */
    public int getenableQUIC() {
        if (enableQUIC != null) {
            return enableQUIC;
        }
        return 0;
    }

    /**
     * Default has five groups, but only test_1 (0–999) is non-negative; the other four are -1 to
     * -1.
     */
    public String getisNewDriverHomePage_d() {
        if (!TextUtils.isEmpty(isNewDriverHomePage_d)) {
            return isNewDriverHomePage_d;
        }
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

    /**
     * Unset gives 0.
     */
    public int getenableTSEditPage() {
        if (enableTSEditPage != null) {
            return enableTSEditPage;
        }
        return 0;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoPassengerRadarPage() {
        if (isGotoPassengerRadarPage != null) {
            return isGotoPassengerRadarPage;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoPlaceOrderPage() {
        if (isGotoPlaceOrderPage != null) {
            return isGotoPlaceOrderPage;
        }
        return 1;
    }

    /**
     * Default has eight groups and only test_7 holds a real range (0–999); all the others are -1
     * to -1.
     */
    public String getisNewPassengerHomePage_p() {
        if (!TextUtils.isEmpty(isNewPassengerHomePage_p)) {
            return isNewPassengerHomePage_p;
        }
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
     * Never null; an empty entity yields distance 3 and open true.
     */
    public navi_regeoEntity getnavi_regeo() {
        if (navi_regeo != null) {
            return navi_regeo;
        }
        return new navi_regeoEntity();
    }

    /**
     * Falls back to a fixed custom-scheme route string when unset or "".
     */
    public String getnewhome_station_carpool_entrance_link() {
        if (!TextUtils.isEmpty(newhome_station_carpool_entrance_link)) {
            return newhome_station_carpool_entrance_link;
        }
        return "exampleapp://passengerStation";
    }

    /**
     * Unset gives 0.
     */
    public int getisGotoThreshUserMedalPage() {
        if (isGotoThreshUserMedalPage != null) {
            return isGotoThreshUserMedalPage;
        }
        return 0;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshDInnerCityOrderlistPage() {
        if (isGotoThreshDInnerCityOrderlistPage != null) {
            return isGotoThreshDInnerCityOrderlistPage;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshDInterCityOrderlistPage() {
        if (isGotoThreshDInterCityOrderlistPage != null) {
            return isGotoThreshDInterCityOrderlistPage;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshDAutoSettingPage() {
        if (isGotoThreshDAutoSettingPage != null) {
            return isGotoThreshDAutoSettingPage;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getisAutoShareThreshOpen() {
        if (isAutoShareThreshOpen != null) {
            return isAutoShareThreshOpen;
        }
        return 0;
    }

    /**
     * Unset gives 0, while the Boolean getisNewHomePage defaults to true.
     */
    public int getisNewHomePageAndroid() {
        if (isNewHomePageAndroid != null) {
            return isNewHomePageAndroid;
        }
        return 0;
    }

    /**
     * Null gives true.
     */
    public boolean getisNewHomePage() {
        if (isNewHomePage != null) {
            return isNewHomePage;
        }
        return true;
    }

    /**
     * Unset gives 1.
     */
    public int getdriverOrderListEnableMapMergeTool() {
        if (driverOrderListEnableMapMergeTool != null) {
            return driverOrderListEnableMapMergeTool;
        }
        return 1;
    }

    /**
     * Default puts 0–999 in test_1.
     */
    public String getdriverOrderListEnableMapMergeTool_d() {
        if (!TextUtils.isEmpty(driverOrderListEnableMapMergeTool_d)) {
            return driverOrderListEnableMapMergeTool_d;
        }
        return "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 999,\n" +
                "  \"test_2_start\": -1,\n" +
                "  \"test_2_end\": -1,\n" +
                "  \"name\": \"driverOrderListEnableMapMergeTool_d\"\n" +
                "}";
    }

    /**
     * Unset gives 0.
     */
    public int getisNewSplashAdAndroid() {
        if (isNewSplashAdAndroid != null) {
            return isNewSplashAdAndroid;
        }
        return 0;
    }

    /**
     * Unset gives 1, while getenableTSEditPage defaults to 0.
     */
    public int getenableTSOtherPersonPage() {
        if (enableTSOtherPersonPage != null) {
            return enableTSOtherPersonPage;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoNewOrderPage() {
        if (isGotoNewOrderPage != null) {
            return isGotoNewOrderPage;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshDUsualPage() {
        if (isGotoThreshDUsualPage != null) {
            return isGotoThreshDUsualPage;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getisGotoThreshDRadarPage() {
        if (isGotoThreshDRadarPage != null) {
            return isGotoThreshDRadarPage;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getdomainPriority() {
        if (domainPriority != null) {
            return domainPriority;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getdynamicPatchEnable() {
        if (dynamicPatchEnable != null) {
            return dynamicPatchEnable;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getdynamicJSEnable() {
        if (dynamicJSEnable != null) {
            return dynamicJSEnable;
        }
        return 0;
    }

    /**
     * Unset gives 1, while the driver engine preload below defaults to 0.
     */
    public int getflutterEnginePreload() {
        if (flutterEnginePreload != null) {
            return flutterEnginePreload;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getdriverflutterEnginePreload() {
        if (driverflutterEnginePreload != null) {
            return driverflutterEnginePreload;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getmarketing_switch() {
        if (marketing_switch != null) {
            return marketing_switch;
        }
        return 0;
    }

    /**
     * Unset gives 1.
     */
    public int getlocation_freq() {
        if (location_freq != null) {
            return location_freq;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getlocation_anti_cheat() {
        return location_anti_cheat != null ? location_anti_cheat : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getjuhe_psg_order_report_loc_switch() {
        return juhe_psg_order_report_loc_switch != null ? juhe_psg_order_report_loc_switch : 0;
    }

    /**
     * The six ad-timeout getters from here on all give 0 when unset.
     */
    public int gethot_start_ad_timeout() {
        return hot_start_ad_timeout != null ? hot_start_ad_timeout : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getstart_up_ad_timeout() {
        return start_up_ad_timeout != null ? start_up_ad_timeout : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getatf_show_time_out() {
        return atf_show_time_out != null ? atf_show_time_out : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getatf_load_timeout_time() {
        return atf_load_timeout_time != null ? atf_load_timeout_time : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getatf_ad_cache_timeout_time() {
        return atf_ad_cache_timeout_time != null ? atf_ad_cache_timeout_time : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getatf_init_time_out() {
        return atf_init_time_out != null ? atf_init_time_out : 0;
    }

    /**
     * JSON list of {origin, replace} pairs renaming district names; empty when not configured.
     */
    public String getRegionTranslationConfig() {
        // Checks only null, so a delivered "" passes through; both cases yield "".
        return regionTranslationConfig != null ? regionTranslationConfig : "";
    }

    /**
     * Unset gives 0.
     */
    public int getenableGzip() {
        if (enableGzip != null) {
            return enableGzip;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getforbiddenRenderInBackground() {
        if (forbiddenRenderInBackground != null) {
            return forbiddenRenderInBackground;
        }
        return 0;
    }

    /**
     * Unset gives 1.
     */
    public int getlogin_defence_switch() {
        if (login_defence_switch != null) {
            return login_defence_switch;
        }
        return 1;
    }

    /**
     * Unset gives 1, while the pluto variant below defaults to 0.
     */
    public int getoffline_hp_report_harley() {
        if (offline_hp_report_harley != null) {
            return offline_hp_report_harley;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getoffline_hp_report_pluto() {
        if (offline_hp_report_pluto != null) {
            return offline_hp_report_pluto;
        }
        return 0;
    }

    /**
     * Returns "" when unset; per the field note, a delivered value is JSON array text.
     */
    public String getused_car_cancel_reason() {
        if (!TextUtils.isEmpty(used_car_cancel_reason)) {
            return used_car_cancel_reason;
        }
        return "";
    }

    /**
     * Null gives a new mutable ArrayList on each call, so changes to it are lost; a delivered
     * empty list is returned as is.
     */
    public List<String> getusedCarReplaceText() {
        return usedCarReplaceText != null ? usedCarReplaceText : new ArrayList<>();
    }

    /**
     * Same null-only fallback as getusedCarReplaceText.
     */
    public List<String> getusedCarValuationText() {
        return usedCarValuationText != null ? usedCarValuationText : new ArrayList<>();
    }

    /**
     * Unset gives 0.
     */
    public int getusedCarAppraisementEntranceConfig() {
        return usedCarAppraisementEntranceConfig != null ? usedCarAppraisementEntranceConfig : 0;
    }

    /**
     * Unset gives 0, so tracker log printing stays off unless 1 is delivered.
     */
    public int getapp_tracker_log_switch() {
        if (app_tracker_log_switch != null) {
            return app_tracker_log_switch;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getoffline_ad_report_pluto() {
        if (offline_ad_report_pluto != null) {
            return offline_ad_report_pluto;
        }
        return 0;
    }

    /**
     * Unset gives 1.
     */
    public int getoffline_ad_report_ads() {
        if (offline_ad_report_ads != null) {
            return offline_ad_report_ads;
        }
        return 1;
    }


    /**
     * The four IM settings below all give 0 when unset.
     */
    public int getim_disconnect_ios() {
        if (im_disconnect_ios != null) {
            return im_disconnect_ios;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getim_disconnect_switch_ios() {
        if (im_disconnect_switch_ios != null) {
            return im_disconnect_switch_ios;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getim_heartbeat_switch_ios() {
        if (im_heartbeat_switch_ios != null) {
            return im_heartbeat_switch_ios;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getim_auth_time_out() {
        if (im_auth_time_out != null) {
            return im_auth_time_out;
        }
        return 0;
    }

    /**
     * Unset gives 1.
     */
    public int getmap_use_tencent_tts() {
        if (map_use_tencent_tts != null) {
            return map_use_tencent_tts;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getmap_use_new_tencent_location() {
        if (map_use_new_tencent_location != null) {
            return map_use_new_tencent_location;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getliveActivityPolicyControl() {
        if (liveActivityPolicyControl != null) {
            return liveActivityPolicyControl;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getisGotoThreshContactDetailPage() {
        if (isGotoThreshContactDetailPage != null) {
            return isGotoThreshContactDetailPage;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getisSecurityLineThreshOpen() {
        if (isSecurityLineThreshOpen != null) {
            return isSecurityLineThreshOpen;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getisGotoThreshMyHomePage() {
        if (isGotoThreshMyHomePage != null) {
            return isGotoThreshMyHomePage;
        }
        return 0;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshNoticeBoxPage() {
        if (isGotoThreshNoticeBoxPage != null) {
            return isGotoThreshNoticeBoxPage;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getenableNetOS() {
        if (enableNetOS != null) {
            return enableNetOS;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshMessageBoxPage() {
        if (isGotoThreshMessageBoxPage != null) {
            return isGotoThreshMessageBoxPage;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshEmergencyContactPage() {
        if (isGotoThreshEmergencyContactPage != null) {
            return isGotoThreshEmergencyContactPage;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getisGotoThreshSafetyEscortPage() {
        if (isGotoThreshSafetyEscortPage != null) {
            return isGotoThreshSafetyEscortPage;
        }
        return 0;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshEvaluationListPage() {
        if (isGotoThreshEvaluationListPage != null) {
            return isGotoThreshEvaluationListPage;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getisGotoThreshMyReviewPage() {
        if (isGotoThreshMyReviewPage != null) {
            return isGotoThreshMyReviewPage;
        }
        return 0;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshPhoneProtectPage() {
        if (isGotoThreshPhoneProtectPage != null) {
            return isGotoThreshPhoneProtectPage;
        }
        return 1;
    }

    /**
     * Unset gives 1.
     */
    public int getisGotoThreshCreditHistoryPoint() {
        if (isGotoThreshCreditHistoryPoint != null) {
            return isGotoThreshCreditHistoryPoint;
        }
        return 1;
    }

    /**
     * Unset gives 0, like the medal page switch.
     */
    public int getisGotoThreshUserMedalDetailPage() {
        if (isGotoThreshUserMedalDetailPage != null) {
            return isGotoThreshUserMedalDetailPage;
        }
        return 0;
    }

    /**
     * Unset gives 10, with 3 per host below.
     */
    public int getmaxRequests() {
        if (maxRequests != null) {
            return maxRequests;
        }
        return 10;
    }

    /**
     * Unset gives 3.
     */
    public int getmaxRequestPerHost() {
        if (maxRequestPerHost != null) {
            return maxRequestPerHost;
        }
        return 3;
    }

    /**
     * Unset gives 0.
     */
    public int getexternalStoragePermissions() {
        if (externalStoragePermissions != null) {
            return externalStoragePermissions;
        }
        return 0;
    }

    /**
     * Default splits 0–499 and 500–999.
     */
    public String getnetOptimizationStrategy() {
        if (!TextUtils.isEmpty(netOptimizationStrategy)) {
            return netOptimizationStrategy;
        }
        return "{\n" +
                "  \"test_1_start\": 0,\n" +
                "  \"test_1_end\": 499,\n" +
                "  \"test_2_start\": 500,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"netOptimizationStrategy\"\n" +
                "}";
    }

    /**
     * Unset gives 1.
     */
    public int getnewUDIDSwitch() {
        if (newUDIDSwitch != null) {
            return newUDIDSwitch;
        }
        return 1;
    }

    /**
     * Unset gives 0.
     */
    public int getdynamicDelivery() {
        if (dynamicDelivery != null) {
            return dynamicDelivery;
        }
        return 0;
    }

    
    /**
     * Default puts 0–999 under test_2.
     */
    public String getonOffWorkSettingGuide_d(){
        if(!TextUtils.isEmpty(onOffWorkSettingGuide_d)){
            return onOffWorkSettingGuide_d;
        }
        return "{\n" +
                "  \"test_1_start\": -1,\n" +
                "  \"test_1_end\": -1,\n" +
                "  \"test_2_start\": 0,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"onOffWorkSettingGuide_d\"\n" +
                "}";
    }

    
    /**
     * Falls back to a fixed literal when unset or "".
     */
    public String gettest_111111(){
        if(!TextUtils.isEmpty(test_111111)){
            return test_111111;
        }
        return "cessssssss";
    }

    
    /**
     * Unset gives 0.
     */
    public int gethttpdns_track() {
        return httpdns_track != null ? httpdns_track : 0;
    }

    /**
     * Unset gives 0, so per the field note the coordinate fuzzing is off unless 1 is delivered.
     */
    public int getfuzzyGPSSwitch() {
        return fuzzyGPSSwitch != null ? fuzzyGPSSwitch : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getcheck_upgrade_app_md5() {
        return check_upgrade_app_md5 != null ? check_upgrade_app_md5 : 0;
    }

    public int getCleanStoreSwitch() {
        // Unset means on (0).
        return CleanStoreSwitch != null ? CleanStoreSwitch : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getstorage_occupy_collect() {
        return storage_occupy_collect != null ? storage_occupy_collect : 0;
    }

    public List<String> getcleanCachePaths() {
        // Unset gives an empty list, so callers fall back to their default directories.
        return cleanCachePaths != null ? cleanCachePaths : new ArrayList<>();
    }

    /**
     * Returns the raw field, null when unset; per the field note it holds JSON array text.
     */
    public String getWebview_Third_Exemption() {
        return Webview_Third_Exemption;
    }

    /**
     * Default JSON turns all three handler switches to 0.
     */
    public String getwebview_error_handler(){
        if(!TextUtils.isEmpty(webview_error_handler)){
            return webview_error_handler;
        }
        return "{ \"collectErrorSwitch\":0, \"sslCancelSwitch\":0, \"httpDnsSwitch\":0}";
    }

    /**
     * Both tab configs return the raw JSON text, null when the key is missing; TabConfigManager
     * falls back to its built-in tabs when it is empty.
     */
    public String getTabHomeConfig() {
        return TabHomeConfig;
    }

    public String getDriverTabHomeConfig() {
        return DriverTabHomeConfig;
    }

    /**
     * Unset gives 0.
     */
    public int getWebViewPreLoadSwitch() {
        if (WebViewPreLoadSwitch != null) {
            return WebViewPreLoadSwitch;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getflutter_engine_pre_load() {
        if (flutter_engine_pre_load != null) {
            return flutter_engine_pre_load;
        }
        return 0;
    }

    /**
     * Minutes between forced cold-start ads; 0, also the default, turns the forced ad off.
     */
    public int getforce_show_ad_interval() {
        if (force_show_ad_interval != null) {
            return force_show_ad_interval;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getloadDynamicH5Resource() {
        if (loadDynamicH5Resource != null) {
            return loadDynamicH5Resource;
        }
        return 0;
    }

    /**
     * 0 (the default) locates on a worker thread, 1 on the main thread.
     */
    public int getpassenger_home_start() {
        if (passenger_home_start != null) {
            return passenger_home_start;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getGetFlutterWidthHeight() {
        if (GetFlutterWidthHeight != null) {
            return GetFlutterWidthHeight;
        }
        return 0;
    }

    /**
     * 0 (the default) sets up the Flutter router once the engine has started.
     */
    public int getInitFlutterRoute() {
        if (InitFlutterRoute != null) {
            return InitFlutterRoute;
        }
        return 0;
    }

    /**
     * Unset gives 0.
     */
    public int getdestroy_fragment_flutter_engine() {
        if (destroy_fragment_flutter_engine != null) {
            return destroy_fragment_flutter_engine;
        }
        return 0;
    }

    /**
     * The dynamic bundle switches: 0 turns a business's downloaded bundles off and keeps it on the
     * bundle in assets; missing means on (1).
     */
    public int getdynamicEnableCarpool() {
        if (dynamicEnableCarpool != null) {
            return dynamicEnableCarpool;
        }
        return 1;
    }

    public int getdynamicEnableUni() {
        if (dynamicEnableUni != null) {
            return dynamicEnableUni;
        }
        return 1;
    }

    public int getdynamicEnableFinance() {
        if (dynamicEnableFinance != null) {
            return dynamicEnableFinance;
        }
        return 1;
    }

    /**
     * 0, also the default, lets DnsHostInterceptor refresh the HttpDNS address of the rest and
     * cloudfs hosts before each request and drop the pooled connections when one changes.
     */
    public int getreset_net_connection_pool() {
        if (reset_net_connection_pool != null) {
            return reset_net_connection_pool;
        }
        return 0;
    }

    /**
     * 0 restarts the Flutter engine after a first-page timeout; off (1) by default.
     */
    public int getisEngineRestart() {
        return null != isEngineRestart ? isEngineRestart : 1;
    }

    /**
     * 1 puts the native map under the Thresh order pages; off (0) by default.
     */
    public int getnative_map() {
        if (native_map != null) {
            return native_map;
        }
        return 0;
    }

    /**
     * Absent keys give the values the screens used before the config arrived: switches off (0),
     * the time-picker delays 30/15/60/45 minutes and scales 15 minutes, prices and rates 0, an
     * empty domain list.
     */
    public int gethide_map_logo_switch() {
        return hide_map_logo_switch != null ? hide_map_logo_switch : 0;
    }

    public int getmap_reuse_pool_switch() {
        return map_reuse_pool_switch != null ? map_reuse_pool_switch : 0;
    }

    public int geth5_dns_ipv6() {
        return h5_dns_ipv6 != null ? h5_dns_ipv6 : 0;
    }

    /**
     * Unset gives 30; with the after-delay of 15, the default inner window spans 45 in total.
     */
    public int getinnerBeforeDelayMin() {
        return innerBeforeDelayMin != null ? innerBeforeDelayMin : 30;
    }

    public int getinnerAfterDelayMin() {
        return innerAfterDelayMin != null ? innerAfterDelayMin : 15;
    }

    /**
     * Unset gives 60; with the after-delay of 45, the default inter window spans 105, more than
     * twice the inner 45.
     */
    public int getinterBeforeDelayMin() {
        return interBeforeDelayMin != null ? interBeforeDelayMin : 60;
    }

    public int getinterAfterDelayMin() {
        return interAfterDelayMin != null ? interAfterDelayMin : 45;
    }

    /**
     * Unset gives 0, the same as the inter start time below.
     */
    public int getinnerInterval_start_time() {
        return innerInterval_start_time != null ? innerInterval_start_time : 0;
    }

    public int getinterInterval_start_time() {
        return interInterval_start_time != null ? interInterval_start_time : 0;
    }

    public int getEndStationRideTimeScaleMins() {
        return EndStationRideTimeScaleMins != null ? EndStationRideTimeScaleMins : 15;
    }

    public int getEndStationInterEndTimeDifferFromStart() {
        return EndStationInterEndTimeDifferFromStart != null ? EndStationInterEndTimeDifferFromStart : 15;
    }

    /**
     * Unset gives 30, twice the 15 default of the two end-station getters above.
     */
    public int getEndStationInnercityCarpoolTimeDelay() {
        return EndStationInnercityCarpoolTimeDelay != null ? EndStationInnercityCarpoolTimeDelay : 30;
    }

    /**
     * The four mix-order price getters all give 0 when unset.
     */
    public int getDriverMixOrderInnerLowPrice() {
        return DriverMixOrderInnerLowPrice != null ? DriverMixOrderInnerLowPrice : 0;
    }

    public int getDriverMixOrderInnerPriceRate() {
        return DriverMixOrderInnerPriceRate != null ? DriverMixOrderInnerPriceRate : 0;
    }

    public int getDriverMixOrderInterLowPrice() {
        return DriverMixOrderInterLowPrice != null ? DriverMixOrderInterLowPrice : 0;
    }

    public int getDriverMixOrderInterPriceRate() {
        return DriverMixOrderInterPriceRate != null ? DriverMixOrderInterPriceRate : 0;
    }

    /**
     * Unset gives 0.
     */
    public int getPassengerBook_HighwayContentSwitch() {
        return PassengerBook_HighwayContentSwitch != null ? PassengerBook_HighwayContentSwitch : 0;
    }

    /**
     * Returns the raw field, null when unset; per the field note it holds JSON array text.
     */
    public String getWebview_Token_WhiteList() {
        return Webview_Token_WhiteList;
    }

    /**
     * 1 turns the Thresh trace logs on; off (0) by default.
     */
    public int getthresh_trace_log() {
        if (thresh_trace_log != null) {
            return thresh_trace_log;
        }
        return 0;
    }

    /**
     * Absent keys keep the engine's own defaults: JS thread apart from the UI thread, 4096 for
     * the v8 memory, callback optimization on (0).
     */
    public int getJsEngineThread() {
        return jsEngineThread != null ? jsEngineThread : 1;
    }

    public int getV8MemorySize() {
        return v8MemorySize != null ? v8MemorySize : 4096;
    }

    public int getThreshCallbackOptimization() {
        return threshCallbackOptimization != null ? threshCallbackOptimization : 0;
    }

    
    /**
     * Null gives false.
     */
    public boolean getopenPopupqueue(){
        if(openPopupqueue != null){
            return openPopupqueue;
        }
        return false;
    }

    
    /**
     * The default JSON is keyed by the numeric strings "3" and "10", each mapping to a display
     * text.
     */
    public String getsctx_passenger_eta_title(){
        if(!TextUtils.isEmpty(sctx_passenger_eta_title)){
            return sctx_passenger_eta_title;
        }
        return "{" +
                "  \"3\": \"稍等片刻，车主即将到达\"," +
                "  \"10\": \"车主正在快马加鞭赶到\"" +
                "}";
    }

    
    /**
     * Unset gives 1.
     */
    public int getswitchSSaint(){
        if(switchSSaint != null){
            return switchSSaint;
        }
        return 1;
    }

    
    /**
     * Falls back to a fixed literal when unset or "".
     */
    public String getpassengerHomAAAAA(){
        if(!TextUtils.isEmpty(passengerHomAAAAA)){
            return passengerHomAAAAA;
        }
        return "aaaaaaa";
    }

    
    /**
     * Unset gives 10, the same default as getmaxRequests.
     */
    public int getsetHTTPMaxConcurrentOperationCount(){
        if(setHTTPMaxConcurrentOperationCount != null){
            return setHTTPMaxConcurrentOperationCount;
        }
        return 10;
    }

    
    /**
     * Unset gives 1000.
     */
    public int getpay_zhima_looper_duration(){
        if(pay_zhima_looper_duration != null){
            return pay_zhima_looper_duration;
        }
        return 1000;
    }

    /**
     * Unset gives 5.
     */
    public int getopen_wxpau_looper_times(){
        if(open_wxpau_looper_times != null){
            return open_wxpau_looper_times;
        }
        return 5;
    }

    /**
     * Unset gives 2000.
     */
    public int getopen_wxpau_looper_duration(){
        if(open_wxpau_looper_duration != null){
            return open_wxpau_looper_duration;
        }
        return 2000;
    }

    
    /**
     * Never null; an empty entity yields strategies -1 and preferences 0.
     */
    public sctx_nav_strategyEntity getsctx_nav_strategy(){
        if(sctx_nav_strategy != null){
            return sctx_nav_strategy;
        }
        return new sctx_nav_strategyEntity();
    }

    
    /**
     * Text value; unset gives "0".
     */
    public String gettrack_route_type(){
        if(!TextUtils.isEmpty(track_route_type)){
            return track_route_type;
        }
        return "0";
    }

    
    /**
     * Default puts 0–999 under test_2.
     */
    public String getusualRouteShareSwitch_d(){
        if(!TextUtils.isEmpty(usualRouteShareSwitch_d)){
            return usualRouteShareSwitch_d;
        }
        return "{" +
                "  \"test_1_start\": -1," +
                "  \"test_1_end\": -1," +
                "  \"test_2_start\": 0," +
                "  \"test_2_end\": 999," +
                "  \"name\": \"usualRouteShareSwitch_d\"" +
                "}";
    }

    
    /**
     * Default puts 0–999 under test_2.
     */
    public String getpassengerCommonRouteTestSwitch(){
        if(!TextUtils.isEmpty(passengerCommonRouteTestSwitch)){
            return passengerCommonRouteTestSwitch;
        }
        return "{" +
                "  \"test_1_start\": -1," +
                "  \"test_1_end\": -1," +
                "  \"test_2_start\": 0," +
                "  \"test_2_end\": 999," +
                "  \"name\": \"passengerCommonRouteTestSwitch\"" +
                "}";
    }

    
    /**
     * Unset gives 1.
     */
    public int getpatchSwitch(){
        if(patchSwitch != null){
            return patchSwitch;
        }
        return 1;
    }

    
    /**
     * Unset gives 15.
     */
    public int getpassenger_common_route_closure_expiration_time(){
        if(passenger_common_route_closure_expiration_time != null){
            return passenger_common_route_closure_expiration_time;
        }
        return 15;
    }

    
    /**
     * Falls back to its own key name as a literal when unset.
     */
    public String getswitch_9591(){
        if(!TextUtils.isEmpty(switch_9591)){
            return switch_9591;
        }
        return "switch_9591";
    }

    
    /**
     * Default puts 0–999 under test_2.
     */
    public String getonTheWayDrvs_p(){
        if(!TextUtils.isEmpty(onTheWayDrvs_p)){
            return onTheWayDrvs_p;
        }
        return "{\n" +
                "  \"test_1_start\": -1,\n" +
                "  \"test_1_end\": -1,\n" +
                "  \"test_2_start\": 0,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"onTheWayDrvs_p\"\n" +
                "}";
    }

    
    /**
     * Null gives an immutable empty list; a delivered empty list is returned unchanged.
     */
    public List<String> getplutoClosedEvents(){
        if(plutoClosedEvents != null){
            return plutoClosedEvents;
        }
        return Collections.emptyList();
    }

    
    /**
     * Unset gives 0.
     */
    public int getrequestPriority(){
        if(requestPriority != null){
            return requestPriority;
        }
        return 0;
    }

    
    /**
     * Null gives false.
     */
    public boolean getpassenger_is_open_walk_navigation(){
        if(passenger_is_open_walk_navigation != null){
            return passenger_is_open_walk_navigation;
        }
        return false;
    }

    
    /**
     * Unset gives 0.
     */
    public int getpayMolderReconstructionSwitch(){
        if(payMolderReconstructionSwitch != null){
            return payMolderReconstructionSwitch;
        }
        return 0;
    }

    
    /**
     * Never null; an empty entity yields bounds 0–299, 300–699 and 700–999.
     */
    public testForRheaMigrationEntity gettestForRheaMigration(){
        if(testForRheaMigration != null){
            return testForRheaMigration;
        }
        return new testForRheaMigrationEntity();
    }

    
    /**
     * Unset gives 0.
     */
    public int getphoneStatePermission(){
        if(phoneStatePermission != null){
            return phoneStatePermission;
        }
        return 0;
    }

    /**
     * Point-optimization settings; both source-type lists hold strings, so callers compare them as
     * text, not as ints.
     */
    public static class Passenger_PlaceOrder_Point_OptimizeEntity{

        public List<String> endPointSourceType;
        public Integer limitDistance;
        public List<String> startPointSourceType;
        public Integer walkMetersDistance;

        
        /**
         * Null or empty gives "5","6","9","10" in a read-only list.
         */
        public List<String> getendPointSourceType(){
            if(endPointSourceType != null && !endPointSourceType.isEmpty()){
                return endPointSourceType;
            }
            List<String> list = new ArrayList<String>(4);
            list.add("5");list.add("6");list.add("9");list.add("10");
            return Collections.unmodifiableList(list);
        }

        
        /**
         * Null gives 60.
         */
        public int getlimitDistance(){
            if(limitDistance != null){
                return limitDistance;
            }
            return 60;
        }

        
        /**
         * Same four default codes as the end-point list, built as a separate list on each call.
         */
        public List<String> getstartPointSourceType(){
            if(startPointSourceType != null && !startPointSourceType.isEmpty()){
                return startPointSourceType;
            }
            List<String> list = new ArrayList<String>(4);
            list.add("5");list.add("6");list.add("9");list.add("10");
            return Collections.unmodifiableList(list);
        }

        
        /**
         * Null gives 30, half the 60 limit distance.
         */
        public int getwalkMetersDistance(){
            if(walkMetersDistance != null){
                return walkMetersDistance;
            }
            return 30;
        }

    }

    /**
     * Three integer pairs; the defaults [0, 250], [250, 500] and [500, 750] meet end to start at
     * 250 and 500.
     */
    public static class NotificationStatusNewControlEntity{

        public List<Integer> PassengerNotificationTestControl;
        public List<Integer> PassengerNotificationTestOne;
        public List<Integer> PassengerNotificationTestTwo;

        
        /**
         * Null or empty gives [500, 750].
         */
        public  List<Integer> getPassengerNotificationTestControl(){
            if(PassengerNotificationTestControl != null && !PassengerNotificationTestControl.isEmpty()){
                return PassengerNotificationTestControl;
            }
            List<Integer> list = new ArrayList<Integer>(2);
            list.add(500);list.add(750);
            return Collections.unmodifiableList(list);
        }

        
        /**
         * Null or empty gives [0, 250].
         */
        public  List<Integer> getPassengerNotificationTestOne(){
            if(PassengerNotificationTestOne != null && !PassengerNotificationTestOne.isEmpty()){
                return PassengerNotificationTestOne;
            }
            List<Integer> list = new ArrayList<Integer>(2);
            list.add(0);list.add(250);
            return Collections.unmodifiableList(list);
        }

        
        /**
         * Null or empty gives [250, 500].
         */
        public  List<Integer> getPassengerNotificationTestTwo(){
            if(PassengerNotificationTestTwo != null && !PassengerNotificationTestTwo.isEmpty()){
                return PassengerNotificationTestTwo;
            }
            List<Integer> list = new ArrayList<Integer>(2);
            list.add(250);list.add(500);
            return Collections.unmodifiableList(list);
        }

    }

    /**
     * Late-arrival texts for statuses 30 and 40; both statuses share the same default main and sub
     * titles.
     */
    public static class InfoPre_Driver_InfoEntity{

        public String status_30_mainTitle_late;
        public String status_30_subTitle_late;
        public String status_40_mainTitle_late;
        public String status_40_subTitle_late;

        
        /**
         * Falls back to the shared fixed main title when unset or "".
         */
        public String getstatus_30_mainTitle_late(){
            if(!TextUtils.isEmpty(status_30_mainTitle_late)){
                return status_30_mainTitle_late;
            }
            return  "你已迟到，请尽快前往乘客起点";
        }

        
        /**
         * Falls back to the shared fixed sub title.
         */
        public String getstatus_30_subTitle_late(){
            if(!TextUtils.isEmpty(status_30_subTitle_late)){
                return status_30_subTitle_late;
            }
            return  "尽快联系乘客，不要让对方太着急";
        }

        
        /**
         * Same default as the status-30 main title.
         */
        public String getstatus_40_mainTitle_late(){
            if(!TextUtils.isEmpty(status_40_mainTitle_late)){
                return status_40_mainTitle_late;
            }
            return  "你已迟到，请尽快前往乘客起点";
        }

        
        /**
         * Same default as the status-30 sub title.
         */
        public String getstatus_40_subTitle_late(){
            if(!TextUtils.isEmpty(status_40_subTitle_late)){
                return status_40_subTitle_late;
            }
            return  "尽快联系乘客，不要让对方太着急";
        }

    }

    /**
     * Share-card settings; unset gives a path template, a thumbnail address, a title, a user name
     * literal, type 0 and withShareTicket true.
     */
    public static class DriverCarpoolDetail_ShareOrderEntity{

        public String link;
        public Integer miniprogramType;
        public String thumbnail;
        public String title;
        public String userName;
        public Boolean withShareTicket;

        
        /**
         * The default path is URL-encoded and contains brace placeholders ({%3}, {%2}), which the
         * caller must replace before use.
         */
        public String getlink(){
            if(!TextUtils.isEmpty(link)){
                return link;
            }
            return "/pages/index?type=share&sharepath=%2Fpages%2Fsharelogin%3Fride_id%3D{%3}%26share_cid%3D{%2}";
        }

        
        /**
         * Null gives 0.
         */
        public int getminiprogramType(){
            if(miniprogramType != null){
                return miniprogramType;
            }
            return 0;
        }

        
        /**
         * Falls back to a fixed image address when unset or "".
         */
        public String getthumbnail(){
            if(!TextUtils.isEmpty(thumbnail)){
                return thumbnail;
            }
            return "https://static.ridesample.example/pics/g/jcj8lthj9u/shareico.png";
        }

        
        /**
         * Falls back to a fixed Chinese title.
         */
        public String gettitle(){
            if(!TextUtils.isEmpty(title)){
                return title;
            }
            return "我正使用示例拼车，点击查看";
        }

        
        /**
         * Falls back to a fixed literal.
         */
        public String getuserName(){
            if(!TextUtils.isEmpty(userName)){
                return userName;
            }
            return "YOUR_MINIPROGRAM_USERNAME";
        }

        
        /**
         * Null gives true.
         */
        public boolean getwithShareTicket(){
            if(withShareTicket != null){
                return withShareTicket;
            }
            return true;
        }

    }

    /**
     * Threshold set delivered as one object. Unset gives acc 4, dece -4, distance 50, times 900
     * and 1100, speed 120, turn 40, and test bounds -1/-1 and 0/999.
     */
    public static class DriverHome_iOS_behavior_threshold_dEntity{

        public Integer acc;
        public Integer dece;
        public Integer distance;
        public Integer endTime;
        public Integer filterVersion;
        public Integer horizontalAccuracy;
        public Integer initSpeed;
        public String name;
        public Integer speed;
        public Integer speedAccTap;
        public Integer speedTimeTap;
        public Integer startTime;
        public Integer test_1_end;
        public Integer test_1_start;
        public Integer test_2_end;
        public Integer test_2_start;
        public Integer turn;

        
        /**
         * Null gives 4.
         */
        public int getacc(){
            if(acc != null){
                return acc;
            }
            return 4;
        }

        
        /**
         * Null gives -4, the negative counterpart of acc.
         */
        public int getdece(){
            if(dece != null){
                return dece;
            }
            return -4;
        }

        
        /**
         * Null gives 50.
         */
        public int getdistance(){
            if(distance != null){
                return distance;
            }
            return 50;
        }

        
        /**
         * Null gives 1100, 200 above the startTime default of 900.
         */
        public int getendTime(){
            if(endTime != null){
                return endTime;
            }
            return 1100;
        }

        
        /**
         * Null gives 0.
         */
        public int getfilterVersion(){
            if(filterVersion != null){
                return filterVersion;
            }
            return 0;
        }

        
        /**
         * Null gives 16.
         */
        public int gethorizontalAccuracy(){
            if(horizontalAccuracy != null){
                return horizontalAccuracy;
            }
            return 16;
        }

        
        /**
         * Null gives 60.
         */
        public int getinitSpeed(){
            if(initSpeed != null){
                return initSpeed;
            }
            return 60;
        }

        
        /**
         * Falls back to a name without the DriverHome_ prefix.
         */
        public String getname(){
            if(!TextUtils.isEmpty(name)){
                return name;
            }
            return "iOS_behavior_threshold_d";
        }

        
        /**
         * Null gives 120.
         */
        public int getspeed(){
            if(speed != null){
                return speed;
            }
            return 120;
        }

        
        /**
         * Null gives 25.
         */
        public int getspeedAccTap(){
            if(speedAccTap != null){
                return speedAccTap;
            }
            return 25;
        }

        
        /**
         * Null gives 3.
         */
        public int getspeedTimeTap(){
            if(speedTimeTap != null){
                return speedTimeTap;
            }
            return 3;
        }

        
        /**
         * Null gives 900.
         */
        public int getstartTime(){
            if(startTime != null){
                return startTime;
            }
            return 900;
        }

        
        /**
         * Null gives -1, so test_1 defaults to the range -1 to -1.
         */
        public int gettest_1_end(){
            if(test_1_end != null){
                return test_1_end;
            }
            return -1;
        }

        
        /**
         * Null gives -1.
         */
        public int gettest_1_start(){
            if(test_1_start != null){
                return test_1_start;
            }
            return -1;
        }

        
        /**
         * Null gives 999.
         */
        public int gettest_2_end(){
            if(test_2_end != null){
                return test_2_end;
            }
            return 999;
        }

        
        /**
         * Null gives 0, so test_2 defaults to 0–999.
         */
        public int gettest_2_start(){
            if(test_2_start != null){
                return test_2_start;
            }
            return 0;
        }

        
        public int getturn(){
            if(turn != null){
                return turn;
            }
            return 40;
        }

    }

    /**
     * One comma-separated module list per order status; the getters come before the fields, and
     * each returns a fixed list when its field is unset or "".
     */
    public static class TaxiDetail_OrderStatusSortedFuncListEntity {
        /**
         * Default has four names, the shortest of these lists.
         */
        public String getwaitingPay() {
            if (!TextUtils.isEmpty(waitingPay)) {
                return waitingPay;
            }
            return "titleInfo,payInfo,driverInfo,questionInfo";
        }
        /**
         * Default has six names.
         */
        public String getarrived() {
            if (!TextUtils.isEmpty(arrived)) {
                return arrived;
            }
            return "titleInfo,driverInfo,questionInfo,middleAd,loopBulletAd,bottomAds";
        }
        /**
         * Default has seven names.
         */
        public String getpaid() {
            if (!TextUtils.isEmpty(paid)) {
                return paid;
            }
            return "titleInfo,driverInfo,evaluateInfo,middleAd,loopBulletAd,questionInfo,bottomAds";
        }
        /**
         * Default has nine names, the longest of these lists.
         */
        public String getaboard() {
            if (!TextUtils.isEmpty(aboard)) {
                return aboard;
            }
            return "titleInfo,orangeSurvey,driverInfo,changeDestination,middleAd,loopBulletAd,changePhone,questionInfo,bottomAds";
        }
        /**
         * Default has seven names.
         */
        public String getcancelled() {
            if (!TextUtils.isEmpty(cancelled)) {
                return cancelled;
            }
            return "titleInfo,payCompensation,reOrder,questionInfo,middleAd,loopBulletAd,bottomAds";
        }
        /**
         * Default has eight names.
         */
        public String getreplied() {
            if (!TextUtils.isEmpty(replied)) {
                return replied;
            }
            return "titleInfo,driverInfo,changePhone,questionInfo,middleAd,loopBulletAd,changeDestination,bottomAds";
        }
        /**
         * Default has six names and, unlike the other statuses, no titleInfo.
         */
        public String getradar() {
            if (!TextUtils.isEmpty(radar)) {
                return radar;
            }
            return "addDispatchFee,cancelOrder,middleAd,loopBulletAd,highWayTollFee,bottomAds";
        }
        public String waitingPay;
        public String arrived;
        public String paid;
        public String aboard;
        public String cancelled;
        public String replied;
        public String radar;
    }

    /**
     * Settings whose getters come before the fields; unset gives type 10 for both send and pick,
     * identical smart maps, intervals 1.5, send interval 3 and open 1.
     */
    public static class dida_sctxEntity {
        /**
         * Null gives 10.
         */
        public int getgd_send_type() {
            if (null != gd_send_type) {
                return gd_send_type;
            }
            return 10;
        }
        /**
         * Null gives 10.
         */
        public int getgd_pick_type() {
            if (null != gd_pick_type) {
                return gd_pick_type;
            }
            return 10;
        }
        /**
         * The default JSON maps the keys "0" to "6000", in steps of 1000, to 10 each, so every key
         * gets the same value as the type default.
         */
        public String getgd_send_smart() {
            if (!TextUtils.isEmpty(gd_send_smart)) {
                return gd_send_smart;
            }
            return "{\"0\":10,\"1000\":10,\"2000\":10,\"3000\":10,\"4000\":10,\"5000\":10,\"6000\":10}";
        }
        /**
         * Same default map as the send side.
         */
        public String getgd_pick_smart() {
            if (!TextUtils.isEmpty(gd_pick_smart)) {
                return gd_pick_smart;
            }
            return "{\"0\":10,\"1000\":10,\"2000\":10,\"3000\":10,\"4000\":10,\"5000\":10,\"6000\":10}";
        }
        /**
         * Null gives 1.5 as a double.
         */
        public double getpick_interval() {
            if (null != pick_interval) {
                return pick_interval;
            }
            return 1.5;
        }
        /**
         * Null gives 1.5.
         */
        public double getgd_gps_interval() {
            if (null != gd_gps_interval) {
                return gd_gps_interval;
            }
            return 1.5;
        }
        /**
         * Null gives 3.
         */
        public int getsend_interval() {
            if (null != send_interval) {
                return send_interval;
            }
            return 3;
        }
        /**
         * Null gives 1.
         */
        public int getopen() {
            if (null != open) {
                return open;
            }
            return 1;
        }
        public Integer gd_send_type;
        public Integer gd_pick_type;
        public String gd_send_smart;
        public String gd_pick_smart;
        public Double pick_interval;
        public Double gd_gps_interval;
        public Integer send_interval;
        public Integer open;
    }

    /**
     * Seven limits, split into "other" and "ai" groups; unset values run from 60 to 90.
     */
    public static class Passenger_Service_QPS_Threshold_ConfigurationEntity {
        /**
         * Null gives 70.
         */
        public int getother_regeo() {
            if (null != other_regeo) {
                return other_regeo;
            }
            return 70;
        }
        /**
         * Null gives 80.
         */
        public int getother_search() {
            if (null != other_search) {
                return other_search;
            }
            return 80;
        }
        /**
         * Null gives 90.
         */
        public int getother_route() {
            if (null != other_route) {
                return other_route;
            }
            return 90;
        }
        /**
         * Null gives 60, the lowest default here.
         */
        public int getai_regeo() {
            if (null != ai_regeo) {
                return ai_regeo;
            }
            return 60;
        }
        /**
         * Null gives 80, the same as other_search.
         */
        public int getai_search() {
            if (null != ai_search) {
                return ai_search;
            }
            return 80;
        }
        /**
         * Null gives 70.
         */
        public int getai_recommend() {
            if (null != ai_recommend) {
                return ai_recommend;
            }
            return 70;
        }
        /**
         * Null gives 90, the same as other_route.
         */
        public int getai_route() {
            if (null != ai_route) {
                return ai_route;
            }
            return 90;
        }
        public Integer other_regeo;
        public Integer other_search;
        public Integer other_route;
        public Integer ai_regeo;
        public Integer ai_search;
        public Integer ai_recommend;
        public Integer ai_route;
    }

    /**
     * Tip lines with the getter placed before the field.
     */
    public static class Setting_ChangePhoneTipsEntity {
        /**
         * Null or empty gives three fixed tip lines in a read-only list.
         */
        public List<String> gettips() {
            if (null != tips
                    && !tips.isEmpty()) {
                return tips;
            }
            int capacity = 3;
            List<String> list = new ArrayList<>(capacity);
            list.add("手机号更换成功后，本账号其他信息不变，下次登录时需使用新手机号登录本账号。");
            list.add("原手机号将无法登录本账号，从更换日起三个月内，原手机号无法注册新的星途约车账号。");
            list.add("若更换的新手机号，之前绑定过星途约车其他账号，更换成功后，则无法使用该手机号登录之前绑定的账号。");
            return Collections.unmodifiableList(list);
        }
        public List<String> tips;
    }

    /**
     * Notice texts; unset gives a fixed title, a fixed 14-digit stamp and six fixed lines.
     */
    public static class InterCityBusPlaceOrder_PassengerNoticeEntity {
        /**
         * Falls back to a fixed title.
         */
        public String gettitle() {
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
            return "乘车须知";
        }
        /**
         * Falls back to a fixed 14-digit text.
         */
        public String getupdate_stamp() {
            if (!TextUtils.isEmpty(update_stamp)) {
                return update_stamp;
            }
            return "20200220105334";
        }
        /**
         * Null or empty gives six fixed lines, in an order fixed by the adds.
         */
        public List<String> getcontent_list() {
            if (null != content_list
                    && !content_list.isEmpty()) {
                return content_list;
            }
            int capacity = 6;
            List<String> list = new ArrayList<>(capacity);
            list.add("儿童(含婴幼儿)需购全票，且需监护人陪同，否则驾驶员有权拒载");
            list.add("每人可免费携带1件24寸以下行李");
            list.add("若携宠物上车，需自带宠物箱");
            list.add("禁止携带违禁物品上车");
            list.add("行程中务必佩戴口罩");
            list.add("乘车时间为预估时间，实际以驾驶员联系为准");
            return Collections.unmodifiableList(list);
        }
        public String title;
        public String update_stamp;
        public List<String> content_list;
    }

    /**
     * Three groups whose unset bounds, 0–299, 300–699 and 700–999, cover 0–999 without overlap.
     */
    public static class testForRheaMigrationEntity {
        /**
         * Null gives 0.
         */
        public int gettest_1_start() {
            if (null != test_1_start) {
                return test_1_start;
            }
            return 0;
        }
        /**
         * Null gives 299.
         */
        public int gettest_1_end() {
            if (null != test_1_end) {
                return test_1_end;
            }
            return 299;
        }
        /**
         * Null gives 300.
         */
        public int gettest_2_start() {
            if (null != test_2_start) {
                return test_2_start;
            }
            return 300;
        }
        /**
         * Null gives 699.
         */
        public int gettest_2_end() {
            if (null != test_2_end) {
                return test_2_end;
            }
            return 699;
        }
        /**
         * Null gives 700.
         */
        public int gettest_3_start() {
            if (null != test_3_start) {
                return test_3_start;
            }
            return 700;
        }
        /**
         * Null gives 999.
         */
        public int gettest_3_end() {
            if (null != test_3_end) {
                return test_3_end;
            }
            return 999;
        }
        public Integer test_1_start;
        public Integer test_1_end;
        public Integer test_2_start;
        public Integer test_2_end;
        public Integer test_3_start;
        public Integer test_3_end;
    }

    /**
     * Settings with getters before fields; unset gives eta_frequency 3, change distance 200,
     * change time 2, move 50, enable distance 500 and enable time 5.
     */
    public static class DriverCarpool_PassengerSCTX_ConfigEntity {
        /**
         * Null gives 3.
         */
        public int geteta_frequency() {
            if (null != eta_frequency) {
                return eta_frequency;
            }
            return 3;
        }
        /**
         * Null gives 200.
         */
        public int getchange_left_distance() {
            if (null != change_left_distance) {
                return change_left_distance;
            }
            return 200;
        }
        /**
         * Null gives 2.
         */
        public int getchange_left_time() {
            if (null != change_left_time) {
                return change_left_time;
            }
            return 2;
        }
        /**
         * Null gives 50.
         */
        public int getchange_move_distance() {
            if (null != change_move_distance) {
                return change_move_distance;
            }
            return 50;
        }
        /**
         * Null gives 500.
         */
        public int getsctx_enable_distance() {
            if (null != sctx_enable_distance) {
                return sctx_enable_distance;
            }
            return 500;
        }
        /**
         * Null gives 5.
         */
        public int getsctx_enable_time() {
            if (null != sctx_enable_time) {
                return sctx_enable_time;
            }
            return 5;
        }
        public Integer eta_frequency;
        public Integer change_left_distance;
        public Integer change_left_time;
        public Integer change_move_distance;
        public Integer sctx_enable_distance;
        public Integer sctx_enable_time;
    }

    /**
     * No getter wraps this field, so a read of it gets null when unset.
     */
    public Integer driverForciblyEnablingRecordingPermission;//司机端-是否强制开启录音权限
    public Integer emptyRecordDetectionBaseDecibelEnable;
    /**
     * No getter wraps this field either, so it reads as null when not set.
     */
    public Integer whiteDriverConfig;
    /**
     * Read directly, with no default, for the same reason.
     */
    public Integer addressSelectDynamic;
    /**
     * getjuhe_open_city replaces only null, with an immutable empty list.
     */
    public List<String> juhe_open_city;
    public List<String> juheTestKeysArray_2;
    public List<String> juheTestKeysArray_3;
    /**
     * No getter wraps this text, so it reads as null when unset.
     */
    public String passengerHome_use_tx_webservice;
    /**
     * Has no outer getter, so it can be null; the entity's own getters also return raw, possibly
     * null, values.
     */
    public PassengerHome_MapKey_webServiceEntity passengerHome_MapKey_webService;

    /**
     * Unset gives 0.
     */
    public int getemptyRecordDetectionBaseDecibelEnable() {
        return emptyRecordDetectionBaseDecibelEnable != null ? emptyRecordDetectionBaseDecibelEnable : 0;
    }

    /**
     * Null gives an immutable empty list; a delivered empty list is returned unchanged.
     */
    public List<String> getjuhe_open_city() {
        return juhe_open_city != null ? juhe_open_city : Collections.<String>emptyList();
    }

    /**
     * Same null-only fallback as getjuhe_open_city.
     */
    public List<String> getjuheTestKeysArray_2() {
        return juheTestKeysArray_2 != null ? juheTestKeysArray_2 : Collections.<String>emptyList();
    }

    /**
     * Same null-only fallback.
     */
    public List<String> getjuheTestKeysArray_3() {
        return juheTestKeysArray_3 != null ? juheTestKeysArray_3 : Collections.<String>emptyList();
    }

    /**
     * Unlike the other entities, its getters add no defaults.
     */
    public static class PassengerHome_MapKey_webServiceEntity {
        public String key;
        public String skey;

        /**
         * Returns the raw field, null when unset.
         */
        public String getkey() {
            return key;
        }

        /**
         * Returns the raw field, null when unset.
         */
        public String getskey() {
            return skey;
        }
    }

    public Integer CarLifeSwitch;//司机服务入口：1 打开车生活网页，其他走原生页面
    /**
     * Returned raw by its getter, null when unset.
     */
    public String driver_home_near_order_default_filter;//司机首页附近订单默认筛选（JSON）
    /**
     * This and the three interval fields below are text values returned raw, so callers parse them
     * and handle null.
     */
    public String driver_time_dialog_max_interval_inner_hour;
    public String driver_time_dialog_max_interval_inter_hour;
    public String driver_time_dialog_max_interval_inner_day;
    public String driver_time_dialog_max_interval_inter_day;
    public String driver_time_dialog_delay_minute;//时间弹窗默认延后分钟数

    /**
     * Unset gives 0, which per the field note takes the native-page path.
     */
    public int getCarLifeSwitch() {
        return CarLifeSwitch != null ? CarLifeSwitch : 0;
    }

    /**
     * Returns the raw field, null when unset.
     */
    public String getdriver_home_near_order_default_filter() {
        return driver_home_near_order_default_filter;
    }

    /**
     * Returns the raw field, null when unset.
     */
    public String getdriver_time_dialog_max_interval_inner_hour() {
        return driver_time_dialog_max_interval_inner_hour;
    }

    /**
     * Returns the raw field, null when unset.
     */
    public String getdriver_time_dialog_max_interval_inter_hour() {
        return driver_time_dialog_max_interval_inter_hour;
    }

    /**
     * Returns the raw field, null when unset.
     */
    public String getdriver_time_dialog_max_interval_inner_day() {
        return driver_time_dialog_max_interval_inner_day;
    }

    /**
     * Returns the raw field, null when unset.
     */
    public String getdriver_time_dialog_max_interval_inter_day() {
        return driver_time_dialog_max_interval_inter_day;
    }

    /**
     * Returns the raw field, null when unset; the caller parses the minute count from the text.
     */
    public String getdriver_time_dialog_delay_minute() {
        return driver_time_dialog_delay_minute;
    }

    /**
     * Unset gives 100, in the meters of the field note.
     */
    public int getarrivedStationDistance() {
        if (arrivedStationDistance != null) {
            return arrivedStationDistance;
        }
        return 100;
    }
}
