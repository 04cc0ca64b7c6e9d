/*
 * Holds a withdraw request's result as public fields with getters and setters, on top of
 * BaseEntity.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class WithdrawRequestResult extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;  // hotfix
    public String tips;
    /**
     * Boxed, so the id can be null, and getWithdraw_id passes null through.
     */
    public Long withdraw_id;
    public boolean need_safrv4;

    public String getTips() {
        // Null tips read back as an empty string, so callers need no null check.
        return this.tips == null ? "" : this.tips;
    }

    public Long getWithdraw_id() {
        return this.withdraw_id;
    }

    public boolean isNeed_safrv4() {
        return need_safrv4;
    }

    public void setNeed_safrv4(boolean need_safrv4) {
        this.need_safrv4 = need_safrv4;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setWithdraw_id(Long withdraw_id) {
        this.withdraw_id = withdraw_id;
    }
}
