package com.evterix.config.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Dynamic config fields; each getter falls back to a default value when the field is unset or empty.
public class ConfigDynamicConfig {
 /**
  * Each field of this nested entity falls back to its own default independently, so a partly
  * filled object mixes configured and default values.
  */
 public static class DriverCarpoolGrab_FirstRideTipsEntity {
  public Integer distance;
  public Integer extra_time;
  public Integer match_percent;
  public Integer status;

  /**
   * Only null gives the default of 3000; a configured 0 or negative value is returned unchanged.
   */
  public int getdistance() {
   if (null != distance) {
    return distance;
   }
   return 3000;
  }

  public int getextra_time() {
   if (null != extra_time) {
    return extra_time;
   }
   return 10;
  }

  public int getmatch_percent() {
   if (null != match_percent) {
    return match_percent;
   }
   return 90;
  }

  public int getstatus() {
   if (null != status) {
    return status;
   }
   return 0;
  }
 }

 public String DDUsualRoute_SortDate;

 /**
  * Both null and "" fall back to the default JSON, so an empty string from config cannot clear
  * this value. The same holds for every String getter in this class.
  */
 public String getDDUsualRoute_SortDate() {
  if (!TextUtils.isEmpty(DDUsualRoute_SortDate)) {
   return DDUsualRoute_SortDate;
  }
  // The two ranges 0–199 and 200–999 together cover 0–999 with no gap or overlap. The "name" value
  // repeats the field name, and every JSON default in this class keeps that pairing.
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 199,\n  \"test_2_start\": 200,\n  \"test_2_end\": 999,\n  \"name\": \"DDUsualRoute_SortDate\"\n}";
 }

 public String BUAdUnavailableIOSDevices;

 /**
  * The default is itself "", so callers get an empty string rather than null when nothing is
  * configured.
  */
 public String getBUAdUnavailableIOSDevices() {
  if (!TextUtils.isEmpty(BUAdUnavailableIOSDevices)) {
   return BUAdUnavailableIOSDevices;
  }
  return "";
 }

 public String DDUserOnline_Passenger;

 public String getDDUserOnline_Passenger() {
  if (!TextUtils.isEmpty(DDUserOnline_Passenger)) {
   return DDUserOnline_Passenger;
  }
  // Split at 299/300, so 300 of the 1000 values from 0 to 999 fall in the first range.
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 299,\n  \"test_2_start\": 300,\n  \"test_2_end\": 999,\n  \"name\": \"DDUserOnline_Passenger\"\n}";
 }

 /**
  * The field read here is declared after this method; Java field order does not affect access.
  */
 public String getDDUserOnline_Driver() {
  if (!TextUtils.isEmpty(DDUserOnline_Driver)) {
   return DDUserOnline_Driver;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 299,\n  \"test_2_start\": 300,\n  \"test_2_end\": 999,\n  \"name\": \"DDUserOnline_Driver\"\n}";
 }

 public String DDUserOnline_Driver;

 public String getDDNewPackDetialConfig() {
  if (!TextUtils.isEmpty(DDNewPackDetialConfig)) {
   return DDNewPackDetialConfig;
  }
  // test_1 spans all of 0–999, and both test_2 bounds are -1.
  return "{\"test_1_start\":0,\"test_1_end\":999,\"test_2_start\":-1,\"test_2_end\":-1, \"name\": \"DDNewPackDetialConfig\"}";
 }

 public String DDQuickAutoHighPayConfig;

 public String getDDQuickAutoHighPayConfig() {
  if (!TextUtils.isEmpty(DDQuickAutoHighPayConfig)) {
   return DDQuickAutoHighPayConfig;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDQuickAutoHighPayConfig\"\n}";
 }

 public List<String> AppNameList;

 /**
  * A configured list that is non-null but empty is treated as unset and replaced by the defaults.
  */
 public List<String> getAppNameList() {
  if (null != AppNameList && !AppNameList.isEmpty()) {
   return AppNameList;
  }
  // A new list is built on every unset call, so two such reads never return the same instance.
  List<String> nameList = new ArrayList<>(8);
  nameList.add("com.sdu.didi.psnger");
  nameList.add("com.sdu.didi.beatles");
  nameList.add("com.jingyao.easybike");
  nameList.add("com.huaxiaozhu.rider");
  nameList.add("cn.caocaokeji.user");
  nameList.add("com.sxm.yiwei");
  nameList.add("com.didago.dida");
  nameList.add("com.sdu.didi.gsui");
  // The default is read-only: add or remove on it throws UnsupportedOperationException. A
  // configured list is returned as stored, so callers must not rely on being able to modify either
  // kind.
  return Collections.unmodifiableList(nameList);
 }

 public String CarppolMinipgUserName;

 public String getCarppolMinipgUserName() {
  if (!TextUtils.isEmpty(CarppolMinipgUserName)) {
   return CarppolMinipgUserName;
  }
  return "YOUR_MINIPROGRAM_ID";
 }

 public Integer Card_PassengerSelectByDefault;

 /**
  * Only null falls back; a configured 0 or any other number is returned as is. The same null-only
  * rule holds for every Integer and Boolean getter in this class.
  */
 public int getCard_PassengerSelectByDefault() {
  if (null != Card_PassengerSelectByDefault) {
   return Card_PassengerSelectByDefault;
  }
  return 0;
 }

 public Integer DDUserOnline_IM;

 /**
  * The default is 1, so an explicit 0 from config gives a different result from leaving the field
  * unset.
  */
 public int getDDUserOnline_IM() {
  if (null != DDUserOnline_IM) {
   return DDUserOnline_IM;
  }
  return 1;
 }

 public String DidaPreviewCarpoolPayConfig;

 public String getDidaPreviewCarpoolPayConfig() {
  if (!TextUtils.isEmpty(DidaPreviewCarpoolPayConfig)) {
   return DidaPreviewCarpoolPayConfig;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DidaPreviewCarpoolPayConfig\"\n}";
 }

 public String DDHomePinTuanEntrance_d;

 public String getDDHomePinTuanEntrance_d() {
  if (!TextUtils.isEmpty(DDHomePinTuanEntrance_d)) {
   return DDHomePinTuanEntrance_d;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDHomePinTuanEntrance_d\"\n}";
 }

 public String CarpoolHelpRide_Navi_Trajectory_Coverage;

 public String getCarpoolHelpRide_Navi_Trajectory_Coverage() {
  if (!TextUtils.isEmpty(CarpoolHelpRide_Navi_Trajectory_Coverage)) {
   return CarpoolHelpRide_Navi_Trajectory_Coverage;
  }
  // All four bounds are -1 in this default, unlike most others here, which give at least one range
  // inside 0–999.
  return "{\n" +
    "  \"test_1_start\": -1,\n" +
    "  \"test_1_end\": -1,\n" +
    "  \"test_2_start\": -1,\n" +
    "  \"test_2_end\": -1,\n" +
    "  \"name\": \"CarpoolHelpRide_Navi_Trajectory_Coverage\"\n" +
    "}";
 }

 public Integer DMultiRideList_ThreshPageAble;

 public int getDMultiRideList_ThreshPageAble() {
  if (null != DMultiRideList_ThreshPageAble) {
   return DMultiRideList_ThreshPageAble;
  }
  return 1;
 }

 public String DDNewPackDetialToggleLineConfig;

 public String getDDNewPackDetialToggleLineConfig() {
  if (!TextUtils.isEmpty(DDNewPackDetialToggleLineConfig)) {
   return DDNewPackDetialToggleLineConfig;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDNewPackDetialToggleLineConfig\"\n}";
 }

 public String DDUseFirstPayLater_d;

 public String getDDUseFirstPayLater_d() {
  if (!TextUtils.isEmpty(DDUseFirstPayLater_d)) {
   return DDUseFirstPayLater_d;
  }
  // test_1 is -1/-1 and test_2 spans 0–999, the reverse of most defaults in this class.
  return "{  \"test_1_start\": -1,  \"test_1_end\": -1,  \"test_2_start\": 0,  \"test_2_end\": 999,  \"name\": \"DDUseFirstPayLater_d\"}";
 }

 public Integer DOrderServiceSwitch;

 public int getDOrderServiceSwitch() {
  if (null != DOrderServiceSwitch) {
   return DOrderServiceSwitch;
  }
  return 0;
 }

 public String DDRecordFFTConfig;

 public String getDDRecordFFTConfig() {
  if (!TextUtils.isEmpty(DDRecordFFTConfig)) {
   return DDRecordFFTConfig;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDRecordFFTConfig\"\n}";
 }

 public Boolean DidaAPM_CrashEnable;

 /**
  * Unset gives false, so this stays off unless config sends true explicitly.
  */
 public boolean getDidaAPM_CrashEnable() {
  if (null != DidaAPM_CrashEnable) {
   return DidaAPM_CrashEnable;
  }
  return false;
 }

 public Integer DPackageRideList_ThreshPageAble;

 public int getDPackageRideList_ThreshPageAble() {
  if (null != DPackageRideList_ThreshPageAble) {
   return DPackageRideList_ThreshPageAble;
  }
  return 1;
 }

 public String DidaAndroidLiveWindowConfig;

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

 public String BackTrackingOrderOptimize_d;

 public String getBackTrackingOrderOptimize_d() {
  if (!TextUtils.isEmpty(BackTrackingOrderOptimize_d)) {
   return BackTrackingOrderOptimize_d;
  }
  // Same 0–299 / 300–999 split as the DDUserOnline defaults.
  return "{ \"test_1_start\": 0, \"test_1_end\": 299, \"test_2_start\": 300, \"test_2_end\": 999, \"name\": \"BackTrackingOrderOptimize_d\" }";
 }

 public Integer Carpool_MapBuiltNavigationType;

 public int getCarpool_MapBuiltNavigationType() {
  if (null != Carpool_MapBuiltNavigationType) {
   return Carpool_MapBuiltNavigationType;
  }
  return 0;
 }

 public Integer Carpool_NavSettingSaveRoutePreferenceSwitch;

 public int getCarpool_NavSettingSaveRoutePreferenceSwitch() {
  if (null != Carpool_NavSettingSaveRoutePreferenceSwitch) {
   return Carpool_NavSettingSaveRoutePreferenceSwitch;
  }
  return 0;
 }

 public Integer Carpool_IsOpenLicensePlateLimit;

 public int getCarpool_IsOpenLicensePlateLimit() {
  if (null != Carpool_IsOpenLicensePlateLimit) {
   return Carpool_IsOpenLicensePlateLimit;
  }
  return 0;
 }

 public Integer CarpoolSCTX_ShowOverview;

 public int getCarpoolSCTX_ShowOverview() {
  if (null != CarpoolSCTX_ShowOverview) {
   return CarpoolSCTX_ShowOverview;
  }
  return 1;
 }

 public String DidaPreviewBuyCouponTestConfig;

 public String getDidaPreviewBuyCouponTestConfig() {
  if (!TextUtils.isEmpty(DidaPreviewBuyCouponTestConfig)) {
   return DidaPreviewBuyCouponTestConfig;
  }
  // Same 0–199 / 200–999 split as getDDUsualRoute_SortDate.
  return "{ \"test_1_start\": 0, \"test_1_end\": 199, \"test_2_start\": 200, \"test_2_end\": 999, \"name\": \"DidaPreviewBuyCouponTestConfig\" }";
 }

 public Integer CarpoolSCTX_ISOpenSwitchingRoute;

 public int getCarpoolSCTX_ISOpenSwitchingRoute() {
  if (null != CarpoolSCTX_ISOpenSwitchingRoute) {
   return CarpoolSCTX_ISOpenSwitchingRoute;
  }
  return 1;
 }

 public String DDHomeHotLineEntrance_d;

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

 public String DUsualRouteOrderMoreDateTest_d;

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

 public String DDNewPackDetialToggleLineConfig_d;

 public String getDDNewPackDetialToggleLineConfig_d() {
  if (!TextUtils.isEmpty(DDNewPackDetialToggleLineConfig_d)) {
   return DDNewPackDetialToggleLineConfig_d;
  }
  return "{\n  \"test_1_start\": 0,\n  \"test_1_end\": 999,\n  \"test_2_start\": -1,\n  \"test_2_end\": -1,\n  \"name\": \"DDNewPackDetialToggleLineConfig_d\"\n}";
 }

 public String DDTempRoute_HotLine_d;

 public String getDDTempRoute_HotLine_d() {
  if (!TextUtils.isEmpty(DDTempRoute_HotLine_d)) {
   return DDTempRoute_HotLine_d;
  }
  return "{   \"test_1_start\": -1,   \"test_1_end\": -1,   \"test_2_start\": 0,   \"test_2_end\": 999,   \"name\": \"DDTempRoute_HotLine_d\" }";
 }

 public List<String> DriverCarpoolDetail_NavToolRecommendList;

 /**
  * Uses the same empty-list fallback and read-only default as getAppNameList.
  */
 public List<String> getDriverCarpoolDetail_NavToolRecommendList() {
  if (null != DriverCarpoolDetail_NavToolRecommendList && !DriverCarpoolDetail_NavToolRecommendList.isEmpty()) {
   return DriverCarpoolDetail_NavToolRecommendList;
  }
  List<String> navToolRecommendList = new ArrayList<>(4);
  navToolRecommendList.add("gd");
  navToolRecommendList.add("bd");
  navToolRecommendList.add("nz");
  navToolRecommendList.add("qt");
  return Collections.unmodifiableList(navToolRecommendList);
 }

 public Integer Carpool_RideStatementShowTime;

 public int getCarpool_RideStatementShowTime() {
  if (null != Carpool_RideStatementShowTime) {
   return Carpool_RideStatementShowTime;
  }
  return 1;
 }

 public String CarpoolRide_Navi_Trajectory_Coverage;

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

 public Integer DriverCarpoolDetail_ModifyBoundPhoneShow;

 public int getDriverCarpoolDetail_ModifyBoundPhoneShow() {
  if (null != DriverCarpoolDetail_ModifyBoundPhoneShow) {
   return DriverCarpoolDetail_ModifyBoundPhoneShow;
  }
  return 0;
 }

 public Integer DriverCarpoolDetail_LookRouteAlertEnable;

 public Integer AudioManager_Tracker_Switch;

 public int getAudioManager_Tracker_Switch() {
  if (null != AudioManager_Tracker_Switch) {
   return AudioManager_Tracker_Switch;
  }
  return 1;
 }

 public Integer DriverCarpoolDetail_PaymentReminderEnable;

 public int getDriverCarpoolDetail_PaymentReminderEnable() {
  if (null != DriverCarpoolDetail_PaymentReminderEnable) {
   return DriverCarpoolDetail_PaymentReminderEnable;
  }
  return 0;
 }

 public Integer CodeDefenseEnable;

 public int getCodeDefenseEnable() {
  if (null != CodeDefenseEnable) {
   return CodeDefenseEnable;
  }
  return 0;
 }

 public int getDriverCarpoolDetail_LookRouteAlertEnable() {
  if (null != DriverCarpoolDetail_LookRouteAlertEnable) {
   return DriverCarpoolDetail_LookRouteAlertEnable;
  }
  return 0;
 }

 public Boolean Carpool_station_search_enable;

 /**
  * The default is true, so only an explicit false from config turns this off; a missing field
  * keeps it on.
  */
 public boolean getCarpool_station_search_enable() {
  if (null != Carpool_station_search_enable) {
   return Carpool_station_search_enable;
  }
  return true;
 }

 public Integer DriverArrivePassengerStartDistance;

 /**
  * Start and end distances share the same default of 500; changing one default does not change the
  * other.
  */
 public int getDriverArrivePassengerStartDistance() {
  if (null != DriverArrivePassengerStartDistance) {
   return DriverArrivePassengerStartDistance;
  }
  return 500;
 }

 public Integer DriverCarpoolDetail_BackOrderGuideEnable;

 public int getDriverCarpoolDetail_BackOrderGuideEnable() {
  if (null != DriverCarpoolDetail_BackOrderGuideEnable) {
   return DriverCarpoolDetail_BackOrderGuideEnable;
  }
  return 0;
 }

 public DriverCarpoolDetail_ShareOrderEntity DriverCarpoolDetail_ShareOrder;

 /**
  * When the field is unset, a new entity is created on each call and never stored back, so changes
  * made to the returned object are lost on the next call.
  */
 public DriverCarpoolDetail_ShareOrderEntity getDriverCarpoolDetail_ShareOrder() {
  if (null != DriverCarpoolDetail_ShareOrder) {
   return DriverCarpoolDetail_ShareOrder;
  }
  // Every field of this fresh instance is unset.
  return new DriverCarpoolDetail_ShareOrderEntity();
 }

 public Boolean Carpool_station_drag_enable;

 public boolean getCarpool_station_drag_enable() {
  if (null != Carpool_station_drag_enable) {
   return Carpool_station_drag_enable;
  }
  return true;
 }

 public Integer AudioCallOutTimeDuration;

 public int getAudioCallOutTimeDuration() {
  if (null != AudioCallOutTimeDuration) {
   return AudioCallOutTimeDuration;
  }
  return 60;
 }

 public Integer DriverCarpoolDetail_MainProcessNewStyleEnable;

 public int getDriverCarpoolDetail_MainProcessNewStyleEnable() {
  if (null != DriverCarpoolDetail_MainProcessNewStyleEnable) {
   return DriverCarpoolDetail_MainProcessNewStyleEnable;
  }
  return 1;
 }

 public Integer DriverArrivePassengerEndDistance;

 public int getDriverArrivePassengerEndDistance() {
  if (null != DriverArrivePassengerEndDistance) {
   return DriverArrivePassengerEndDistance;
  }
  return 500;
 }

 public Integer DTripRecordList_JourneyListAble;

 public int getDTripRecordList_JourneyListAble() {
  if (null != DTripRecordList_JourneyListAble) {
   return DTripRecordList_JourneyListAble;
  }
  return 0;
 }

 public Boolean Carpool_station_history_enable;

 public boolean getCarpool_station_history_enable() {
  if (null != Carpool_station_history_enable) {
   return Carpool_station_history_enable;
  }
  return true;
 }

 public Boolean Carpool_station_recommend_enable;

 public boolean getCarpool_station_recommend_enable() {
  if (null != Carpool_station_recommend_enable) {
   return Carpool_station_recommend_enable;
  }
  return true;
 }

 public Integer DriverCarpoolDetail_InternalNavigationRemindersTestEnable;

 public int getDriverCarpoolDetail_InternalNavigationRemindersTestEnable() {
  if (null != DriverCarpoolDetail_InternalNavigationRemindersTestEnable) {
   return DriverCarpoolDetail_InternalNavigationRemindersTestEnable;
  }
  return 0;
 }

 public Integer BlockProcessWhenNoLocationPermission;

 public int getBlockProcessWhenNoLocationPermission() {
  if (null != BlockProcessWhenNoLocationPermission) {
   return BlockProcessWhenNoLocationPermission;
  }
  return 0;
 }

 public Integer DriverCarpoolDetail_ExtraFeeNoticeEnable;

 public int getDriverCarpoolDetail_ExtraFeeNoticeEnable() {
  if (null != DriverCarpoolDetail_ExtraFeeNoticeEnable) {
   return DriverCarpoolDetail_ExtraFeeNoticeEnable;
  }
  return 0;
 }

 public String DDNewPackDetial;

 public String getDDNewPackDetial() {
  if (!TextUtils.isEmpty(DDNewPackDetial)) {
   return DDNewPackDetial;
  }
  // All four bounds are -1, matching the Trajectory_Coverage defaults rather than the 0–999 ones.
  return "{\"test_1_start\":-1,\"test_1_end\":-1,\"test_2_start\":-1,\"test_2_end\":-1, \"name\": \"DDNewPackDetial\"}";
 }

 public DriverCarpoolGrab_FirstRideTipsEntity DriverCarpoolGrab_FirstRideTips;

 /**
  * When the field is unset, a fresh entity is returned on each call and not stored. Its own
  * getters then supply 3000, 10, 90 and 0.
  */
 public DriverCarpoolGrab_FirstRideTipsEntity getDriverCarpoolGrab_FirstRideTips() {
  if (null != DriverCarpoolGrab_FirstRideTips) {
   return DriverCarpoolGrab_FirstRideTips;
  }
  return new DriverCarpoolGrab_FirstRideTipsEntity();
 }

 public Integer DriverCarpoolDetail_UseInSideMapEnable;

 public int getDriverCarpoolDetail_UseInSideMapEnable() {
  if (null != DriverCarpoolDetail_UseInSideMapEnable) {
   return DriverCarpoolDetail_UseInSideMapEnable;
  }
  return 0;
 }

 public Integer DidaNewDeveloperModeEnable;

 public int getDidaNewDeveloperModeEnable() {
  if (null != DidaNewDeveloperModeEnable) {
   return DidaNewDeveloperModeEnable;
  }
  return 1;
 }

 public Integer DriverCarpoolDetail_PredictionTimeEnable;

 public int getDriverCarpoolDetail_PredictionTimeEnable() {
  if (null != DriverCarpoolDetail_PredictionTimeEnable) {
   return DriverCarpoolDetail_PredictionTimeEnable;
  }
  return 0;
 }

 public String DDNewPackListConfig_d;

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
  * Declared last but read by getDDNewPackDetialConfig above; like every String field here, null or
  * "" yields that getter's JSON default.
  */
 public String DDNewPackDetialConfig;
}
