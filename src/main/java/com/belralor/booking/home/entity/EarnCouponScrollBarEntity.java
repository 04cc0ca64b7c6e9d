/*
 * Wraps a list of EarnCouponEntity items on BaseEntity, read through getList; with no setter, the
 * public data field is the only way to fill it.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class EarnCouponScrollBarEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<EarnCouponEntity> data;

    public List<EarnCouponEntity> getList() {
        return data;
    }
}
