package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Reply of user/support/pref/v2 (the installed-app preference upload); the caller reads only the
 * outcome.
 */
public class CouponNotifyEntity extends BaseEntity {
}
