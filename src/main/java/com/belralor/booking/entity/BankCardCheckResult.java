/*
 * Carries a single int verification status on top of BaseEntity. It is 0 when the source left it
 * unset, and no method here interprets the value.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class BankCardCheckResult extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    //校验状态
    public int verify_status;

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }
}
