/*
 * Wraps a list of BannerScrollBarEntity items on BaseEntity, readable through getList but with no
 * setter.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class DriverBannerScrollBarEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<BannerScrollBarEntity> data;

    /**
     * Returns the field named data, which is null until that public field is assigned.
     */
    public List<BannerScrollBarEntity> getList() {
        return data;
    }
}
