/*
 * Holds one boolean from an owner-name check telling whether a contract upload is needed.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class OwnerNameCheck extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A primitive boolean, so it reads false when never set; the getter uses the is prefix that
     * JavaBean style gives booleans.
     */
    public boolean need_upload_contract;

    public boolean isNeed_upload_contract() {
        return need_upload_contract;
    }

    public void setNeed_upload_contract(boolean need_upload_contract) {
        this.need_upload_contract = need_upload_contract;
    }
}
