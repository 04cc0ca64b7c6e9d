/*
 * Wraps one NewDriverHomeEntity in info, readable through the public field or getInfo; it stays
 * null until set.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class NewHomeFixedResult extends BaseEntity {

    public NewDriverHomeEntity info;

    public NewDriverHomeEntity getInfo() {
        return info;
    }

    public void setInfo(NewDriverHomeEntity info) {
        this.info = info;
    }
}
