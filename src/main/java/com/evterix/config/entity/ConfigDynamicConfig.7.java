package com.evterix.config.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Flat holder of remote switches and thresholds. Fields are boxed or nullable so an absent key
 * stays null. Every getter maps null (and, for strings and lists, empty) to a fixed default, so
 * callers never receive null.
 */
public class ConfigDynamicConfig {
    // [乘客端]合乘详情页展示司机等待时间开关
    public Integer PassengerCarpoolDetail_ShowDriverWaitingTime;
    public int getPassengerCarpoolDetail_ShowDriverWaitingTime() {
        // Only null falls back. A delivered 0 or any other number is returned unchanged, with no
        // range check. The default 0 keeps the waiting time hidden.
        return PassengerCarpoolDetail_ShowDriverWaitingTime != null ? PassengerCarpoolDetail_ShowDriverWaitingTime : 0;
    }
    // [乘客端]合乘行程详情页预支付角标开关，当为1的时候，显示预支付角标
    public Integer PassengerCarpoolDetail_ShowPrePayPage;
    public int getPassengerCarpoolDetail_ShowPrePayPage() {
        return PassengerCarpoolDetail_ShowPrePayPage != null ? PassengerCarpoolDetail_ShowPrePayPage : 0;
    }
    // [合乘]催司机界面倒计时
    public Integer PassengerCarpoolDetail_UrgeDriverLimiteTime;
    public int getPassengerCarpoolDetail_UrgeDriverLimiteTime() {
        // Default 180, the same as the two SCTX urge-driver getters. A delivered 0 or negative
        // value is passed through as is.
        return PassengerCarpoolDetail_UrgeDriverLimiteTime != null ? PassengerCarpoolDetail_UrgeDriverLimiteTime : 180;
    }
    // [合乘行程]预支付福利中心气泡展示开关，1-展示，0-不展示，默认展示
    public Integer PassengerCarpoolDetail_WelfareCenterEnable;
    public int getPassengerCarpoolDetail_WelfareCenterEnable() {
        // Defaults to 1, so an unset key keeps the bubble shown.
        return PassengerCarpoolDetail_WelfareCenterEnable != null ? PassengerCarpoolDetail_WelfareCenterEnable : 1;
    }


    // [合乘行程]候单页预支付提示开关，1-展示，0-不展示，默认展示
    public Integer PassengerCarpoolWaiting_PrePayBubbleEnable;
    public int getPassengerCarpoolWaiting_PrePayBubbleEnable() {
        // Like the welfare bubble, an unset key means shown.
        return PassengerCarpoolWaiting_PrePayBubbleEnable != null ? PassengerCarpoolWaiting_PrePayBubbleEnable : 1;
    }
    // [合乘行程]候单页预支付弹窗提醒开关，1-展示，0-不展示，默认不展示
    public Integer PassengerCarpoolWaiting_PrePayInterceptPopEnable;
    public int getPassengerCarpoolWaiting_PrePayInterceptPopEnable() {
        // Unlike the bubble above, an unset key means the popup stays off.
        return PassengerCarpoolWaiting_PrePayInterceptPopEnable != null ? PassengerCarpoolWaiting_PrePayInterceptPopEnable : 0;
    }

    //灰度合乘-sctx背景导航1+3实验，test_1表示不使用，test_2表示使用
    public String PassengerCarpool_SCTX_Background_Navi;
    //合乘背景导航1+3
    //{
    //  "test_1_start": 0,
    //  "test_1_end": 499,
    //  "test_2_start": 500,
    //  "test_2_end": 999,
    //  "name": "PassengerCarpool_SCTX_Background_Navi"
    //}
    public String getPassengerCarpool_SCTX_Background_Navi() {
       // An empty string is treated like null. The fallback splits buckets 0–999 evenly: 0–499
       // (500 buckets) go to test_1 and 500–999 (500 buckets) go to test_2. The other
       // bucket-config getters here use the same ranges and differ only in "name".
       return !TextUtils.isEmpty(PassengerCarpool_SCTX_Background_Navi) ? PassengerCarpool_SCTX_Background_Navi : "{"
               + "  \"test_1_start\": 0,"
               + "  \"test_1_end\": 499,"
               + "  \"test_2_start\": 500,"
               + "  \"test_2_end\": 999,"
               + "  \"name\": \"PassengerCarpool_SCTX_Background_Navi\""
               + "}";
    }
    //[乘客端]灰度 触发到达终点距离
    public Integer PassengerConfirmArriveEndDistance;
    public int getPassengerConfirmArriveEndDistance() {
        return PassengerConfirmArriveEndDistance != null ? PassengerConfirmArriveEndDistance : 500;
    }
    //[乘客端]灰度 触发到达起点距离
    public Integer PassengerConfirmArriveStartDistance;
    public int getPassengerConfirmArriveStartDistance() {
        return PassengerConfirmArriveStartDistance != null ? PassengerConfirmArriveStartDistance : 500;
    }

    // [乘客端] 首页是否开启二次吸附
    public Integer PassengerHome_AllowSecondAdsorption;

    public int getPassengerHome_AllowSecondAdsorption() {
        return PassengerHome_AllowSecondAdsorption != null ? PassengerHome_AllowSecondAdsorption : 0;
    }
    //[乘客端]附近车辆刷新间隔上限（单位秒）
    public Integer PassengerHome_BeckonCarsRefreshInterval;
    public int getPassengerHome_BeckonCarsRefreshInterval() {
        return PassengerHome_BeckonCarsRefreshInterval != null ? PassengerHome_BeckonCarsRefreshInterval : 15;
    }
    //专车是否展示语义化描述
    public Integer PassengerHome_IsUseSematicDescription;
    public int getPassengerHome_IsUseSematicDescription() {
        return PassengerHome_IsUseSematicDescription != null ? PassengerHome_IsUseSematicDescription : 1;
    }
    //乘客端获取首页可点击地址类别urlTab
    public String PassengerHome_LocationServiceURL;

    public String getPassengerHome_LocationServiceURL() {
        // Returns "" rather than null when unset or empty, so an empty URL has to be checked by
        // the caller.
        if(!(TextUtils.isEmpty(PassengerHome_LocationServiceURL))){
            return PassengerHome_LocationServiceURL;
        }
        return "";
    }

    public String PassengerHome_LocationServiceURL_Android;
    /**
     * Android-specific counterpart of the URL above, with the same empty-string fallback.
     */
    public String getPassengerHome_LocationServiceURL_Android() {
        if(!(TextUtils.isEmpty(PassengerHome_LocationServiceURL_Android))){
            return PassengerHome_LocationServiceURL_Android;
        }
        return "";
    }

    // [乘客端]专车点图上方绕行气泡
    public Integer PassengerHome_LoopBulletEnable;
    public int getPassengerHome_LoopBulletEnable() {
        return PassengerHome_LoopBulletEnable != null ? PassengerHome_LoopBulletEnable : 1;
    }

    //无登录弹窗主题色
    public static class PassengerHome_NoLoginBubbleThemeEntity{
        public String bgImg;
        public String getbgImg() {
            // Null and empty both give "", never null.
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
    public PassengerHome_NoLoginBubbleThemeEntity PassengerHome_NoLoginBubbleTheme;
    public PassengerHome_NoLoginBubbleThemeEntity getPassengerHome_NoLoginBubbleTheme() {
        // When unset, a new empty entity is built on every call, so writes to it are not kept. Its
        // getters then return "".
        return PassengerHome_NoLoginBubbleTheme != null ? PassengerHome_NoLoginBubbleTheme : new PassengerHome_NoLoginBubbleThemeEntity();
    }

    // [乘客端]灰度上下班地址自动识别
    public Integer PassengerHome_OnOffWorkEnable;
    public int getPassengerHome_OnOffWorkEnable() {
        return PassengerHome_OnOffWorkEnable != null ? PassengerHome_OnOffWorkEnable : 1;
    }

    // 首页 拼车站点开关
    public Boolean PassengerHome_station_enable;
    public boolean getPassengerHome_station_enable() {
        // Boolean rather than an int flag; unset means enabled. The null check comes first, so
        // unboxing here cannot throw.
        return PassengerHome_station_enable != null ? PassengerHome_station_enable : true;
    }
    //乘客端公共交通时刻表访问URL
    public String PassengerHome_QuickBusTabLink;
    public String getPassengerHome_QuickBusTabLink() {
        if(!(TextUtils.isEmpty(PassengerHome_QuickBusTabLink))){
            return PassengerHome_QuickBusTabLink;
        }
        // The fallback is an app deep link, not an http URL.
        return "belralor://quickBusRoute";
    }

    //灰度共享出行-乘客优惠券消息
    public Integer PassengerHome_ShareCarCouponMsgEnable;
    public int getPassengerHome_ShareCarCouponMsgEnable() {
        return PassengerHome_ShareCarCouponMsgEnable != null ? PassengerHome_ShareCarCouponMsgEnable : 0;
    }

    //[乘客端]首页选点是否展示位置描述
    public Integer PassengerHome_ShowPoiLocationDescription;
    public int getPassengerHome_ShowPoiLocationDescription() {
        return PassengerHome_ShowPoiLocationDescription != null ? PassengerHome_ShowPoiLocationDescription : 1;
    }

    // 灰度网约车优惠券消息通知开关
    public Integer PassengerHome_TaxiCouponMsgEnable;
    public int getPassengerHome_TaxiCouponMsgEnable() {
        return PassengerHome_TaxiCouponMsgEnable != null ? PassengerHome_TaxiCouponMsgEnable : 0;
    }

    //乘客端腾讯地图poi是否推荐
    public Integer PassengerHome_TencentRecommendPoi;
    public int getPassengerHome_TencentRecommendPoi() {
        return PassengerHome_TencentRecommendPoi != null ? PassengerHome_TencentRecommendPoi : 0;
    }

    public List<String> PassengerHome_aoi_optimize;
    public List<String> getPassengerHome_aoi_optimize() {
        // A null or empty delivered list falls back to a one-element list holding "", so callers
        // always get at least one element. The fallback is unmodifiable and rebuilt on every call.
        // A delivered list is returned by reference, so mutating it changes this config. The
        // double-brace initializer is an anonymous ArrayList subclass that keeps a reference to
        // this config object.
        return PassengerHome_aoi_optimize != null && !PassengerHome_aoi_optimize.isEmpty() ? PassengerHome_aoi_optimize : Collections.unmodifiableList(new ArrayList<String >(1){
            {
                add("");
            }
        });
    }

    public Integer PassengerHome_baiduGeoCodeCustomDirection;
    public int getPassengerHome_baiduGeoCodeCustomDirection() {
        return PassengerHome_baiduGeoCodeCustomDirection != null ? PassengerHome_baiduGeoCodeCustomDirection : 0;
    }

    public static class PassengerHome_baiduGeoCodeSearchOptionEntity{
        public List<Integer> raduis;
        public List<Integer> getraduis() {
            // Same non-empty rule as the list getters: the fallback is a single 1000, rebuilt per
            // call and unmodifiable.
            return raduis != null && !raduis.isEmpty() ? raduis : Collections.unmodifiableList(new ArrayList<Integer>(1){
                {
                    add(1000);
                }
            });
        }
    }
    public PassengerHome_baiduGeoCodeSearchOptionEntity PassengerHome_baiduGeoCodeSearchOption;
    public PassengerHome_baiduGeoCodeSearchOptionEntity getPassengerHome_baiduGeoCodeSearchOption() {
        // A fresh entity still supplies its own list default, so callers get [1000] when the whole
        // option is unset.
        return PassengerHome_baiduGeoCodeSearchOption != null ? PassengerHome_baiduGeoCodeSearchOption : new PassengerHome_baiduGeoCodeSearchOptionEntity();
    }

    public String PassengerHome_carpool_station;
    //拼车station类型
    //{
    //  "test_1_start": 0,
    //  "test_1_end": 499,
    //  "test_2_start": 500,
    //  "test_2_end": 999,
    //  "name": "carpool_station"
    //}
    public String getPassengerHome_carpool_station() {
        // Same 0–499 / 500–999 even split; the name here is "carpool_station".
        return !TextUtils.isEmpty(PassengerHome_carpool_station) ? PassengerHome_carpool_station : "{\"test_1_start\":0,"
                + "\"test_1_end\":499,\"test_2_start\":500,\"test_2_end\":999,\"name\":\"carpool_station\"}";
    }

    public Integer PassengerHome_compareGeoCodeAndAIDistance;
    public int getPassengerHome_compareGeoCodeAndAIDistance() {
        return PassengerHome_compareGeoCodeAndAIDistance != null ? PassengerHome_compareGeoCodeAndAIDistance : 0;
    }

    // 首页推荐页ETA优化
    public Integer PassengerHome_eta_optimize_switch;
    public int getPassengerHome_eta_optimize_switch() {
        return PassengerHome_eta_optimize_switch != null ? PassengerHome_eta_optimize_switch : 0;
    }

    //[乘客端]首页推荐页点图文案提示
    public Integer PassengerHome_guide_point;
    public int getPassengerHome_guide_point() {
        return PassengerHome_guide_point != null ? PassengerHome_guide_point : 1;
    }

    //[乘客端]专车点图是否根据当前位置重新获取周边车辆和扰动点
    public Integer PassengerHome_is_update_location;
    public int getPassengerHome_is_update_location() {
        return PassengerHome_is_update_location != null ? PassengerHome_is_update_location : 1;
    }

    // 首页推荐页ETA阈值
    public List<Double> PassengerHome_limit_eta;
    public List<Double> getPassengerHome_limit_eta() {
        // The fallback is a single 0.1 threshold.
        return PassengerHome_limit_eta != null && !PassengerHome_limit_eta.isEmpty() ? PassengerHome_limit_eta : Collections.unmodifiableList(new ArrayList<Double>(1){
            {
                add(0.1);
            }
        });
    }

    // 首页 过滤不走机场道路等级阈值
    //6:快速路
    //8:施工道路
    //9:撤销的道路(切断、断掉、封路等
    public List<Integer> PassengerHome_noPassingRoadLevels;
    public List<Integer> getPassengerHome_noPassingRoadLevels() {
        // An empty delivered list also falls back to 6, 8, 9, so sending [] cannot switch the
        // filter off.
        return PassengerHome_noPassingRoadLevels != null && !PassengerHome_noPassingRoadLevels.isEmpty() ? PassengerHome_noPassingRoadLevels : Collections.unmodifiableList(new ArrayList<Integer>(3){
            {
                add(6);
                add(8);
                add(9);
            }
        });
    }

    public Integer PassengerHome_open_blank_group;
    public int getPassengerHome_open_blank_group() {
        return PassengerHome_open_blank_group != null ? PassengerHome_open_blank_group : 0;
    }

    public Integer PassengerHome_open_geo_code_smart;
    public int getPassengerHome_open_geo_code_smart() {
        return PassengerHome_open_geo_code_smart != null ? PassengerHome_open_geo_code_smart : 1;
    }

    public String PassengerHome_query_similarity;
    //相识度
    //0.95
    public String getPassengerHome_query_similarity() {
        // Numeric text held as a String. Null or empty gives "0.95".
        return !TextUtils.isEmpty(PassengerHome_query_similarity) ? PassengerHome_query_similarity : "0.95";
    }


    public String PassengerHome_use_nav_point;
    //是否使用导航点
    //{
    //   "test_1_start": 0,
    //   "test_1_end": 499,
    //   "test_2_start": 500,
    //   "test_2_end": 999,
    //   "name": "use_nav_point"
    //}
    public String getPassengerHome_use_nav_point() {
        // Same even split as the other bucket defaults; the name here is "use_nav_point".
        return !TextUtils.isEmpty(PassengerHome_use_nav_point) ? PassengerHome_use_nav_point : "{"
                + "   \"test_1_start\": 0,"
                + "   \"test_1_end\": 499,"
                + "   \"test_2_start\": 500,"
                + "   \"test_2_end\": 999,"
                + "   \"name\": \"use_nav_point\""
                + " }";
    }


    //灰度乘客端进入服务中状态邀请司机停车接人，"test_2表示使用"
    public String PassengerInviteDriverPickingUp_p;
    //{ "test_1_start": 0, "test_1_end": 499,
    // "test_2_start": 500, "test_2_end": 999,
    // "name": "PassengerInviteDriverPickingUp_p" }
    public String getPassengerInviteDriverPickingUp_p() {
        // Same even split; the name here matches the field name.
        return !TextUtils.isEmpty(PassengerInviteDriverPickingUp_p) ? PassengerInviteDriverPickingUp_p : "{"
                + " \"test_1_start\": 0, \"test_1_end\": 499,"
                + " \"test_2_start\": 500, \"test_2_end\": 999,"
                + " \"name\": \"PassengerInviteDriverPickingUp_p\""
                + " }";
    }


    //乘客端高德服务阈值配置接口开关
    public Boolean PassengerMap_Service_Threshold_Switch;
    public boolean getPassengerMap_Service_Threshold_Switch() {
        // Boolean switch; unset means off.
        return PassengerMap_Service_Threshold_Switch != null ? PassengerMap_Service_Threshold_Switch : false;
    }

    // [乘客端][列表][卡片]/是否展示拼车活动
    public Integer PassengerOrderList_RideListAble;
    public int getPassengerOrderList_RideListAble() {
        return PassengerOrderList_RideListAble != null ? PassengerOrderList_RideListAble : 1;
    }
    //灰度乘客端发单界面返回多条候选线路，也就是否进入双路线规划问答流
    //这里取出来的值，其实也是乘客端发单界面最多展示的备选路线数量
    public Integer PassengerRadar_CandidateLinesLimitRequest;
    public int getPassengerRadar_CandidateLinesLimitRequest() {
        // Default 0, which by the comment above means zero candidate lines.
        return PassengerRadar_CandidateLinesLimitRequest != null ? PassengerRadar_CandidateLinesLimitRequest : 0;
    }

    //挂起拼车默认选中策略
    //0:默认选中挂起拼车（兜底值）
    //1:默认选中优先拼成功,失败自动下一步
    //2:默认优先拼成功，并且挂起拼车自动入候单
    public Integer PassengerRadar_HangUpDefaultSelect;
    public int getPassengerRadar_HangUpDefaultSelect() {
        // The fallback 0 is the value the comment above marks as the default strategy.
        return PassengerRadar_HangUpDefaultSelect != null ? PassengerRadar_HangUpDefaultSelect : 0;
    }

    //[乘客端] 市内乘客下单时间与出发时间下单时间差阈值
    public Integer PassengerRadar_InnercityDifferOrderTimeAndDepartTime;
    public int getPassengerRadar_InnercityDifferOrderTimeAndDepartTime() {
        // Inner-city default is 90, against 240 for intercity below.
        return PassengerRadar_InnercityDifferOrderTimeAndDepartTime != null ? PassengerRadar_InnercityDifferOrderTimeAndDepartTime : 90;
    }
    //[乘客端] 跨城乘客下单时间与出发时间下单时间差阈值
    public Integer PassengerRadar_IntercityDifferOrderTimeAndDepartTime;
    public int getPassengerRadar_IntercityDifferOrderTimeAndDepartTime() {
        return PassengerRadar_IntercityDifferOrderTimeAndDepartTime != null ? PassengerRadar_IntercityDifferOrderTimeAndDepartTime : 240;
    }
    //[乘客端]雷达准备页环绕式航班消息弹窗
    public Integer PassengerRadar_LoopBulletEnable;
    public int getPassengerRadar_LoopBulletEnable() {
        return PassengerRadar_LoopBulletEnable != null ? PassengerRadar_LoopBulletEnable : 0;
    }
    //灰度微信关注公众号，弹窗控制页面1代表弹窗0代表不弹窗
    public Integer PassengerRadar_OpenWechatNotification;
    public int getPassengerRadar_OpenWechatNotification() {
        // Unset means the popup is shown (1).
        return PassengerRadar_OpenWechatNotification != null ? PassengerRadar_OpenWechatNotification : 1;
    }

    public Integer PassengerRadar_PassengerPrePayForceEnable;
    public int getPassengerRadar_PassengerPrePayForceEnable() {
        return PassengerRadar_PassengerPrePayForceEnable != null ? PassengerRadar_PassengerPrePayForceEnable : 0;
    }


    public Integer PassengerRadar_QuickBusCardGuideEnable;
    public int getPassengerRadar_QuickBusCardGuideEnable() {
        return PassengerRadar_QuickBusCardGuideEnable != null ? PassengerRadar_QuickBusCardGuideEnable : 1;
    }


    public Integer PassengerRadar_QuickBusPopGuideEnable;
    public int getPassengerRadar_QuickBusPopGuideEnable() {
        return PassengerRadar_QuickBusPopGuideEnable != null ? PassengerRadar_QuickBusPopGuideEnable : 1;
    }

    //[乘客端]雷达页直接展示企宝支付相关开关
    public Integer PassengerRadar_QuickPaymentEnable;
    public int getPassengerRadar_QuickPaymentEnable() {
        return PassengerRadar_QuickPaymentEnable != null ? PassengerRadar_QuickPaymentEnable : 0;
    }

    // [乘客端][夜单预约按分钟预约]/IM通道雷达页预约教育
    public Integer PassengerRadar_ReserveEducationEnable;
    public int getPassengerRadar_ReserveEducationEnable() {
        return PassengerRadar_ReserveEducationEnable != null ? PassengerRadar_ReserveEducationEnable : 0;
    }

    // [乘客端][同时呼叫]/雷达页同时呼叫浮层展示优惠券
    public Integer PassengerRadar_SimultaneousCallShowCouponEnable;
    public int getPassengerRadar_SimultaneousCallShowCouponEnable() {
        return PassengerRadar_SimultaneousCallShowCouponEnable != null ? PassengerRadar_SimultaneousCallShowCouponEnable : 1;
    }

    //[乘客端]雷达页萌荚感谢费弹窗
    public Integer PassengerRadar_ThanksFeePopTime;
    public int getPassengerRadar_ThanksFeePopTime() {
        // Default 10 when unset.
        return PassengerRadar_ThanksFeePopTime != null ? PassengerRadar_ThanksFeePopTime : 10;
    }
    public Integer PassengerSCTX_CarpoolDetail_UrgeDriverTime;
    public int getPassengerSCTX_CarpoolDetail_UrgeDriverTime() {
        // Same 180 default as the carpool-detail countdown above.
        return PassengerSCTX_CarpoolDetail_UrgeDriverTime != null ? PassengerSCTX_CarpoolDetail_UrgeDriverTime : 180;
    }
    public PassengerSCTX_EtaCompensativeEntity PassengerSCTX_EtaCompensative;
    public PassengerSCTX_EtaCompensativeEntity getPassengerSCTX_EtaCompensative() {
        // Fresh entity per call when unset, like the other entity getters; edits to it are not
        // kept.
        return PassengerSCTX_EtaCompensative != null ? PassengerSCTX_EtaCompensative : new PassengerSCTX_EtaCompensativeEntity();
    }

    public Integer PassengerSCTX_RefreshRoute_UrgeDriverTime;
    public int getPassengerSCTX_RefreshRoute_UrgeDriverTime() {
        return PassengerSCTX_RefreshRoute_UrgeDriverTime != null ? PassengerSCTX_RefreshRoute_UrgeDriverTime : 180;
    }
    public Integer PassengerSCTX_ShowRouteTrafficLight;
    public int getPassengerSCTX_ShowRouteTrafficLight() {
        return PassengerSCTX_ShowRouteTrafficLight != null ? PassengerSCTX_ShowRouteTrafficLight : 0;
    }
    public PassengerSub_Aoi_Kinds_OptionEntity getPassengerSub_Aoi_Kinds_Option() {
        // Fresh entity per call when unset.
        return PassengerSub_Aoi_Kinds_Option != null ? PassengerSub_Aoi_Kinds_Option : new PassengerSub_Aoi_Kinds_OptionEntity();
    }
    public PassengerTXSCTX_EtaCompensativeEntity getPassengerTXSCTX_EtaCompensative() {
        // Fresh entity per call when unset.
        return PassengerTXSCTX_EtaCompensative != null ? PassengerTXSCTX_EtaCompensative : new PassengerTXSCTX_EtaCompensativeEntity();
    }
    public Integer PassengerTaxiDetail_NewStyleEnable;
    public int getPassengerTaxiDetail_NewStyleEnable() {
        return PassengerTaxiDetail_NewStyleEnable != null ? PassengerTaxiDetail_NewStyleEnable : 0;
    }
    /**
     * Unset gives 0. A delivered value is returned without a range check.
     */
    public int getPay_CalculateOrderChargeLimitRequest() {
        return Pay_CalculateOrderChargeLimitRequest != null ? Pay_CalculateOrderChargeLimitRequest : 0;
    }
    public Passenger_PlaceOrder_Point_OptimizeEntity getPassenger_PlaceOrder_Point_Optimize() {
        // Fresh entity per call when unset.
        return Passenger_PlaceOrder_Point_Optimize != null ? Passenger_PlaceOrder_Point_Optimize : new Passenger_PlaceOrder_Point_OptimizeEntity();
    }
    public int getPassenger_SCTX_ETA_Control() {
        return Passenger_SCTX_ETA_Control != null ? Passenger_SCTX_ETA_Control : 0;
    }
    public int getPassenger_SCTX_Route_Lite() {
        return Passenger_SCTX_Route_Lite != null ? Passenger_SCTX_Route_Lite : 0;
    }
    public Passenger_Service_QPS_Threshold_ConfigurationEntity getPassenger_Service_QPS_Threshold_Configuration() {
        // Fresh entity per call when unset.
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
        // Unlike the other bucket defaults, this text contains \n line breaks. These are JSON
        // whitespace and do not change the parsed values. The split is still 0–499 / 500–999.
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
        // Unset means 1, so the second search stays on by default.
        return Passenger_tx_search_web_service_switch != null ? Passenger_tx_search_web_service_switch : 1;
    }
    public int getPatchTSSwitch() {
        // Unset gives 0.
        return PatchTSSwitch != null ? PatchTSSwitch : 0;
    }
}
