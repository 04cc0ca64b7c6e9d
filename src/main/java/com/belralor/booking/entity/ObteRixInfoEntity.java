/*
 * Serializable data holder for a ride's pricing and coupon details. It carries a float ride
 * amount, a long ride id, several amounts and identifiers kept as strings, a coupon count,
 * pay-account info and an optional list of mixed-payment entries. Values are only stored and
 * returned. isMixRideType is the one derived check, and it is true only when the mixed-payment
 * list is non-null and non-empty.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.UserPayaccountEntity;
import com.tortelix.order.state.passenger.state.model.PRideMixPay;

import java.io.Serializable;
import java.util.List;

public class ObteRixInfoEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible, so change it only when breaking that compatibility on purpose.
     */
    private static final long serialVersionUID = 4488107198141509214L;

    /**
     * This is the only amount stored as a number. The price-like fields below are strings,
     * returned exactly as set with no parsing or validation here.
     */
    private float ride_money;
    private String candidate_ride_line_ids;
    private long ride_id;
    private String coupon_credit;
    private String eco_ride_type;
    private String eco_price;
    private String oil_price;
    private String highwayPrePayAmount;
    private String eco_oil_return;
    private String couponMaxDeductAmount;

    /**
     * Defaults to 0 until set. Nothing here computes it from a coupon list.
     */
    private int availableCoupons_count;

    //混合路线
    private List<PRideMixPay> rideMixPayList;

    public int getAvailableCoupons_count() {
        return availableCoupons_count;
    }

    public String getCandidate_ride_line_ids() {
        return candidate_ride_line_ids;
    }

    public String getCouponMaxDeductAmount() {
        return couponMaxDeductAmount;
    }

    public String getCoupon_credit() {
        return coupon_credit;
    }

    public String getEco_oil_return() {
        return eco_oil_return;
    }

    public String getEco_price() {
        return eco_price;
    }

    public String getEco_ride_type() {
        return eco_ride_type;
    }

    public String getHighwayPrePayAmount() {
        return highwayPrePayAmount;
    }

    public String getOil_price() {
        return oil_price;
    }

    /**
     * Declared among the getters but serialized like any other instance field. It stays null until
     * setPayaccount_info is called.
     */
    private UserPayaccountEntity payaccount_info;

    public UserPayaccountEntity getPayaccount_info() {
        return payaccount_info;
    }

    public List<PRideMixPay> getRideMixPayList() {
        return rideMixPayList;
    }

    public long getRide_id() {
        return ride_id;
    }

    public float getRide_money() {
        return ride_money;
    }

    /**
     * Both an empty list and a null list count as not mixed, while a list with one PRideMixPay
     * entry gives true. The result follows whatever list is currently set.
     */
    public boolean isMixRideType() {
        return rideMixPayList != null && rideMixPayList.size() > 0;
    }


    public void setAvailableCoupons_count(int availableCoupons_count) {
        this.availableCoupons_count = availableCoupons_count;
    }

    public void setCandidate_ride_line_ids(String candidate_ride_line_ids) {
        this.candidate_ride_line_ids = candidate_ride_line_ids;
    }

    public void setCouponMaxDeductAmount(String couponMaxDeductAmount) {
        this.couponMaxDeductAmount = couponMaxDeductAmount;
    }

    public void setCoupon_credit(String coupon_credit) {
        this.coupon_credit = coupon_credit;
    }

    public void setEco_oil_return(String eco_oil_return) {
        this.eco_oil_return = eco_oil_return;
    }

    public void setEco_price(String eco_price) {
        this.eco_price = eco_price;
    }

    public void setEco_ride_type(String eco_ride_type) {
        this.eco_ride_type = eco_ride_type;
    }

    public void setHighwayPrePayAmount(String highwayPrePayAmount) {
        this.highwayPrePayAmount = highwayPrePayAmount;
    }

    public void setOil_price(String oil_price) {
        this.oil_price = oil_price;
    }

    public void setPayaccount_info(UserPayaccountEntity payaccount_info) {
        this.payaccount_info = payaccount_info;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it are seen by
     * isMixRideType.
     */
    public void setRideMixPayList(List<PRideMixPay> rideMixPayList) {
        this.rideMixPayList = rideMixPayList;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }

    public void setRide_money(float ride_money) {
        this.ride_money = ride_money;
    }
}
