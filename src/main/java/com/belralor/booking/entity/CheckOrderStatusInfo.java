/*
 * Extends BaseEntity with a single int order status, which getStatus returns unchanged; what each
 * value means is left to callers.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class CheckOrderStatusInfo extends BaseEntity {

    /**
     * 订单状态
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
