/*
 * Response entity built on BaseEntity that holds three discount amounts as ints, for ride fee,
 * extra fee and thanks fee, plus an int flag for showing the free-charge sign.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class FreeChargeInfoEntity extends BaseEntity {


    /**
     * 优惠金额 车费
     */
    public int ride_fee;

    /**
     * 优惠金额 额外费用
     */
    public int extra_fee;

    /**
     * 是否当前司机展示免单挂牌展示
     */
    public int free_charge_enable;

    /**
     * 优惠金额 感谢费
     */
    public int thanks_fee;

    public int getExtra_fee() {
        return extra_fee;
    }

    /**
     * The flag is an int rather than a boolean, so callers compare it against a value; the shown
     * code fixes no meaning for any number.
     */
    public int getFree_charge_enable() {
        return free_charge_enable;
    }

    public int getRide_fee() {
        return ride_fee;
    }

    public int getThanks_fee() {
        return thanks_fee;
    }

    public void setExtra_fee(int extra_fee) {
        this.extra_fee = extra_fee;
    }

    public void setFree_charge_enable(int free_charge_enable) {
        this.free_charge_enable = free_charge_enable;
    }

    public void setRide_fee(int ride_fee) {
        this.ride_fee = ride_fee;
    }

    public void setThanks_fee(int thanks_fee) {
        this.thanks_fee = thanks_fee;
    }
}
