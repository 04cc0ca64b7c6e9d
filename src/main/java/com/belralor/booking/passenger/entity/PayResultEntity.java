package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 支付多状态实体类
 */

public class PayResultEntity extends BaseEntity {
    public static final long serialVersionUID = -7263362765226208282L;
    public String status; //订单状态
    public int order_state;
    /**
     * A boxed Long, so it is null when absent. Unboxing it into a long throws.
     */
    public Long ride_id;
    public int pay_state;
    public int pay_result;
    public int payStatus; //支付状态
    /**
     * The pay-after-ride agreement number, filled in locally when WeChat pau signing is reported
     * back without a payment.
     */
    public String agreement_no;

    public void setAgreement_no(String agreement_no) {
        this.agreement_no = agreement_no;
    }
}
