package com.belralor.booking.home.entity;

/**
 * A coupon handed to the user (new-user or activity coupons): title, amount, expiry and the
 * order type it applies to ("carpool" or "taxi").
 */
public class NewCouponEntity {
    public String title;
    public String price;
    public String end_time;
    public String order_type;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getOrder_type() {
        return order_type;
    }
}
