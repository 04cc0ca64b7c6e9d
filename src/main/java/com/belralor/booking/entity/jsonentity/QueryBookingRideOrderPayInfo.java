/*
 * Holds the payment part of a booking order query result: two integer states plus a title and a
 * message text, each read and written through a plain getter and setter that does no checking or
 * conversion.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 查询预约单信息 付款信息部分
 */

public class QueryBookingRideOrderPayInfo extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -1394245038518911487L;
    /**
     * Both int states are 0 when never set, so a real state of 0 cannot be told apart from a
     * missing one.
     */
    public int order_state;
    public String pay_message;
    public String pay_msg_title;
    public int pay_state;

    public int getOrder_state() {
        return this.order_state;
    }

    public String getPay_message() {
        return this.pay_message;
    }

    public String getPay_msg_title() {
        return this.pay_msg_title;
    }

    public int getPay_state() {
        return this.pay_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public void setPay_message(String pay_message) {
        this.pay_message = pay_message;
    }

    public void setPay_msg_title(String pay_msg_title) {
        this.pay_msg_title = pay_msg_title;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }
}
