/*
 * Response type that adds one licence-change record to the inherited BaseEntity fields; the record
 * stays null until it is set.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 驾驶证换证信息
 */
public class DriverLicChangeResp extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callers must check for null before reading this record's fields.
     */
    public DriverLicChangeEntity driverLic_change_info;

    public DriverLicChangeEntity getDriverLic_change_info() {
        return driverLic_change_info;
    }

    public void setDriverLic_change_info(DriverLicChangeEntity driverLic_change_info) {
        this.driverLic_change_info = driverLic_change_info;
    }
}
