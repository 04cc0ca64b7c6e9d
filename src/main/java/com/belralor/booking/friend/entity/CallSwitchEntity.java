package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of "getVoiceCallSwitch": whether in-app voice calls are open for this chat (status,
 * 0 when off).
 */
public class CallSwitchEntity extends BaseEntity {

    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
