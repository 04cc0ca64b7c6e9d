package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of the virtual-number certification check before a call: which call mode is open
 * (openSwitch 1, 2 or 3), the user's certification status (0 and 2 let the call through) and how
 * many calls are left (surplus).
 */
public class CheckVirtualCertifyEntity extends BaseEntity {

    public int openSwitch;
    public int status;
    public int surplus;

    public int getOpenSwitch() {
        return openSwitch;
    }

    public void setOpenSwitch(int openSwitch) {
        this.openSwitch = openSwitch;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }
}
