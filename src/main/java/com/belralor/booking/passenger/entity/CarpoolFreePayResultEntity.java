package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of payment/carpool/order/pay/free. Only success matters; the pay status is polled
 * afterwards.
 */
public class CarpoolFreePayResultEntity extends BaseEntity {
}
