/*
 * Wraps the trip protection info response, holding a single TaxiHealthInfo under data with plain
 * accessors; data stays null until set.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取行程保障信息的实体
 */

public class GetHealthInfo extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TaxiHealthInfo data;

    public TaxiHealthInfo getData() {
        return data;
    }

    public void setData(TaxiHealthInfo data) {
        this.data = data;
    }
}
