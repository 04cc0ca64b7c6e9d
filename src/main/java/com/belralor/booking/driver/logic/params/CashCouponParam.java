/*
 * Serializable holder of the settings for one ad or coupon request: ad type, ad position, role,
 * order type, ride id and an extra pass-through string. Fields are public and also have getters
 * and setters, so callers can read or change them either way. Three constructors fill different
 * subsets of the fields, and whatever a constructor skips stays null.
 */
package com.belralor.booking.driver.logic.params;

import java.io.Serializable;

public class CashCouponParam implements Serializable {
    public String adType;
    public String adPosition;
    public int role;
    public int orderType;
    public String rideId;
    public String transExtra;//透传数据

    /**
     * Leaves rideId null; use setRideId or the six-argument constructor when a ride id is needed.
     */
    public CashCouponParam(String adType, String adPosition, int role, int orderType, String transExtra) {
        this.adType = adType;
        this.adPosition = adPosition;
        this.role = role;
        this.orderType = orderType;
        this.transExtra = transExtra;
    }

    /**
     * Only the ad type, position and role are set here, so transExtra and rideId stay null and
     * orderType is 0.
     */
    public CashCouponParam(String adType, String adPosition, int role) {
        this.adType = adType;
        this.adPosition = adPosition;
        this.role = role;
        this.orderType = 0;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public String getAdType() {
        return adType;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getRideId() {
        return rideId;
    }

    public int getRole() {
        return role;
    }

    public String getTransExtra() {
        return transExtra;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTransExtra(String transExtra) {
        this.transExtra = transExtra;
    }

    /**
     * The only constructor that fills every field.
     */
    public CashCouponParam(String adType, String adPosition, int role, int orderType, String rideId,
                           String transExtra) {
        this.adType = adType;
        this.adPosition = adPosition;
        this.role = role;
        this.orderType = orderType;
        this.rideId = rideId;
        this.transExtra = transExtra;
    }
}
