/*
 * Wraps a DriverHomeNoticeEntity as the notice bar's response payload on top of BaseEntity.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 司机首页系统通知条接口返回
 */
public class DriverHomeNoticeResult extends BaseEntity {
    private DriverHomeNoticeEntity info;

    public DriverHomeNoticeEntity getInfo() {
        return info;
    }

    /**
     * False when info is null, so callers need no separate null check before rendering.
     */
    public boolean hasDisplayContent() {
        return info != null && info.hasDisplayContent();
    }

    public void setInfo(DriverHomeNoticeEntity info) {
        this.info = info;
    }
}
