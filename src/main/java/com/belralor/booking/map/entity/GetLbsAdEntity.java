/*
 * Response type extending BaseEntity with one lbs_ad payload; the public field, its getter and its
 * setter all read and write the same reference.
 */
package com.belralor.booking.map.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public final class GetLbsAdEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LbsAdEntity lbs_ad;

    public LbsAdEntity getLbs_ad() {
        return this.lbs_ad;
    }

    public void setLbs_ad(LbsAdEntity lbs_ad) {
        this.lbs_ad = lbs_ad;
    }
}
