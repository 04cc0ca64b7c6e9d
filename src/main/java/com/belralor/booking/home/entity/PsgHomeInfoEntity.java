/*
 * Response wrapper around one NewPassengerHomeEntity, stored in the field info but exposed as
 * getNewPassengerHomeEntity and setNewPassengerHomeEntity.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class PsgHomeInfoEntity extends BaseEntity {
    private static final long serialVersionUID = 1726724238820230914L;
    private NewPassengerHomeEntity info;

    /**
     * Returns null until set.
     */
    public NewPassengerHomeEntity getNewPassengerHomeEntity() {
        return info;
    }

    public void setNewPassengerHomeEntity(NewPassengerHomeEntity entity) {
        this.info = entity;
    }

}
