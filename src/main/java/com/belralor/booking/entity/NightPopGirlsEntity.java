/*
 * Extends BaseEntity with the data for a ride popup: two ride ids, the name of the end of the
 * driver's route, driver text, car text and a night_popup flag. Driver and car details are each
 * kept as a single string with no parsing here. Until they are set, all string fields are null and
 * the flag is 0, which is the daytime value.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class NightPopGirlsEntity extends BaseEntity {

    /**
     * ride_id
     */
    public String rideId;
    /**
     * real_ride_id
     */
    public String realRideId;
    /**
     * 司机路线的终点名称
     */
    public String toAddress;
    /**
     * 司机信息
     */
    public String userInfo;
    /**
     * 车辆信息
     */
    public String carInfo;
    /**
     * 1为夜晚弹窗，0为白天弹窗
     */
    public int night_popup;

    public int getNight_popup() {
        return night_popup;
    }

    public void setNight_popup(int night_popup) {
        this.night_popup = night_popup;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public String getRealRideId() {
        return realRideId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getRideId() {
        return rideId;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public void setRealRideId(String realRideId) {
        this.realRideId = realRideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
