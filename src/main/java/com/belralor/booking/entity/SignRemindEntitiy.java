package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * The sign-in reminder switch of the welfare centre (active/sign/remind): status 1 on, 2 off.
 */
public class SignRemindEntitiy extends BaseEntity {

    private int status;

    public int getStatus() {
        return status;
    }
}
