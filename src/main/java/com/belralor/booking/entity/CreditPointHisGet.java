/*
 * Response wrapper that carries a credit point history as one list of entries.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CreditPointHisGet extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<CreditPointHisEntity> list;

    /**
     * Returns the field as is, so it is null when no list was set; check before iterating.
     */
    public List<CreditPointHisEntity> getList() {
        return list;
    }

    public void setList(List<CreditPointHisEntity> list) {
        this.list = list;
    }
}
