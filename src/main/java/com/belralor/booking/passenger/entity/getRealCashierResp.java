package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.PaymentEntity;

import java.util.List;

/**
 * Reply of payment/tradeplatform/realCashier: the pay ways the cashier offers for this ride.
 */
public class getRealCashierResp extends BaseEntity {
    public List<PaymentEntity> payment_info;

    public List<PaymentEntity> getPayment_info() {
        return payment_info;
    }
}
