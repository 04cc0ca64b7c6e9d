/*
 * Response carrying a single RealtimeLocEntity, in point, on top of BaseEntity, with a plain
 * getter and setter.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.imservice.logic.entity.RealtimeLocEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取司机实时位置resp
 */
public final class DriverLocationResp extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed serialization id for this response.
     */
    public static final long serialVersionUID = -7028777367202143775L;

    /**
     * Not initialised here, so it stays null unless set.
     */
    public RealtimeLocEntity point;

    public RealtimeLocEntity getPoint() {
        return point;
    }

    public void setPoint(RealtimeLocEntity point) {
        this.point = point;
    }
}
