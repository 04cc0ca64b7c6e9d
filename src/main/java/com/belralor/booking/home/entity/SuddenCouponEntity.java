/*
 * Holds one coupon offer as public fields with plain accessors. Discount, price and end time are
 * kept as strings, so no parsing or arithmetic happens here. Every getter returns its field
 * unchanged, including null.
 */
package com.belralor.booking.home.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class SuddenCouponEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to 0 when never set, as for any int field.
     */
    public int type;
    public String coupon_type;
    public String title;
    /**
     * This is display text only; formatting or converting it is left to the caller.
     */
    public String discount;
    public String end_time;
    /**
     * Kept as a String, just like discount, so no numeric checks are made here.
     */
    public String unit_price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

}
