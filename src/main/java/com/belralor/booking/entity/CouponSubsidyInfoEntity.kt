/*
 * Serializable pair of a nullable ride id and the coupon unit price.
 */
package com.belralor.booking.entity

import java.io.Serializable

data class CouponSubsidyInfoEntity(
        // 订单id
        val rideId: String?,
       // 乘客券实付单价 单位：元
        val realUnitPrice: String?

) : Serializable
