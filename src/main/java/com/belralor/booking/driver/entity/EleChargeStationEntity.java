/*
 * Plain holder for one charging station: fee texts, quick and slow charger counts, hours, name,
 * description, address, coordinates, id, distance and two URLs. Each field has a getter and setter
 * that neither convert nor default. Fees and distance are strings, so any formatting comes from
 * whoever fills them.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class EleChargeStationEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 收费描述
    public String electricityFee;
    // 停车费
    public String parkFee;
    // 快充
    public int quickChargeFreeCount;
    /**
     * Set independently of quickChargeFreeCount; no method here relates the two values.
     */
    public int quickChargeCount;
    // 慢充
    public int slowChargeFreeCount;
    /**
     * Likewise independent of slowChargeFreeCount; both are primitives and read 0 when unset.
     */
    public int slowChargeCount;
    // 营业时间
    public String busineHours;
    // 充电站名称
    public String stationName;
    // 简介
    public String resort;
    // 地址
    public String address;
    // 纬度
    public Double stationLat;
    // 经度
    public Double stationLng;
    // 充电桩Id
    public String stationId;
    // 距离
    public String distance;
    // 充电站列表地址
    public String stationListUrl;
    // 充电站详情地址
    public String chargeDetailUrl;

    public String getElectricityFee() {
        return electricityFee;
    }

    public void setElectricityFee(String electricityFee) {
        this.electricityFee = electricityFee;
    }

    public String getParkFee() {
        return parkFee;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public int getQuickChargeFreeCount() {
        return quickChargeFreeCount;
    }

    public void setQuickChargeFreeCount(int quickChargeFreeCount) {
        this.quickChargeFreeCount = quickChargeFreeCount;
    }

    public int getQuickChargeCount() {
        return quickChargeCount;
    }

    public void setQuickChargeCount(int quickChargeCount) {
        this.quickChargeCount = quickChargeCount;
    }

    public int getSlowChargeFreeCount() {
        return slowChargeFreeCount;
    }

    public void setSlowChargeFreeCount(int slowChargeFreeCount) {
        this.slowChargeFreeCount = slowChargeFreeCount;
    }

    public int getSlowChargeCount() {
        return slowChargeCount;
    }

    public void setSlowChargeCount(int slowChargeCount) {
        this.slowChargeCount = slowChargeCount;
    }

    public String getBusineHours() {
        return busineHours;
    }

    public void setBusineHours(String busineHours) {
        this.busineHours = busineHours;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getResort() {
        return resort;
    }

    public void setResort(String resort) {
        this.resort = resort;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A boxed Double, unlike the primitive counts, so an unset coordinate is null, and unboxing it
     * into a double throws NullPointerException.
     */
    public Double getStationLat() {
        return stationLat;
    }

    public void setStationLat(Double stationLat) {
        this.stationLat = stationLat;
    }

    /**
     * Same boxing as the latitude; check it for null before doing arithmetic on it.
     */
    public Double getStationLng() {
        return stationLng;
    }

    public void setStationLng(Double stationLng) {
        this.stationLng = stationLng;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /**
     * Returned exactly as stored; nothing here derives it from the coordinates.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Both URLs are returned unchanged, null included, unlike GasDetailUrl.getDetail_url, which
     * returns "".
     */
    public String getStationListUrl() {
        return stationListUrl;
    }

    public void setStationListUrl(String stationListUrl) {
        this.stationListUrl = stationListUrl;
    }

    public String getChargeDetailUrl() {
        return chargeDetailUrl;
    }

    public void setChargeDetailUrl(String chargeDetailUrl) {
        this.chargeDetailUrl = chargeDetailUrl;
    }
}
