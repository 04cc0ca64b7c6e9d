/*
 * Pairs two CreditPointTitle objects, one for the changed state and one for the judging state,
 * with plain accessors; either is null if never set.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class GetCreditPointTitle extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CreditPointTitle changed; //变更后
    public CreditPointTitle judging; //判定中


    public CreditPointTitle getChanged() {
        return changed;
    }

    public void setChanged(CreditPointTitle changed) {
        this.changed = changed;
    }

    public CreditPointTitle getJudging() {
        return judging;
    }

    public void setJudging(CreditPointTitle judging) {
        this.judging = judging;
    }
}
