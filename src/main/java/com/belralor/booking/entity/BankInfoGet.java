/*
 * Holds a bank card number and a bank name on top of BaseEntity. Each has a plain getter and
 * setter that pass the value through unchanged, so either may be null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class BankInfoGet extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    //银行卡号
    public String bank_cid;
    //银行名称
    public String bank_name;

    public String getBank_cid() {
        return bank_cid;
    }

    public void setBank_cid(String bank_cid) {
        this.bank_cid = bank_cid;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
