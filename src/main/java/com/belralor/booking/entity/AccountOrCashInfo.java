/*
 * Pairs an AccountInfo wallet record with a CashInfo activity record in one bean. equals needs an
 * exact class match and compares both fields with Objects.equals, and hashCode applies
 * Objects.hash to the same two fields, so either may be null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.Objects;

public class AccountOrCashInfo extends BaseEntity {
    /**
     * Package-private, so classes in this package can reach both fields directly as well as
     * through the accessors.
     */
    AccountInfo walletInfo;
    CashInfo cashActivityInfo;

    public AccountInfo getWalletInfo() {
        return walletInfo;
    }

    public void setWalletInfo(AccountInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    public CashInfo getCashActivityInfo() {
        return cashActivityInfo;
    }

    public void setCashActivityInfo(CashInfo cashActivityInfo) {
        this.cashActivityInfo = cashActivityInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountOrCashInfo that = (AccountOrCashInfo) o;
        return Objects.equals(walletInfo, that.walletInfo) &&
                Objects.equals(cashActivityInfo, that.cashActivityInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(walletInfo, cashActivityInfo);
    }
}
