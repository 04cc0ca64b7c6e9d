/*
 * Holds a user's account balances and withdrawal state from a carpool response: income and balance
 * totals, subsidy and coupon counts, withdrawal eligibility with its message and link, and two
 * nested withdrawal records. Amounts mix float and double fields, and several setters take a float
 * even when the field is a double, so values set that way carry only float precision. Accessor
 * names mix camelCase with the snake_case field names, but each accessor reads or writes exactly
 * one field. Nothing is computed; the class only stores and returns values.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class UserPayaccountEntity implements Serializable {

    /**
     * 总的账单收入
     */
    public float billing_income;
    /**
     * 司机账单余额
     */
    public float driver_balance;
    /**
     * A double field whose setter takes a float, so a value set through setNot_withdraw_balance
     * keeps only float precision, while direct assignment keeps full double precision.
     */
    public double not_withdraw_balance; //可提现金额
    /**
     * An int amount, unlike the float and double balances around it.
     */
    public int bonus_cent; //补助金
    /*
     * coupon_count (integer, optional): 简易返券
     * is_bonus_about_expire (integer, optional): 补助是否即将过期 0否1是
     * bonus_expiration_date (string, optional): 补助过期日期
     */
    public int coupon_count;
    public int is_bonus_about_expire;
    public String bonus_expiration_date;
    public String user_cid; //    cid (string, optional): 用户cid ,
    /**
     * user_balance (number, optional): 用户账户余额 1234.53 ,
     */
    public float user_balance;
    /**
     * Message and link that go with the non-withdrawable codes of withdrawal_enable; this class
     * does not check that they are present for those codes.
     */
    public String withdrawal_unable_str;
    public String withdrawal_unable_link;
    /**
     * 0可提现，1不可提现，2不可提现跳转链接，3不可提现且冻结
     */
    public int withdrawal_enable;
    public String withdrawal_str;
    /**
     * Declared as a double but set through a float parameter, like total_payout and total_balance.
     */
    public double withdraw_balance; //            withdraw_balance (number, optional): 用户可提现余额 ,
    public int balance_identifying; //            balance_identifying (integer, optional): 用户余额标识 0禁止提现 1提现中 ,
    /**
     * Nested record held by reference and null until set, so callers must check it before reading
     * through it.
     */
    public WithdrawEntity withdrawInfo;
    /**
     * total_payout(number, optional) : 总的支出
     * total_balance(number, optional) : 总的余额
     */
    public double total_payout;
    public double total_balance;
    /**
     *  total_withdrawl_money (number): 总提现金额 可能没有,
     */
    public double total_withdrawl_money;
    /**
     * The only double field whose setter also takes a double; the other double amounts are set
     * from a float.
     */
    public double todayIncome;
    public double as_driver_sum_income;
    /**
     * Count of withdrawals; it defaults to 0 and no range is enforced here.
     */
    public int withdraw_times;
    /**
     * A second nested withdrawal record, independent of withdrawInfo; either one can be set or
     * left null on its own.
     */
    public AlipayWithdrawEntity alipayWithdrawInfo;
    /**
     * The serial version is fixed so serialized instances can still be loaded; changing it breaks
     * reading earlier forms.
     */
    public static final long serialVersionUID = -6057439378300476858L;

    public AlipayWithdrawEntity getAlipayWithdrawInfo() {
        return alipayWithdrawInfo;
    }

    /**
     * Reads as_driver_sum_income; the getter uses a camelCase name although the field is
     * snake_case.
     */
    public double getAsDriverSumIncome() {
        return as_driver_sum_income;
    }

    public int getBalance_identifying() {
        return balance_identifying;
    }

    public float getBillingIncome() {
        return billing_income;
    }

    public int getBonus_cent() {
        return bonus_cent;
    }

    public String getBonus_expiration_date() {
        return this.bonus_expiration_date;
    }

    public int getCouponCount() {
        return coupon_count;
    }

    public float getDriverBalance() {
        return driver_balance;
    }

    public int getIs_bonus_about_expire() {
        return is_bonus_about_expire;
    }

    public double getNot_withdraw_balance() {
        return not_withdraw_balance;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public double getTotalWithdrawlMoney() {
        return total_withdrawl_money;
    }

    public double getTotal_balance() {
        return total_balance;
    }

    public double getTotal_payout() {
        return total_payout;
    }

    public float getUserBalance() {
        return user_balance;
    }

    public String getUserCid() {
        return user_cid;
    }

    public WithdrawEntity getWithdrawInfo() {
        return withdrawInfo;
    }

    public double getWithdraw_balance() {
        return withdraw_balance;
    }

    public int getWithdraw_times() {
        return withdraw_times;
    }

    public int getWithdrawal_enable() {
        return withdrawal_enable;
    }

    public String getWithdrawal_str() {
        return withdrawal_str;
    }

    public String getWithdrawal_unable_link() {
        return withdrawal_unable_link;
    }

    public String getWithdrawal_unable_str() {
        return withdrawal_unable_str;
    }

    public void setAlipayWithdrawInfo(AlipayWithdrawEntity alipayWithdrawInfo) {
        this.alipayWithdrawInfo = alipayWithdrawInfo;
    }

    /**
     * Takes a float and widens it to the double field; for example, passing 0.1f stores about
     * 0.10000000149 rather than 0.1.
     */
    public void setAsDriverSumIncome(float as_driver_sum_income) {
        this.as_driver_sum_income = as_driver_sum_income;
    }

    public void setBalance_identifying(int balance_identifying) {
        this.balance_identifying = balance_identifying;
    }

    public void setBillingIncome(float billing_income) {
        this.billing_income = billing_income;
    }

    public void setBonus_cent(int bonus_cent) {
        this.bonus_cent = bonus_cent;
    }

    public void setBonus_expiration_date(String bonus_expiration_date) {
        this.bonus_expiration_date = bonus_expiration_date;
    }

    public void setCouponCount(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public void setDriverBalance(float driver_balance) {
        this.driver_balance = driver_balance;
    }

    public void setIs_bonus_about_expire(int is_bonus_about_expire) {
        this.is_bonus_about_expire = is_bonus_about_expire;
    }

    public void setNot_withdraw_balance(float not_withdraw_balance) {
        this.not_withdraw_balance = not_withdraw_balance;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    /**
     * Writes the same total_balance field as setTotal_balance, so the two setters give the same
     * result.
     */
    public void setTotalBalance(float totalbalance) {
        this.total_balance = totalbalance;
    }

    /**
     * The float parameter is widened into the double total_withdrawl_money and keeps float
     * precision.
     */
    public void setTotalWithdrawlMoney(float total_withdrawl_money) {
        this.total_withdrawl_money = total_withdrawl_money;
    }

    public void setTotal_balance(float total_balance) {
        this.total_balance = total_balance;
    }

    public void setTotal_payout(float total_payout) {
        this.total_payout = total_payout;
    }

    public void setUserBalance(float user_balance) {
        this.user_balance = user_balance;
    }

    public void setUserCid(String user_cid) {
        this.user_cid = user_cid;
    }

    public void setWithdrawInfo(WithdrawEntity withdrawInfo) {
        this.withdrawInfo = withdrawInfo;
    }

    public void setWithdraw_balance(float withdraw_balance) {
        this.withdraw_balance = withdraw_balance;
    }

    public void setWithdraw_times(int withdraw_times) {
        this.withdraw_times = withdraw_times;
    }

    public void setWithdrawal_enable(int withdrawal_enable) {
        this.withdrawal_enable = withdrawal_enable;
    }

    public void setWithdrawal_str(String withdrawal_str) {
        this.withdrawal_str = withdrawal_str;
    }

    public void setWithdrawal_unable_link(String withdrawal_unable_link) {
        this.withdrawal_unable_link = withdrawal_unable_link;
    }

    public void setWithdrawal_unable_str(String withdrawal_unable_str) {
        this.withdrawal_unable_str = withdrawal_unable_str;
    }
}
