/*
 * Serializable result carrying an optional list of coupon subsidy entries.
 */
package com.belralor.booking.entity

import java.io.Serializable

data class ExpandCalculateResultEntity(
    val couponSubsidyInfo: List<CouponSubsidyInfoEntity>?
) : Serializable
