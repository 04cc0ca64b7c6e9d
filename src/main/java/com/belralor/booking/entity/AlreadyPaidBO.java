/*
 * Holds four int amounts on top of BaseEntity: a price and three separate credit or cut amounts,
 * each with a plain getter and setter.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class AlreadyPaidBO extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every amount is an int that is 0 when never set. No method here adds them up or checks that
     * the parts match price, so any total must be computed by the caller.
     */
    public int price;
    public int user_balance_credit_price;
    public int bonus_credit_price;
    public int coupon_cut_price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getUser_balance_credit_price() {
        return user_balance_credit_price;
    }

    public void setUser_balance_credit_price(int user_balance_credit_price) {
        this.user_balance_credit_price = user_balance_credit_price;
    }

    public int getBonus_credit_price() {
        return bonus_credit_price;
    }

    public void setBonus_credit_price(int bonus_credit_price) {
        this.bonus_credit_price = bonus_credit_price;
    }

    public int getCoupon_cut_price() {
        return coupon_cut_price;
    }

    public void setCoupon_cut_price(int coupon_cut_price) {
        this.coupon_cut_price = coupon_cut_price;
    }
}
