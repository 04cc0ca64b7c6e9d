/*
 * Extends BaseEntity with one int flag, need_addition, readable through the public field or its
 * getter, and zero until set.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class NeedAdditionEntity extends BaseEntity {
   public int need_addition ;

    public int getNeed_addition() {
        return need_addition;
    }

    public void setNeed_addition(int need_addition) {
        this.need_addition = need_addition;
    }
}
