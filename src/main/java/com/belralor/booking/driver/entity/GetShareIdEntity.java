/*
 * Response payload, extending BaseEntity, whose only own data is one string id with a getter and
 * setter that pass null through unchanged.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class GetShareIdEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String share_id;

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }
}
