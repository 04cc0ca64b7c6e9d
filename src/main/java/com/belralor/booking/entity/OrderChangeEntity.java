/*
 * Carries the payment breakdown for an order change as a BaseEntity subclass: bonus, balance and
 * coupon amounts, ride money, the amount still to pay, the carpool total and a flag for a required
 * additional payment. Values are stored as given, and nothing here derives need_pay from the other
 * amounts, so whoever fills the object must keep them consistent.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class OrderChangeEntity extends BaseEntity {

    /**
     * Every amount is a plain int that reads 0 when never set; this class enforces no unit, range
     * or sign.
     */
    private int selected_bonus;
    private int selected_balance;
    private int coupon_credit;
    private int ride_money;
    private int need_pay;
    /**
     * Starts as false, so an instance whose flag was never set reads as needing no additional
     * payment.
     */
    private boolean  must_pay_addition_money= false;
    private int carpool_total_amount;

    public int getCarpool_total_amount() {
        return carpool_total_amount;
    }

    public int getCoupon_credit() {
        return coupon_credit;
    }

    public int getNeed_pay() {
        return need_pay;
    }

    public int getRide_money() {
        return ride_money;
    }

    public int getSelected_balance() {
        return selected_balance;
    }

    public int getSelected_bonus() {
        return selected_bonus;
    }

    public boolean isMust_pay_addition_money() {
        return must_pay_addition_money;
    }

    public void setCarpool_total_amount(int carpool_total_amount) {
        this.carpool_total_amount = carpool_total_amount;
    }

    public void setCoupon_credit(int coupon_credit) {
        this.coupon_credit = coupon_credit;
    }

    public void setMust_pay_addition_money(boolean must_pay_addition_money) {
        this.must_pay_addition_money = must_pay_addition_money;
    }

    public void setNeed_pay(int need_pay) {
        this.need_pay = need_pay;
    }

    public void setRide_money(int ride_money) {
        this.ride_money = ride_money;
    }

    public void setSelected_balance(int selected_balance) {
        this.selected_balance = selected_balance;
    }

    public void setSelected_bonus(int selected_bonus) {
        this.selected_bonus = selected_bonus;
    }
}
