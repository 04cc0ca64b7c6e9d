package com.belralor.booking.entity

import java.io.Serializable

/**
 * One coupon entry: its nullable coupon-set info plus its expiry and validity-start time strings.
 */
class CouponsDetailItem : Serializable {
    var couponSetInfo: DriverCouponSetEntity? = null
    var expire_time: String? = null// 券到期时间
    var valid_begin_time: String? = null// 券可用开始时间
}
