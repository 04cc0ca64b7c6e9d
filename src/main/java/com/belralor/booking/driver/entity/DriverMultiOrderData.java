/*
 * Response wrapper whose ret field carries the multi-order info; getRet returns null when unset.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class DriverMultiOrderData extends BaseEntity {
    public DriverMultiOrderInfo ret;

    public DriverMultiOrderInfo getRet() {
        return ret;
    }

    public void setRet(DriverMultiOrderInfo ret) {
        this.ret = ret;
    }
}
