package com.evterix.config.entity;

import android.text.TextUtils;

import com.belralor.booking.entity.LoginProblemItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the dynamic config values. Fields are boxed or nullable, so an unset value stays null, and
 * each getter supplies the default that takes its place.
 */
public class ConfigDynamicConfig {


    /**
     * 司机上下班打卡，免测活是否开启
     */
    public String NotificationDriverRideCheck;

    /**
     * 顺风车网购打标 司机状态拉取策略
     */
    public String NotificationDriverStatusControl;

    /**
     * 网购打标状态拉取策略
     */
    public Integer NotificationStatusControl;

    /**
     * 网购打标三期拉取
     */
    public NotificationStatusNewControlEntity NotificationStatusNewControl;

    /**
     * 客消开关
     */
    public Integer MessageServiceSwitch;

    /**
     * pOrder开关
     */
    public Integer POrderServiceSwitch;


    /**
     * 语音通话功能开关
     */
    public Integer NotificationSwitch;
    /**
     * 腾讯地图key
     */
    public String MapKey_Target_Android_Tencent;
    public String MapKey_Target_iOS_Tencent;
    /**
     * 移动端路由引擎策略
     */
    public String OSRM_NormalTest;


    /**
     * 录音数据认定有效时长-司机端
     */
    public String NonEmptyRecordingRate_iOS;
    public String NonEmptyRecordingRate_Android;

    /**
     * 预计达到时间计算的优化
     */
    public String OntimeTest;

    /**
     * ab测-拼单-报价低，是否触发隐藏顺风车车入口
     */
    public String OrderLowMatchPercentGuideGray_d;
    public Integer OrderLowMatchPercent;


    /**
     * 司机端地图是否开启 SCTX 、GD点聚合抽稀
     */
    public String Mobile_AB_SCTX_Switch_Route;
    public String Mobile_AB_SCTX_Route_Lite;
    public String Mobile_AB_SCTX_ETA_Control;

    /**
     * P端详情页顺风车ab测试，是否开启新样式,开启后在登上人信息后、预计上午时间下发、显示修改和免费取消文案
     */
    public String NewPassengerCarpoolDetail_JumpToCancelPageEnable_p;


    /***-意向线路相关策略***/
    /*** 意向线路发单匹配到的事故的排序规则 */
    public String OrderRouteSelect;

    /**
     * H5登录问题列表
     */
    public List<LoginProblemItemEntity> Login_LoginProblemWebList;

    /**
     * 登录界面，统一的唯一服务热线 入口开关 设置为1，开启，显示登录界面右下角的统一的唯一服务热线
     */
    public Integer Login_LoginProblemServicePhoneEnable;

    /**
     * 显示公路费入口
     */
    public Integer PassengerBook_HighwayTollFeeEnable;


    /**
     * 按座位收费的样式调整
     */
    public Integer PassengerBook_SelectPersonDialogStyle;
    /***-意向线路相关策略***/

    /***添加常用路线展示poi，是否和三期保持一致*/
    public String PassengerAoi_Station_Recommend_POI;
    public String PassengerAoi_Sub_Recommend_POI_Home;
    public String PassengerAoi_Sub_Recommend_POI_Search;

    /**
     * 是否开启网约车直跳雷达
     */
    public Integer PassengerBook_BookedRideJumpToRadar;

    public Integer PassengerBook_BaiduMap_OpenGdSctx;
    public PassengerBook_PoiAnalysis_LimitationEntity PassengerBook_PoiAnalysis_Limitation;
    public String PassengerBook_PoiAnalysis_Open_p;
    public Integer PassengerBook_RemarkNewStyleEnable;
    public Integer PassengerBook_TaxiPriceViewClickable;

    public Integer Message_ChatCountLimit;
    public Integer NPS_SurveyShowInterval;
    public Integer NetTryNum;
    public Integer OpenWechatNotification;
    public Integer OrderDetailRouteDrawingStrategy;
    public Integer OrderDetailRouteNaviStrategy;

    /**
     * 页面埋点黑名单 / 白名单
     */
    public List<String> PageTrackBlackList;
    public List<String> PageTrackWhiteList;

    // -- 位置合规的版本 ---
    /**
     * 合规的位置每次更新最小间距
     */
    public Integer LocationUpdateGap;
    /**
     * 位置合规的配置
     */
    public LocationComplianceConfigEntity LocationComplianceConfig;


    /**
     * Defaults come from the getters: collection off (0), frequency 15 and stopping on (1).
     * NewLocationComplianceConfigEntity uses the opposite defaults for its two flags.
     */
    public static class LocationComplianceConfigEntity {
        /**
         * 是否允许采集位置 默认为不允许
         */
        public Integer collectLocationInTracker;

        /**
         * 位置频率更新 默认15
         */
        public Integer locationFrequency;

        /**
         * 是否在无地图界面停止定位 默认为停止
         */
        public Integer stopLocationInNoMapPage;

        /**
         * Only a null is replaced. A value of 0 or below is returned unchanged.
         */
        public int getlocationFrequency() {
            return null != locationFrequency ? locationFrequency : 15;
        }

        public int getcollectLocationInTracker() {
            return null != collectLocationInTracker ? collectLocationInTracker : 0;
        }

        public int getstopLocationInNoMapPage() {
            return null != stopLocationInNoMapPage ? stopLocationInNoMapPage : 1;
        }
    }


    /**
     * 定位服务选项配置
     */
    public LocationServiceOptionConfigEntity LocationServiceOptionConfig;


    public static class LocationServiceOptionConfigEntity {
        public Integer isOpenMonitor;
        public Integer isStopInNoMapPage;

        public int getisOpenMonitor() {
            return null != isOpenMonitor ? isOpenMonitor : 1;
        }

        public int getisStopInNoMapPage() {
            return null != isStopInNoMapPage ? isStopInNoMapPage : 0;
        }
    }

    /**
     * 最新位置合规
     */
    public NewLocationComplianceConfigEntity NewLocationComplianceConfig;

    /**
     * Its defaults are the reverse of LocationComplianceConfigEntity. Collection is on (1) and
     * stopping is off (0), so moving a caller between the two flips its behaviour when the values
     * are unset.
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

        public int getcollectLocationInTracker() {
            return null != collectLocationInTracker ? collectLocationInTracker : 1;
        }

        public int getstopLocationInNoMapPage() {
            return null != stopLocationInNoMapPage ? stopLocationInNoMapPage : 0;
        }
    }

    public static class PassengerBook_PoiAnalysis_LimitationEntity {
        public Integer distance;
        public Integer isOpenTest;

        public int getdistance() {
            return null != distance ? distance : 15;
        }

        public int getisOpenTest() {
            return null != isOpenTest ? isOpenTest : 1;
        }
    }

    public LocationComplianceConfigEntity getLocationComplianceConfig() {
        // When unset, this returns a new instance on every call and never stores it in the field.
        // Changes made to the returned object are lost, and two calls do not give the same object.
        return null != LocationComplianceConfig ? LocationComplianceConfig : new LocationComplianceConfigEntity();
    }

    public LocationServiceOptionConfigEntity getLocationServiceOptionConfig() {
        return null != LocationServiceOptionConfig ? LocationServiceOptionConfig : new LocationServiceOptionConfigEntity();
    }

    public NewLocationComplianceConfigEntity getNewLocationComplianceConfig() {
        return null != NewLocationComplianceConfig ? NewLocationComplianceConfig : new NewLocationComplianceConfigEntity();
    }

    public int getLocationUpdateGap() {
        // Unset gives 2. A value of 0 is kept as it is.
        return LocationUpdateGap != null ? LocationUpdateGap : 2;
    }

    // -- 位置合规的版本 ---


    public List<LoginProblemItemEntity> getLogin_LoginProblemWebList() {
        // Only null falls back. An empty list is returned as it is, so an empty list cannot be
        // told apart from an unset one.
        if (Login_LoginProblemWebList != null) {
            return Login_LoginProblemWebList;
        }
        // Shared immutable list. Callers that add to it get UnsupportedOperationException.
        return Collections.emptyList();
    }

    public int getLogin_LoginProblemServicePhoneEnable() {
        return null != Login_LoginProblemServicePhoneEnable ? Login_LoginProblemServicePhoneEnable : 1;
    }

    /**
     * 语音通话功能开关
     */
    public int getNotificationSwitch() {
        return null != NotificationSwitch ? NotificationSwitch : 0;
    }

    /**
     * 网购打标状态拉取策略
     */
    public int getNotificationStatusControl() {
        return null != NotificationStatusControl ? NotificationStatusControl : 20;
    }

    /**
     * 顺风车网约策略ab测
     */
    public String getNotificationDriverStatusControl() {
        if (!TextUtils.isEmpty(NotificationDriverStatusControl)) {
            return NotificationDriverStatusControl;
        }
        // Group ranges over 0–999: 0–299, 300–599 and 600–899. Values 900–999 fall in no group.
        return "{\"test_1_start\":0,\"test_1_end\":299,\"test_2_start\":300,\"test_2_end\":599,\"test_3_start\":600,\"test_3_end\":899,\"name\":\"NotificationDriverStatusControl\"}";
    }

    /**
     * 获取网购三期的状态拉取策略
     */
    public NotificationStatusNewControlEntity getNotificationStatusNewControl() {
        return null != NotificationStatusNewControl ? NotificationStatusNewControl : new NotificationStatusNewControlEntity();
    }

    /**
     * 是否需要走免测活策略
     */
    public String getNotificationDriverRideCheck() {
        // TextUtils.isEmpty counts both null and "" as unset, so either one gives the built-in
        // string.
        if (!TextUtils.isEmpty(NotificationDriverRideCheck)) {
            return NotificationDriverRideCheck;
        }
        // 0–299 and 300–999 together cover the whole 0–999 span with no gap.
        return "{  \"test_1_start\": 0,  \"test_1_end\": 299,  \"test_2_start\": 300,  \"test_2_end\": 999,  \"name\": \"NotificationDriverRideCheck\"}";
    }

    /**
     * 客消开关
     */
    public int getMessageServiceSwitch() {
        return null != MessageServiceSwitch ? MessageServiceSwitch : 0;
    }

    /**
     * pOrder开关
     */
    public int getPOrderServiceSwitch() {
        return null != POrderServiceSwitch ? POrderServiceSwitch : 0;
    }

    /**
     * 腾讯地图Sdk的key
     */
    public String getMapKey_Target_Android_Tencent() {
        // Null is mapped to the same return as "", so this getter never returns null.
        if (!TextUtils.isEmpty(MapKey_Target_Android_Tencent)) {
            return MapKey_Target_Android_Tencent;
        }
        return "";
    }

    public String getMapKey_Target_iOS_Tencent() {
        if (!TextUtils.isEmpty(MapKey_Target_iOS_Tencent)) {
            return MapKey_Target_iOS_Tencent;
        }
        return "";
    }

    public int getMessage_ChatCountLimit() {
        // Unset gives -1, not 0, so a test against 0 does not detect a missing value.
        return null != Message_ChatCountLimit ? Message_ChatCountLimit : -1;
    }

    public int getNPS_SurveyShowInterval() {
        return null != NPS_SurveyShowInterval ? NPS_SurveyShowInterval : 30;
    }

    public int getNetTryNum() {
        return null != NetTryNum ? NetTryNum : 1;
    }

    /**
     * 移动端路由引擎策略
     */
    public String getOSRM_NormalTest() {
        if (!TextUtils.isEmpty(OSRM_NormalTest)) {
            return OSRM_NormalTest;
        }
        // test_1 takes all of 0–999. test_2 is -1 to -1, so no value in 0–999 reaches it.
        return "{  \"test_1_start\": 0,  \"test_1_end\": 999,  \"test_2_start\": -1,  \"test_2_end\": -1,  \"name\": \"OSRM_NormalTest\"}";
    }

    /**
     * 录音数据认定有效时长-司机端
     */
    public String getNonEmptyRecordingRate_iOS() {
        if (!TextUtils.isEmpty(NonEmptyRecordingRate_iOS)) {
            return NonEmptyRecordingRate_iOS;
        }
        // Kept as a String. Callers parse it, and a value the server sends that is not a number is
        // passed through unchecked.
        return "0.10";
    }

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
        if (!TextUtils.isEmpty(OntimeTest)) {
            return OntimeTest;
        }
        // Five equal groups of 200 cover 0–999: 0–199, 200–399, 400–599, 600–799 and 800–999.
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

    public int getOpenWechatNotification() {
        return null != OpenWechatNotification ? OpenWechatNotification : 1;
    }

    public int getOrderDetailRouteDrawingStrategy() {
        return null != OrderDetailRouteDrawingStrategy ? OrderDetailRouteDrawingStrategy : 1;
    }

    public int getOrderDetailRouteNaviStrategy() {
        return null != OrderDetailRouteNaviStrategy ? OrderDetailRouteNaviStrategy : 1;
    }

    /**
     * ab测-拼单-报价低，是否触发隐藏顺风车车入口
     */
    public int getOrderLowMatchPercent() {
        return null != OrderLowMatchPercent ? OrderLowMatchPercent : 50;
    }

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

    public String getMobile_AB_SCTX_Switch_Route() {
        if (!TextUtils.isEmpty(Mobile_AB_SCTX_Switch_Route)) {
            return Mobile_AB_SCTX_Switch_Route;
        }
        // Only 0–499 is in test_1. Values 500–999 belong to no group. The same holds for the two
        // SCTX getters below.
        return "{   \"test_1_start\": 0,   \"test_1_end\": 499,   \"name\": \"Mobile_AB_SCTX_Switch_Route\" }";
    }

    public String getMobile_AB_SCTX_Route_Lite() {
        if (!TextUtils.isEmpty(Mobile_AB_SCTX_Route_Lite)) {
            return Mobile_AB_SCTX_Route_Lite;
        }
        return "{   \"test_1_start\": 0,   \"test_1_end\": 499,   \"name\": \"Mobile_AB_SCTX_Route_Lite\" }";
    }

    public String getMobile_AB_SCTX_ETA_Control() {
        if (!TextUtils.isEmpty(Mobile_AB_SCTX_ETA_Control)) {
            return Mobile_AB_SCTX_ETA_Control;
        }
        return "{   \"test_1_start\": 0,   \"test_1_end\": 499,   \"name\": \"Mobile_AB_SCTX_ETA_Control\" }";
    }




    public int getPassengerBook_BaiduMap_OpenGdSctx() {
        return null != PassengerBook_BaiduMap_OpenGdSctx ? PassengerBook_BaiduMap_OpenGdSctx : 1;
    }

    /**
     * P端详情页顺风车ab测试，是否开启新样式,开启后在登上人信息后、预计上午时间下发、显示修改和免费取消文案
     */
    public String getNewPassengerCarpoolDetail_JumpToCancelPageEnable_p() {
        if (!TextUtils.isEmpty(NewPassengerCarpoolDetail_JumpToCancelPageEnable_p)) {
            return NewPassengerCarpoolDetail_JumpToCancelPageEnable_p;
        }
        // The reverse of the usual layout. test_1 is -1 to -1 and test_2 takes all of 0–999.
        return "{  \"test_1_start\": -1,  \"test_1_end\": -1,  \"test_2_start\": 0,  \"test_2_end\": 999,  \"name\": \"NewPassengerCarpoolDetail_JumpToCancelPageEnable_p\"}";
    }

    /***-意向线路相关策略***/

    /**
     * 意向线路发单匹配到的事故的排序规则
     */
    public String getOrderRouteSelect() {
        if (!TextUtils.isEmpty(OrderRouteSelect)) {
            return OrderRouteSelect;
        }
        // Starts with spaces before the brace. Four groups: three of 200, then 600–999, which is
        // twice as wide.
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

    public int getPOrderServiceSwitchDefaultPlaceholderUnused() {
        return 0;
    }

    /**
     * 默认的页面埋点黑名单，服务端未下发时使用
     */
    public List<String> getPageTrackBlackList() {
        // An empty server list is treated like an unset one and gives the defaults. A non-empty
        // server list is returned itself, not copied.
        if (PageTrackBlackList != null && !PageTrackBlackList.isEmpty()) {
            return PageTrackBlackList;
        }
        // Capacity 4 matches the four entries added below.
        List<String> defaultList = new ArrayList<>(4);
        defaultList.add("DiDaMainActivity");
        defaultList.add("PMapFragment");
        defaultList.add("PassengerRadarNewFragment");
        defaultList.add("MapSelectPointFragment");
        // Read-only. Callers must not add to or remove from it. A server list returned above has
        // no such guard.
        return Collections.unmodifiableList(defaultList);
    }

    /**
     * 默认的页面埋点白名单，服务端未下发时使用
     */
    public List<String> getPageTrackWhiteList() {
        // As with the blacklist, an empty server list falls back to the defaults below.
        if (PageTrackWhiteList != null && !PageTrackWhiteList.isEmpty()) {
            return PageTrackWhiteList;
        }
        // Capacity 49 equals the number of add calls below, so the list never resizes.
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
        // Read-only, like the blacklist default.
        return Collections.unmodifiableList(defaultList);
    }


    /**
     * 显示公路费入口
     */
    public int getPassengerBook_HighwayTollFeeEnable() {
        return null != PassengerBook_HighwayTollFeeEnable ? PassengerBook_HighwayTollFeeEnable : 0;
    }

    public PassengerBook_PoiAnalysis_LimitationEntity getPassengerBook_PoiAnalysis_Limitation() {
        // Like the location entities, a fresh object is returned on each call when unset. Its
        // getters give distance 15 and isOpenTest 1.
        return null != PassengerBook_PoiAnalysis_Limitation ? PassengerBook_PoiAnalysis_Limitation : new PassengerBook_PoiAnalysis_LimitationEntity();
    }

    public String getPassengerBook_PoiAnalysis_Open_p() {
        if (!TextUtils.isEmpty(PassengerBook_PoiAnalysis_Open_p)) {
            return PassengerBook_PoiAnalysis_Open_p;
        }
        // Ends with a newline after the closing brace. test_1 takes all of 0–999 and test_2 is -1
        // to -1.
        return "{\"test_1_start\":0,\"test_1_end\":999,\"test_2_start\":-1,\"test_2_end\":-1, \"name\": \"PassengerBook_PoiAnalysis_Open_p\"}\n";
    }

    public int getPassengerBook_RemarkNewStyleEnable() {
        return null != PassengerBook_RemarkNewStyleEnable ? PassengerBook_RemarkNewStyleEnable : 0;
    }

    /**
     * 按座位收费的样式调整
     */
    public int getPassengerBook_SelectPersonDialogStyle() {
        // Unset gives 1, while most switches here default to 0.
        return PassengerBook_SelectPersonDialogStyle != null ? PassengerBook_SelectPersonDialogStyle : 1;
    }

    public int getPassengerBook_TaxiIsShowInnerLeaveNow() {
        return null != PassengerBook_TaxiIsShowInnerLeaveNow ? PassengerBook_TaxiIsShowInnerLeaveNow : 0;
    }

    public int getPassengerBook_TaxiPriceViewClickable() {
        return null != PassengerBook_TaxiPriceViewClickable ? PassengerBook_TaxiPriceViewClickable : 1;
    }

    public String getPassengerBook_TimeRecommend() {
        if (!TextUtils.isEmpty(PassengerBook_TimeRecommend)) {
            return PassengerBook_TimeRecommend;
        }
        // Two halves: 0–499 and 500–999.
        return "{  \"test_1_start\": 0,  \"test_1_end\": 499,  \"test_2_start\": 500,  \"test_2_end\": 999,  \"name\": \"PassengerBook_TimeRecommend\"}";
    }

    public int getPassengerBook_interCardStyleNew() {
        return null != PassengerBook_interCardStyleNew ? PassengerBook_interCardStyleNew : 0;
    }

    public int getPassengerCarpoolDetail_JumpToCancelPageEnable() {
        return null != PassengerCarpoolDetail_JumpToCancelPageEnable ? PassengerCarpoolDetail_JumpToCancelPageEnable : 1;
    }

    public int getPassengerCarpoolDetail_NewStyleEnable() {
        return null != PassengerCarpoolDetail_NewStyleEnable ? PassengerCarpoolDetail_NewStyleEnable : 0;
    }

    public int getPassengerCarpoolDetail_PickUpTimeCalculatedUsingETA() {
        return null != PassengerCarpoolDetail_PickUpTimeCalculatedUsingETA ? PassengerCarpoolDetail_PickUpTimeCalculatedUsingETA : 0;
    }

    /***-意向线路相关策略***/


    public String getPassengerAoi_Station_Recommend_POI() {
        if (!TextUtils.isEmpty(PassengerAoi_Station_Recommend_POI)) {
            return PassengerAoi_Station_Recommend_POI;
        }
        // Only 0–499 is assigned. Values 500–999 are in no group.
        return "{\"test_1_start\": 0,\"test_1_end\": 499,\"name\":\"PassengerAoi_Station_Recommend_POI\"}";
    }

    public String getPassengerAoi_Sub_Recommend_POI_Home() {
        if (!TextUtils.isEmpty(PassengerAoi_Sub_Recommend_POI_Home)) {
            return PassengerAoi_Sub_Recommend_POI_Home;
        }
        // The only group is -1 to -1, so no value in 0–999 falls in it. The search variant below
        // has the same range.
        return "{  \"test_1_start\": -1,  \"test_1_end\": -1,  \"name\": \"PassengerAoi_Sub_Recommend_POI_Home\"}";
    }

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
        return null != PassengerBook_BookedRideJumpToRadar ? PassengerBook_BookedRideJumpToRadar : 0;
    }


}
