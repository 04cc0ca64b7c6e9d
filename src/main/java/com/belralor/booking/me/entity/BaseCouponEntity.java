package com.belralor.booking.me.entity;

import java.io.Serializable;

/**
 * Common base of the passenger coupon (UserCouponEntity) and the driver coupon (DriverCouponEntity),
 * so the coupon history list, its adapter and the detail dialog can hold both kinds in one list and
 * tell them apart with instanceof.
 */
public class BaseCouponEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
