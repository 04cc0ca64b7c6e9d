/*
 * Holds a user's wallet summary as a serializable object. It keeps driver and passenger balance
 * figures as longs, a stored total, coupon and card counts, int display flags, arrears data,
 * income values and two nested info blocks. Each figure is kept exactly as given and none is
 * computed from another, so total_balance need not equal any sum of the parts. Accessors read or
 * write single fields, and only getNew_accumulated_income substitutes a value.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a member changes it, and copies serialized earlier no longer read back.
 */
public class UserWalletInfoEntity implements Serializable {

    /**
     * Static patch hook; no method here passes it to PatchProxy, and static fields are not
     * serialized.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Money fields are longs with no unit, sign or overflow checks; a field that is never set
     * stays 0.
     */
    public long driver_balance;
    public long driver_able_withdraw_balance;
    public long driver_freeze_balance;

    /**
     * The four passenger balances are held separately; setting one leaves the others unchanged.
     */
    public long passenger_not_withdraw_balance;
    public long passenger_withdraw_balance;
    public long passenger_able_withdraw_balance;
    public long passenger_freeze_balance;

    public long total_balance;//账户总额
    /**
     * driver_coupon_count and driver_coupon_expire_count have getters but no setters, so they can
     * only be written by direct field access.
     */
    public int driver_coupon_count;

    public int driver_coupon_expire_count;


    public int is_driver;//是否为司机
    public BeikeInfoEntity beike_info;
    public JdbtEntity bt_info;
    public int arrears_his_show; // 欠款记录是否展示
    public long arrears_balance; // 欠款余额
    /**
     * Income is kept in two unlinked forms, this string and accumulated_income as a long; only the
     * string getter maps null to "".
     */
    public String new_accumulated_income;
    public long accumulated_income;

    /**
     * The three piggy_bank_ fields have getters but no setters and are written by direct field
     * access.
     */
    public String piggy_bank_content; // 存钱罐用户未确认收益内容
    public int piggy_bank_show; // 存钱罐页面是否点亮
    public String piggy_bank_url; // 存钱罐跳转页面
    /**
     * These display flags are ints that are read back unchanged, with no range enforced.
     */
    public int jt_show_status;//是否展示打车支付方式
    public int bt_show_status;//是否展示bt支付方式
    public int set_pwd_show_status;// 是否显示设置支付密码
    public int dida_coin;

    /**
     * Separate from the driver coupon counts above; nothing keeps the two pairs consistent.
     */
    public int coupon_count;
    public int coupon_expiration_count;

    public int mscard_count;

    public long getAccumulated_income() {
        return accumulated_income;
    }

    public long getArrears_balance() {
        return arrears_balance;
    }

    public int getArrears_his_show() {
        return arrears_his_show;
    }

    public BeikeInfoEntity getBeike_info() {
        return beike_info;
    }

    public JdbtEntity getBt_info() {
        return bt_info;
    }

    public int getBt_show_status() {
        return bt_show_status;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public int getCoupon_expiration_count() {
        return coupon_expiration_count;
    }

    public int getDida_coin() {
        return dida_coin;
    }

    public long getDriver_able_withdraw_balance() {
        return driver_able_withdraw_balance;
    }

    public long getDriver_balance() {
        return driver_balance;
    }

    public int getDriver_coupon_count() {
        return driver_coupon_count;
    }

    public int getDriver_coupon_expire_count() {
        return driver_coupon_expire_count;
    }

    public long getDriver_freeze_balance() {
        return driver_freeze_balance;
    }

    public int getIs_driver() {
        return is_driver;
    }

    public int getJt_show_status() {
        return jt_show_status;
    }

    public int getMscard_count() {
        return mscard_count;
    }

    /**
     * Returns "" instead of null, so callers can display or concatenate it without a null check,
     * while the field itself still holds null.
     */
    public String getNew_accumulated_income() {
        if (new_accumulated_income==null) {
            return "";
        }
        return new_accumulated_income;
    }

    public long getPassenger_able_withdraw_balance() {
        return passenger_able_withdraw_balance;
    }

    public long getPassenger_freeze_balance() {
        return passenger_freeze_balance;
    }

    public long getPassenger_not_withdraw_balance() {
        return passenger_not_withdraw_balance;
    }

    public long getPassenger_withdraw_balance() {
        return passenger_withdraw_balance;
    }

    public String getPiggy_bank_content() {
        return piggy_bank_content;
    }

    public int getPiggy_bank_show() {
        return piggy_bank_show;
    }

    public String getPiggy_bank_url() {
        return piggy_bank_url;
    }

    public int getSet_pwd_show_status() {
        return set_pwd_show_status;
    }

    public long getTotal_balance() {
        return total_balance;
    }

    public void setAccumulated_income(long accumulated_income) {
        this.accumulated_income = accumulated_income;
    }

    public void setArrears_balance(long arrears_balance) {
        this.arrears_balance = arrears_balance;
    }

    public void setArrears_his_show(int arrears_his_show) {
        this.arrears_his_show = arrears_his_show;
    }

    public void setBeike_info(BeikeInfoEntity beike_info) {
        this.beike_info = beike_info;
    }

    public void setBt_info(JdbtEntity bt_info) {
        this.bt_info = bt_info;
    }

    public void setBt_show_status(int bt_show_status) {
        this.bt_show_status = bt_show_status;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public void setCoupon_expiration_count(int coupon_expiration_count) {
        this.coupon_expiration_count = coupon_expiration_count;
    }

    public void setDida_coin(int dida_coin) {
        this.dida_coin = dida_coin;
    }

    public void setDriver_able_withdraw_balance(long driver_able_withdraw_balance) {
        this.driver_able_withdraw_balance = driver_able_withdraw_balance;
    }

    public void setDriver_balance(long driver_balance) {
        this.driver_balance = driver_balance;
    }

    public void setDriver_freeze_balance(long driver_freeze_balance) {
        this.driver_freeze_balance = driver_freeze_balance;
    }

    public void setIs_driver(int is_driver) {
        this.is_driver = is_driver;
    }

    public void setJt_show_status(int jt_show_status) {
        this.jt_show_status = jt_show_status;
    }

    public void setMscard_count(int mscard_count) {
        this.mscard_count = mscard_count;
    }

    public void setNew_accumulated_income(String new_accumulated_income) {
        this.new_accumulated_income = new_accumulated_income;
    }

    public void setPassenger_able_withdraw_balance(long passenger_able_withdraw_balance) {
        this.passenger_able_withdraw_balance = passenger_able_withdraw_balance;
    }

    public void setPassenger_freeze_balance(long passenger_freeze_balance) {
        this.passenger_freeze_balance = passenger_freeze_balance;
    }

    public void setPassenger_not_withdraw_balance(long passenger_not_withdraw_balance) {
        this.passenger_not_withdraw_balance = passenger_not_withdraw_balance;
    }

    public void setPassenger_withdraw_balance(long passenger_withdraw_balance) {
        this.passenger_withdraw_balance = passenger_withdraw_balance;
    }

    public void setSet_pwd_show_status(int set_pwd_show_status) {
        this.set_pwd_show_status = set_pwd_show_status;
    }

    /**
     * Stores the total as given; it neither recomputes it from the individual balances nor updates
     * them.
     */
    public void setTotal_balance(long total_balance) {
        this.total_balance = total_balance;
    }

}
