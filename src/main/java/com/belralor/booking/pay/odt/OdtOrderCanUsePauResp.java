/*
 * Wraps one nullable Integer, can_use_pau. The constructor or the setter sets it and the getter
 * returns it unchanged, with no default value and no range check.
 */
package com.belralor.booking.pay.odt;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class OdtOrderCanUsePauResp extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Integer can_use_pau;

    public OdtOrderCanUsePauResp(Integer can_use_pau) {
        this.can_use_pau = can_use_pau;
    }

    public Integer getCan_use_pau() {
        return can_use_pau;
    }

    public void setCan_use_pau(Integer can_use_pau) {
        this.can_use_pau = can_use_pau;
    }
}
