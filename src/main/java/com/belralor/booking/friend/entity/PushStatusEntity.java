/*
 * Response entity wrapping one string push setting, which is set by the constructor and can be
 * changed later through the setter; there is no no-argument constructor.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class PushStatusEntity extends BaseEntity {
    public String pushOpen;

    public PushStatusEntity(String pushOpen) {
        this.pushOpen = pushOpen;
    }

    public String getPushOpen() {
        return pushOpen;
    }

    public void setPushOpen(String pushOpen) {
        this.pushOpen = pushOpen;
    }
}
