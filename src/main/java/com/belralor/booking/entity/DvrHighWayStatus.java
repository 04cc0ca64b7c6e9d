package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Reply of the driver's highway-fee submit: code/message from BaseEntity plus the fee status.
 */
public class DvrHighWayStatus extends BaseEntity {
    public int status;

    public int getStatus() {
        return status;
    }
}
