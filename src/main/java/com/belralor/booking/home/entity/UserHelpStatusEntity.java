package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of carpool/support/user/helpStatus: status 1 while a help request of the user is open.
 */
public class UserHelpStatusEntity extends BaseEntity {

    private int status;

    public int getStatus() {
        return status;
    }
}
