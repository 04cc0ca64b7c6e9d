package com.evterix.config.entity;

import android.text.TextUtils;
import com.belralor.booking.entity.SideMenuEntity;
import java.util.Collections;
import java.util.List;

/*
Dynamic settings delivered as public fields; each getter returns the value, or a default when it is unset.
*/
public class ConfigDynamicConfig {

    /**
     * Any of these fields may be null when a setting is absent. Read them through the getters,
     * because unboxing a null Integer or Boolean into an int or boolean throws
     * NullPointerException.
     */
    public Integer SensorAcceleration;
    public Integer SensorAccelerationNew;

    public String RoutePlanConfig;
    public Integer PlutoEventPostInterval;
    public Integer Pluto_memory_bp_cleaning;
    public PlutoConfigEntity PlutoConfig;
    public Integer SensorControllerAndroid;
    public Integer SensorSensitive;

    public Integer RadiusChangeRange;
    public Integer ReadLocationIntervalTime;

    public Integer SCDriverRouteStyleStrategy;
    public Integer SCPassengerRouteStyleStrategy;

    public Integer SafeCenter_EpidemicEnable;
    public Integer SctxHistoryTrackOption;

    public Setting_ChangePhoneTipsEntity Setting_ChangePhoneTips;

    public Integer RecommendPointAdsorbLogicDecisionRight;

    public Integer RequestRecommendMaxCount;
    public Integer StartUmengInMain;

    public List<SideMenuEntity> SideMenuNewDriver;

    public String TTS_Audio_Playtype;
    public Integer TTS_Audio_type;
    public Integer SetMaximumConcurrentRequests;
    public Boolean RequestPriorityEnable;

    public Integer Setting_CarLifeEnable;
    public String SCTX_POINAIV;

    public Integer Setting_RidehisRuration;
    public Integer Setting_PersonalInfoExportEnable;
    public Boolean Rhea_update_enable;
    public TaxiDetail_OrderStatusSortedFuncListEntity TaxiDetail_OrderStatusSortedFuncList;

    //taxi carpool station
    public Boolean Taxi_station_search_enable;
    public Boolean Taxi_station_recommend_enable;
    public Boolean Taxi_station_history_enable;
    public Boolean Taxi_station_drag_enable;
    public Boolean TaxiOrderDetail_taxi_station_enable;

    public Boolean ShareCar_driver_aoi_search_enable;

    public String Rhea_DriverOrderWeeklyCardShow;
    public Integer SystemLocReplaceBaiduLocEnable;

    public Integer PoiAdsorptionInCache;

    public String Rhea_DriverNegotiateTimePopup;
    public String Rhea_DriverNegotiateTimePopup_d;

    public String Rhea_PassengerBook_PlaceOrderDuration;
    public String TencentOrderIMExperiment ;
    public Integer TencentOrderIMSwitch ;
    public String Tencent_CID_Config;
    public String Rhea_PassengerChangeStartTime;

    public String Rhea_PassengerOrderModify_p;
    public String Rhea_PassengerOrderRemarkStyle;
    public String Rhea_PassengerAddSortType;
    public String Rhea_PassengerDetail_StationGuide;
    public String Rhea_PlaceOrderConversionGray_d;

    public String TaxiDetail_taxi_carpool_station;

    public Integer Record_FFT_Android_Threshold_Value;
    public Integer Record_FFT_iOS_Threshold_Value;

    public Integer ShakeFunctionAccelerationConfig;
    public Integer ShakeFunctionTimeConfig;

    public String Rhea_DriverDetail_SlideGuide;
    public String Rhea_AutoBidOrderCommentGray_d;
    public String Rhea_ButtonOptimization;
    public String Rhea_DrLiveActivity;
    public String Rhea_PaLiveActivity;
    public String Rhea_DriverOrderFliter_d;
    public String Rhea_EndPointStrengThening;
    public String Rhea_InnerAutoBidMultiRideGray_d;
    public String Rhea_OrderRemindSettingConfig;
    public String Rhea_PackDetailIMConfig;

    /**
     * When the whole block is absent, getPlutoConfig supplies an empty instance, and its
     * getmaxUploadMB then yields 1.
     */
    public static class PlutoConfigEntity {

        public Integer maxUploadMB;

        /**
         * An absent maxUploadMB yields 1. A delivered 0 or negative value is returned as is, with
         * no range check.
         */
        public int getmaxUploadMB() {
            return maxUploadMB != null ? maxUploadMB : 1;
        }
    }

    /**
     * Integer getters return their default when unset, so a caller cannot tell an absent setting
     * from one delivered with the default value.
     */
    public int getTTS_Audio_type() {
        return TTS_Audio_type != null ? TTS_Audio_type : 1;
    }

    /**
     * String settings fall back to their default on null and on an empty string alike, because
     * TextUtils.isEmpty treats both the same. A blank value therefore never replaces the default.
     */
    public String getTTS_Audio_Playtype() {
        if (!TextUtils.isEmpty(TTS_Audio_Playtype)) {
            return TTS_Audio_Playtype;
        } else {
            // The default is a JSON object that splits the values 0 to 999 into two contiguous
            // groups: test_1 covers 0–499 and test_2 covers 500–999, 500 values each. A
            // replacement should keep the same keys and cover 0–999 with no gap or overlap.
            return     "{"+"\n"+
                       "  \"test_1_start\": 0,"+"\n"+
                       "  \"test_1_end\": 499,"+"\n"+
                       "  \"test_2_start\": 500,"+"\n"+
                       "  \"test_2_end\": 999,"+"\n"+
                       "  \"name\": \"TTS_Audio_Playtype\""+"\n"+
                       "}";
        }

    }
    public int getSetMaximumConcurrentRequests() {
        return SetMaximumConcurrentRequests != null ? SetMaximumConcurrentRequests : 0;
    }

    public int getSystemLocReplaceBaiduLocEnable() {
        return SystemLocReplaceBaiduLocEnable != null ? SystemLocReplaceBaiduLocEnable : 0;
    }

    /**
     * This defaults to false, unlike the station, AOI-search and update switches, which default to
     * true.
     */
    public boolean getRequestPriorityEnable() {
        return RequestPriorityEnable != null ? RequestPriorityEnable : false;
    }

    public int getStartUmengInMain() {
        return StartUmengInMain != null ? StartUmengInMain : 0;
    }

    public String getTencentOrderIMExperiment(){
        if (!TextUtils.isEmpty(TencentOrderIMExperiment )) {
            return TencentOrderIMExperiment ;
        } else {
            // Here test_1 holds the whole span 0–999, and test_2 has -1 for both bounds, so no
            // value in 0–999 falls inside test_2.
            return "{\n" +
                    "  \"test_1_start\": 0,\n" +
                    "  \"test_1_end\": 999,\n" +
                    "  \"test_2_start\": -1,\n" +
                    "  \"test_2_end\": -1,\n" +
                    "  \"name\": \"DUsualRouteOrderMoreDateTest_d\"\n" +
                    "}";
        }
    }

    public int getTencentOrderIMSwitch(){
        return TencentOrderIMSwitch != null ? TencentOrderIMSwitch : 1;
    }

    public String getTencent_CID_Config() {
        if (!TextUtils.isEmpty(Tencent_CID_Config)) {
            return Tencent_CID_Config;
        } else {
            // This is a comma-separated default list. An empty configured string yields this list,
            // not an empty one.
            return "0,2,4,6,8,a,c,e";
        }
    }

    /**
     * An absent value counts as enabled, so only an explicit false turns this off.
     */
    public boolean getRhea_update_enable() {
        return Rhea_update_enable != null ? Rhea_update_enable : true;
    }

    /**
     * Station features stay on unless the setting explicitly delivers false. The four station
     * getters that follow share this default.
     */
    public boolean getTaxi_station_search_enable() {
        return Taxi_station_search_enable != null ? Taxi_station_search_enable : true;
    }
    public boolean getTaxi_station_recommend_enable() {
        return Taxi_station_recommend_enable != null ? Taxi_station_recommend_enable : true;
    }
    public boolean getTaxi_station_history_enable() {
        return Taxi_station_history_enable != null ? Taxi_station_history_enable : true;
    }
    public boolean getTaxi_station_drag_enable() {
        return Taxi_station_drag_enable != null ? Taxi_station_drag_enable : true;
    }
    public boolean getTaxiOrderDetail_taxi_station_enable() {
        return TaxiOrderDetail_taxi_station_enable != null ? TaxiOrderDetail_taxi_station_enable : true;
    }

    /**
     * This is on by default, and only a delivered false disables it.
     */
    public boolean getShareCar_driver_aoi_search_enable() {
        return ShareCar_driver_aoi_search_enable != null ? ShareCar_driver_aoi_search_enable : true;
    }

    public String getTaxiDetail_taxi_carpool_station() {
        if (!TextUtils.isEmpty(TaxiDetail_taxi_carpool_station)) {
            return TaxiDetail_taxi_carpool_station;
        } else {
            // This reverses the usual layout: test_1 is -1..-1 and test_2 takes all of 0–999.
            return "{  \"test_1_start\": -1,  \"test_1_end\": -1,  \"test_2_start\": 0,  \"test_2_end\": 999,  \"name\": \"taxi_carpool_station\"}";
        }
    }

    public TaxiDetail_OrderStatusSortedFuncListEntity getTaxiDetail_OrderStatusSortedFuncList() {
        // When the setting is unset, a new entity is built on every call. Changes made to the
        // returned object are lost, and two calls never return the same instance.
        return TaxiDetail_OrderStatusSortedFuncList != null ? TaxiDetail_OrderStatusSortedFuncList : new TaxiDetail_OrderStatusSortedFuncListEntity();
    }

    public int getSetting_RidehisRuration() {
        return Setting_RidehisRuration != null ? Setting_RidehisRuration : 12;
    }

    public int getSetting_CarLifeEnable() {
        return Setting_CarLifeEnable != null ? Setting_CarLifeEnable : 1;
    }

    public Setting_ChangePhoneTipsEntity getSetting_ChangePhoneTips() {
        return Setting_ChangePhoneTips != null ? Setting_ChangePhoneTips : new Setting_ChangePhoneTipsEntity();
    }

    public String getRhea_PassengerDetail_StationGuide(){
        if (!TextUtils.isEmpty(Rhea_PassengerDetail_StationGuide)) {
            return Rhea_PassengerDetail_StationGuide;
        } else {
            // There are three groups: 0–249 (250 values), 250–499 (250) and 500–999 (500),
            // together covering 0–999 exactly once.
            return "{  \"test_1_start\": 0,  \"test_1_end\": 249,  \"test_2_start\": 250,  \"test_2_end\": 499,  \"test_3_start\": 500,  \"test_3_end\": 999,  \"name\": \"Rhea_PassengerDetail_StationGuide\"}";
        }
    }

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
     * The default is 1. Any delivered value, including 0 or a negative number, is passed through
     * unchecked.
     */
    public int getShakeFunctionTimeConfig(){
        return ShakeFunctionTimeConfig!=null?ShakeFunctionTimeConfig:1;
    }

    public int getShakeFunctionAccelerationConfig(){
        // The default is 16 when unset. No bounds are applied to a delivered value.
        return ShakeFunctionAccelerationConfig!=null?ShakeFunctionAccelerationConfig:16;
    }

    public int getSetting_PersonalInfoExportEnable(){
        return Setting_PersonalInfoExportEnable!=null?Setting_PersonalInfoExportEnable:0;
    }

    public int getSctxHistoryTrackOption(){
        return SctxHistoryTrackOption!=null?SctxHistoryTrackOption:2;
    }

    public int getSafeCenter_EpidemicEnable() {
        return SafeCenter_EpidemicEnable != null ? SafeCenter_EpidemicEnable : 0;
    }

    public int getSCDriverRouteStyleStrategy() {
        return SCDriverRouteStyleStrategy != null ? SCDriverRouteStyleStrategy : 0;
    }

    public int getSCPassengerRouteStyleStrategy() {
        return SCPassengerRouteStyleStrategy != null ? SCPassengerRouteStyleStrategy : 0;
    }

    public String getSCTX_POINAIV() {
        if (!TextUtils.isEmpty(SCTX_POINAIV)) {
            return SCTX_POINAIV;
        } else {
            // test_1 covers 0–299 (300 values) and test_2 covers 300–999 (700 values). The string
            // ends with a trailing newline, unlike most other defaults.
            return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 299,\n  \"test_2_start\": 300,\n  \"test_2_end\": 999,\n  \"name\": \"SCTX_POINAIV\"\n}\n";
        }
    }

    public List<SideMenuEntity> getSideMenuNewDriver(){
        // The fallback list is immutable, so adding to or removing from it throws
        // UnsupportedOperationException. A delivered list is returned by reference, so changes to
        // it also change this object.
        return SideMenuNewDriver != null ? SideMenuNewDriver : Collections.<SideMenuEntity>emptyList();
    }

    public int getSensorAcceleration() {
        // The default is 3, while getSensorAccelerationNew defaults to 1000. The two fields have
        // separate defaults, so changing one leaves the other unchanged.
        return SensorAcceleration != null ? SensorAcceleration : 3;
    }

    public int getSensorAccelerationNew() {
        return SensorAccelerationNew != null ? SensorAccelerationNew : 1000;
    }

    public String getRoutePlanConfig() {
        if (!TextUtils.isEmpty(RoutePlanConfig)) {
            return RoutePlanConfig;
        } else {
            return "{   \"test_1_start\": 0,   \"test_1_end\": 499,   \"test_2_start\": 500,   \"test_2_end\": 999,   \"name\": \"RoutePlanConfig\" }";
        }

    }

    public int getReadLocationIntervalTime(){
        return ReadLocationIntervalTime != null ? ReadLocationIntervalTime : 24;
    }

    public int getRadiusChangeRange() {
        return RadiusChangeRange != null ? RadiusChangeRange : 10;
    }

    public int getPoiAdsorptionInCache() {
        return PoiAdsorptionInCache != null ? PoiAdsorptionInCache : 0;
    }

    public int getRecommendPointAdsorbLogicDecisionRight() {
        return RecommendPointAdsorbLogicDecisionRight != null ? RecommendPointAdsorbLogicDecisionRight : 1;
    }

    public int getRequestRecommendMaxCount() {
        return RequestRecommendMaxCount != null ? RequestRecommendMaxCount : 2;
    }

    public int getRecord_FFT_Android_Threshold_Value() {
        // The Android and iOS thresholds have different defaults, 5 and 2. Each getter only
        // substitutes its own default.
        return Record_FFT_Android_Threshold_Value != null ? Record_FFT_Android_Threshold_Value : 5;
    }

    public int getRecord_FFT_iOS_Threshold_Value() {
        return Record_FFT_iOS_Threshold_Value != null ? Record_FFT_iOS_Threshold_Value : 2;
    }

    public int getSensorControllerAndroid() {
        return SensorControllerAndroid != null ? SensorControllerAndroid : 0;
    }

    public int getSensorSensitive() {
        return SensorSensitive != null ? SensorSensitive : 15;
    }
    public String getRhea_DriverNegotiateTimePopup() {
        if (!TextUtils.isEmpty(Rhea_DriverNegotiateTimePopup)) {
            return Rhea_DriverNegotiateTimePopup;
        } else {
            // 0–199 gives test_1 200 of the 1000 values (20%), and test_2 gets the remaining 800.
            return "{ \"test_1_start\": 0, \"test_1_end\": 199, \"test_2_start\": 200, \"test_2_end\": 999, \"name\": \"Rhea_DriverNegotiateTimePopup\" }";
        }
    }

    public String getRhea_DriverNegotiateTimePopup_d() {
        if (!TextUtils.isEmpty(Rhea_DriverNegotiateTimePopup_d)) {
            return Rhea_DriverNegotiateTimePopup_d;
        } else {
            // This uses the same 200/800 split as getRhea_DriverNegotiateTimePopup.
            return "{\n\"test_1_start\": 0,\n\"test_1_end\": 199,\n\"test_2_start\": 200,\n\"test_2_end\": 999,\n\"name\": \"Rhea_DriverNegotiateTimePopup_d\"\n}";
        }
    }

    public String getRhea_PassengerOrderModify_p() {
        if (!TextUtils.isEmpty(Rhea_PassengerOrderModify_p)) {
            return Rhea_PassengerOrderModify_p;
        } else {
            // test_1 takes all of 0–999, and test_2 is -1..-1, so it holds no values.
            return "{ \"test_1_start\": 0, \"test_1_end\": 999, \"test_2_start\": -1, \"test_2_end\": -1, \"name\": \"PassengerOrderModify_p\" }";
        }
    }

    public String getRhea_PassengerChangeStartTime() {
        if (!TextUtils.isEmpty(Rhea_PassengerChangeStartTime)) {
            return Rhea_PassengerChangeStartTime;
        } else {
            return "{\"test_1_start\": 0, \"test_1_end\": 999, \"test_2_start\": -1, \"test_2_end\": -1, \"name\": \"Rhea_PassengerChangeStartTime\"}";
        }
    }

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

    public String getRhea_PassengerAddSortType() {
        if (!TextUtils.isEmpty(Rhea_PassengerAddSortType)) {
            return Rhea_PassengerAddSortType;
        } else {
            // As in getTaxiDetail_taxi_carpool_station, test_1 is -1..-1 and test_2 takes the full
            // 0–999 span.
            return "{ \"test_1_start\": -1, \"test_1_end\": -1, \"test_2_start\": 0, \"test_2_end\": 999, \"name\": \"Rhea_PassengerAddSortType\" }";
        }
    }

    public String getRhea_PassengerBook_PlaceOrderDuration() {
        if (!TextUtils.isEmpty(Rhea_PassengerBook_PlaceOrderDuration)) {
            return Rhea_PassengerBook_PlaceOrderDuration;
        } else {
            return "{  \"test_1_start\": 0,  \"test_1_end\": 499,  \"test_2_start\": 500,  \"test_2_end\": 999,  \"name\": \"Rhea_PassengerBook_PlaceOrderDuration\"}";
        }
    }

    public String getRhea_DriverDetail_SlideGuide() {
        if (!TextUtils.isEmpty(Rhea_DriverDetail_SlideGuide)) {
            return Rhea_DriverDetail_SlideGuide;
        } else {
            return "{\n\"test_1_start\": 0,\n\"test_1_end\": 499,\n\"test_2_start\": 500,\n\"test_2_end\": 999,\n\"name\": \"Rhea_DriverDetail_SlideGuide\"\n}";
        }
    }

    public String getRhea_DriverOrderWeeklyCardShow() {
        if (!TextUtils.isEmpty(Rhea_DriverOrderWeeklyCardShow)) {
            return Rhea_DriverOrderWeeklyCardShow;
        } else {
            return "{ \"test_1_start\": 0, \"test_1_end\": 499, \"test_2_start\": 500, \"test_2_end\": 999, \"name\": \"Rhea_DriverOrderWeeklyCardShow\"}";
        }
    }

    public String getRhea_InnerAutoBidMultiRideGray_d() {
        if (!TextUtils.isEmpty(Rhea_InnerAutoBidMultiRideGray_d)) {
            return Rhea_InnerAutoBidMultiRideGray_d;
        } else {
            // test_1 covers 0–99, which is 100 of 1000 values (10%), and test_2 covers the other
            // 900.
            return "{\n" +
                    "  \"test_1_start\": 0,\n" +
                    "  \"test_1_end\": 99,\n" +
                    "  \"test_2_start\": 100,\n" +
                    "  \"test_2_end\": 999,\n" +
                    "  \"name\": \"Rhea_InnerAutoBidMultiRideGray_d\"\n" +
                    "}";
        }
    }

    public String getRhea_AutoBidOrderCommentGray_d() {
        if (!TextUtils.isEmpty(Rhea_AutoBidOrderCommentGray_d)) {
            return Rhea_AutoBidOrderCommentGray_d;
        } else {
            // The whole 0–999 span goes to test_1, and test_2 has -1 for both bounds.
            return "{ \"test_1_start\": 0, \"test_1_end\":999, \"test_2_start\": -1, \"test_2_end\": -1, \"name\": \"Rhea_AutoBidOrderCommentGray_d\" }";
        }
    }

    public String getRhea_EndPointStrengThening() {
        if (!TextUtils.isEmpty(Rhea_EndPointStrengThening)) {
            return Rhea_EndPointStrengThening;
        } else {
            return "{\"test_1_start\": 0,\"test_1_end\": 499,\"test_2_start\": 500,\"test_2_end\": 999,\"name\": \"Rhea_EndPointStrengThening\"}";
        }
    }

    public String getRhea_ButtonOptimization() {
        if (!TextUtils.isEmpty(Rhea_ButtonOptimization)) {
            return Rhea_ButtonOptimization;
        } else {
            return "{\"test_1_start\": 0,\"test_1_end\": 499,\"test_2_start\": 500,\"test_2_end\": 999,\"name\":\"Rhea_ButtonOptimization\"}";
        }
    }

    public String getRhea_DrLiveActivity() {
        if (!TextUtils.isEmpty(Rhea_DrLiveActivity)) {
            return Rhea_DrLiveActivity;
        } else {
            // This is a three-way split of 0–999: 300, 300 and 400 values.
            return "{\"test_1_start\": 0,\"test_1_end\": 299,\"test_2_start\": 300,\"test_2_end\": 599,\"test_3_start\": 600,\"test_3_end\": 999,\"name\":\"Rhea_DrLiveActivity\"}";
        }
    }

    public String getRhea_PaLiveActivity() {
        if (!TextUtils.isEmpty(Rhea_PaLiveActivity)) {
            return Rhea_PaLiveActivity;
        } else {
            // This uses the same three-way split as getRhea_DrLiveActivity: 0–299, 300–599 and
            // 600–999.
            return "{\"test_1_start\": 0,\"test_1_end\": 299,\"test_2_start\": 300,\"test_2_end\": 599,\"test_3_start\": 600,\"test_3_end\": 999,\"name\":\"Rhea_PaLiveActivity\"}";
        }
    }

    public String getRhea_DriverOrderFliter_d() {
        if (!TextUtils.isEmpty(Rhea_DriverOrderFliter_d)) {
            return Rhea_DriverOrderFliter_d;
        } else {
            // The whole 0–999 span goes to test_1, and test_2 is empty at -1..-1.
            return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"Rhea_DriverOrderFliter_d\"\n}";
        }
    }

    public String getRhea_OrderRemindSettingConfig() {
        if (!TextUtils.isEmpty(Rhea_OrderRemindSettingConfig)) {
            return Rhea_OrderRemindSettingConfig;
        } else {
            // test_1 covers 0–299, which is 300 of 1000 values (30%), and test_2 covers the
            // remaining 700.
            return "{ \"test_1_start\": 0, \"test_1_end\": 299, \"test_2_start\": 300, \"test_2_end\": 999, \"name\": \"Rhea_OrderRemindSettingConfig\" }";
        }
    }

    public String getRhea_PackDetailIMConfig() {
        if (!TextUtils.isEmpty(Rhea_PackDetailIMConfig)) {
            return Rhea_PackDetailIMConfig;
        } else {
            return "{ \"test_1_start\": 0, \"test_1_end\": 499, \"test_2_start\": 500, \"test_2_end\": 999, \"name\": \"Rhea_PackDetailIMConfig\" }";
        }
    }

    /**
     * The default is 120 when unset. A delivered value is returned without range checks.
     */
    public  int getPlutoEventPostInterval(){
        return  PlutoEventPostInterval!=null? PlutoEventPostInterval :120;
    }
    public  int getPluto_memory_bp_cleaning(){
        return  Pluto_memory_bp_cleaning!=null? Pluto_memory_bp_cleaning :1;
    }
    public PlutoConfigEntity getPlutoConfig(){
        // When the block is unset, a new empty instance is returned on each call. Edits to it are
        // not kept.
        return  PlutoConfig!=null?PlutoConfig:new PlutoConfigEntity();
    }
}
