package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Reply of the matching-driver count lookup; count is a number in text form.
 */
public class DriverCountEntity extends BaseEntity {
    public String count;

    public String getCount() {
        return count;
    }
}
