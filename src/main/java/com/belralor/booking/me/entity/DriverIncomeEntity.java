/*
 * Plain holder for a driver's income, stored as a String, and frozen balance, stored as a long;
 * unlike most entities here it does not extend BaseEntity.
 */
package com.belralor.booking.me.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class DriverIncomeEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Income is text while the frozen balance is numeric, so the two cannot be combined without
     * parsing.
     */
    public String driverIncome; //司机收益
    public long driverFreezeBalance; //司机冻结余额

    public long getDriverFreezeBalance() {
        return driverFreezeBalance;
    }

    public void setDriverFreezeBalance(long driverFreezeBalance) {
        this.driverFreezeBalance = driverFreezeBalance;
    }

    public String getDriverIncome() {
        return driverIncome;
    }

    public void setDriverIncome(String driverIncome) {
        this.driverIncome = driverIncome;
    }

}
