/*
 * Result of changing an order's payment method, adding a single toast text to what BaseEntity
 * carries.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 订单支付方式更改的返回值
 */

public class OrderPayChangeResult extends BaseEntity {


    public String toast;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
