/*
 * Carries a ride's price-related values: coupon binding type, coupon id and text, the amount the
 * driver receives, and a mix type, each with a plain getter and setter.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;

public class RidePriceInfo implements Serializable {
    /**
     * Primitive fields default to 0 when never set, so a 0 cannot be told apart from an absent
     * value.
     */
    public int coupon_bind_type;
    /**
     * coupon_id is a long, while the other numeric fields are int.
     */
    public long coupon_id;
    public String coupon_text;
    public int driver_receive_price;
    public int mix_type;

    public int getCoupon_bind_type() {
        return this.coupon_bind_type;
    }

    public long getCoupon_id() {
        return this.coupon_id;
    }

    public String getCoupon_text() {
        return this.coupon_text;
    }

    public int getDriver_receive_price() {
        return this.driver_receive_price;
    }

    public int getMix_type() {
        return this.mix_type;
    }

    public void setCoupon_bind_type(int coupon_bind_type) {
        this.coupon_bind_type = coupon_bind_type;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_text(String coupon_text) {
        this.coupon_text = coupon_text;
    }

    public void setDriver_receive_price(int driver_receive_price) {
        this.driver_receive_price = driver_receive_price;
    }

    public void setMix_type(int mix_type) {
        this.mix_type = mix_type;
    }
}
