package com.evterix.config.entity;

import android.text.TextUtils;

/**
 * Texts of the dynamic configuration (the "text" part beside ConfigDynamicConfig), keyed by the
 * config key. A key the server leaves out reads as "".
 */
public class ConfigDynamicText {

    public String DriverSelectPoint_PositionCircleColor;
    public String DriverVerify_35077_verifyFailCancelButton;
    public String DriverVerify_35077_verifyFailConfirmButton;
    public String DriverVerify_35077_verifyFailMain;
    public String DriverVerify_35077_verifyFailSub;
    public String DriverVerify_35077_verifyingCancelButton;
    public String DriverVerify_35077_verifyingConfirmButton;
    public String DriverVerify_35077_verifyingMain;
    public String DriverVerify_35077_verifyingSub;
    public String NavigationWarn_35078_routeOffsetOffMainTitle;
    public String PassengerBook_ChildrenTips;
    public String PassengerBook_InfantTips;
    public String PassengerBook_ZeroPassengerTips;
    public String PassengerHome_station_config_url;
    public String Setting_UnregisterAccountTips;
    public String TaxiDetail_taxi_station_config_url;
    public String TaxiOrderDetail_NewOrder_realTimeSubMarkMeter;
    public String TaxiOrderDetail_NewOrder_realTimeSub_meterNot_2;
    public String TaxiOrderDetail_NewOrder_realNotTimeMain;
    public String passenger_home_unlogin_title;

    public String getDriverSelectPoint_PositionCircleColor() {
        return TextUtils.isEmpty(DriverSelectPoint_PositionCircleColor) ? "" : DriverSelectPoint_PositionCircleColor;
    }

    public String getDriverVerify_35077_verifyFailCancelButton() {
        return TextUtils.isEmpty(DriverVerify_35077_verifyFailCancelButton) ? "" : DriverVerify_35077_verifyFailCancelButton;
    }

    public String getDriverVerify_35077_verifyFailConfirmButton() {
        return TextUtils.isEmpty(DriverVerify_35077_verifyFailConfirmButton) ? "" : DriverVerify_35077_verifyFailConfirmButton;
    }

    public String getDriverVerify_35077_verifyFailMain() {
        return TextUtils.isEmpty(DriverVerify_35077_verifyFailMain) ? "" : DriverVerify_35077_verifyFailMain;
    }

    public String getDriverVerify_35077_verifyFailSub() {
        return TextUtils.isEmpty(DriverVerify_35077_verifyFailSub) ? "" : DriverVerify_35077_verifyFailSub;
    }

    public String getDriverVerify_35077_verifyingCancelButton() {
        return TextUtils.isEmpty(DriverVerify_35077_verifyingCancelButton) ? "" : DriverVerify_35077_verifyingCancelButton;
    }

    public String getDriverVerify_35077_verifyingConfirmButton() {
        return TextUtils.isEmpty(DriverVerify_35077_verifyingConfirmButton) ? "" : DriverVerify_35077_verifyingConfirmButton;
    }

    public String getDriverVerify_35077_verifyingMain() {
        return TextUtils.isEmpty(DriverVerify_35077_verifyingMain) ? "" : DriverVerify_35077_verifyingMain;
    }

    public String getDriverVerify_35077_verifyingSub() {
        return TextUtils.isEmpty(DriverVerify_35077_verifyingSub) ? "" : DriverVerify_35077_verifyingSub;
    }

    public String getNavigationWarn_35078_routeOffsetOffMainTitle() {
        return TextUtils.isEmpty(NavigationWarn_35078_routeOffsetOffMainTitle) ? "" : NavigationWarn_35078_routeOffsetOffMainTitle;
    }

    public String getPassengerBook_ChildrenTips() {
        return TextUtils.isEmpty(PassengerBook_ChildrenTips) ? "" : PassengerBook_ChildrenTips;
    }

    public String getPassengerBook_InfantTips() {
        return TextUtils.isEmpty(PassengerBook_InfantTips) ? "" : PassengerBook_InfantTips;
    }

    public String getPassengerBook_ZeroPassengerTips() {
        return TextUtils.isEmpty(PassengerBook_ZeroPassengerTips) ? "" : PassengerBook_ZeroPassengerTips;
    }

    public String getPassengerHome_station_config_url() {
        return TextUtils.isEmpty(PassengerHome_station_config_url) ? "" : PassengerHome_station_config_url;
    }

    public String getSetting_UnregisterAccountTips() {
        return TextUtils.isEmpty(Setting_UnregisterAccountTips) ? "" : Setting_UnregisterAccountTips;
    }

    public String getTaxiDetail_taxi_station_config_url() {
        return TextUtils.isEmpty(TaxiDetail_taxi_station_config_url) ? "" : TaxiDetail_taxi_station_config_url;
    }

    public String getTaxiOrderDetail_NewOrder_realTimeSubMarkMeter() {
        return TextUtils.isEmpty(TaxiOrderDetail_NewOrder_realTimeSubMarkMeter) ? "" : TaxiOrderDetail_NewOrder_realTimeSubMarkMeter;
    }

    public String getTaxiOrderDetail_NewOrder_realTimeSub_meterNot_2() {
        return TextUtils.isEmpty(TaxiOrderDetail_NewOrder_realTimeSub_meterNot_2) ? "" : TaxiOrderDetail_NewOrder_realTimeSub_meterNot_2;
    }

    public String getTaxiOrderDetail_NewOrder_realNotTimeMain() {
        return TextUtils.isEmpty(TaxiOrderDetail_NewOrder_realNotTimeMain) ? "" : TaxiOrderDetail_NewOrder_realNotTimeMain;
    }

    public String getpassenger_home_unlogin_title() {
        return TextUtils.isEmpty(passenger_home_unlogin_title) ? "" : passenger_home_unlogin_title;
    }
}
