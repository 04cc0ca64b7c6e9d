/*
 * Holds a driver record for a response built on BaseEntity as five public String fields, each
 * paired with a plain getter and setter, so callers may read a field directly or through its
 * accessor with the same result.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 司机信息
 */

public class DriverInfo extends BaseEntity {

    public String cid;
    public String logourl;
    public String name;
    /**
     * Counts and rates are kept as text, so a caller doing arithmetic has to parse them first and
     * deal with a null or non-numeric value.
     */
    public String booking_num;//预约通知次数
    public String favorable_rate;//好评率

    public String getFavorable_rate() {
        return favorable_rate;
    }

    public void setFavorable_rate(String favorable_rate) {
        this.favorable_rate = favorable_rate;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getName() {
        return name;
    }

    public String getBooking_num() {
        return booking_num;
    }

    public void setBooking_num(String booking_num) {
        this.booking_num = booking_num;
    }

    public void setName(String name) {
        this.name = name;
    }
}
