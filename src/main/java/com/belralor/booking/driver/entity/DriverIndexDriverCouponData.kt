/*
 * Response wrapper around optional coupon info, extending the shared BaseEntity.
 */
package com.belralor.booking.driver.entity

import androidx.annotation.Keep
import com.tortelix.order.service.data.api.response.BaseEntity

@Keep
data class DriverIndexDriverCouponData(
    var coupon_info: DriverIndexDriverCouponInfo?,
) : BaseEntity()
