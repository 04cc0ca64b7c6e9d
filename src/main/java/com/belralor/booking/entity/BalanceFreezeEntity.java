/*
 * Records one balance freeze entry (amount, reason, time and record id, all as strings) in a
 * Serializable holder with plain getters and setters.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BalanceFreezeEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A fixed value, so serialized instances stay loadable while the field layout is compatible.
     */
    public static final long serialVersionUID = -1L;
    //冻结金额
    public String freeze_balance;
    //冻结原因
    public String freeze_reason;
    //冻结时间
    public String freeze_time;
    //流水ID
    public String freeze_his_id;

    /**
     * Unlike the balance-change getters, these return fields as stored, so an unset field comes
     * back as null rather than empty.
     */
    public String getFreeze_balance() {
        return freeze_balance;
    }

    public void setFreeze_balance(String freeze_balance) {
        this.freeze_balance = freeze_balance;
    }

    public String getFreeze_reason() {
        return freeze_reason;
    }

    public void setFreeze_reason(String freeze_reason) {
        this.freeze_reason = freeze_reason;
    }

    public String getFreeze_time() {
        return freeze_time;
    }

    public void setFreeze_time(String freeze_time) {
        this.freeze_time = freeze_time;
    }

    public String getFreeze_his_id() {
        return freeze_his_id;
    }

    public void setFreeze_his_id(String freeze_his_id) {
        this.freeze_his_id = freeze_his_id;
    }
}
