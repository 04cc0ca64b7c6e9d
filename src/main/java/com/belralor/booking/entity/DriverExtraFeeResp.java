/*
 * Response body holding one ride's extra fee as a single HighwayFeeEntity; DriverExtraFeeRespMulti
 * carries a list of them instead.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverExtraFeeResp extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HighwayFeeEntity highwayfee;

    public HighwayFeeEntity getHighwayfee() {
        return highwayfee;
    }

    public void setHighwayfee(HighwayFeeEntity highwayfee) {
        this.highwayfee = highwayfee;
    }
}
