/*
 * Response entity whose only field is the integer needPop, on top of what BaseEntity provides.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class SelfDriveAssistantAutoPopEntity extends BaseEntity {
    private int needPop;

    public int getNeedPop() {
        return needPop;
    }

    public void setNeedPop(int needPop) {
        this.needPop = needPop;
    }
}
