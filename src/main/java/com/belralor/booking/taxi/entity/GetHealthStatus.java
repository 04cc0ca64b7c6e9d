/*
 * Wraps the trip protection status response, holding a single TaxiHealthStatus under data with
 * plain accessors; data stays null until set.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取行程保障状态的实体
 */

public class GetHealthStatus extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TaxiHealthStatus data;

    public TaxiHealthStatus getData() {
        return data;
    }

    public void setData(TaxiHealthStatus data) {
        this.data = data;
    }
}
