/*
 * Wraps a list of AiPointEntity items, under the field data, on top of BaseEntity; getData returns
 * the list as stored, which may be null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AiPointData extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AiPointEntity> data;

    public List<AiPointEntity> getData() {
        return data;
    }

    public void setData(List<AiPointEntity> data) {
        this.data = data;
    }
}
