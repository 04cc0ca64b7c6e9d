package com.belralor.booking.passenger.entity

/**
 * 通用支付返回数据
 */
data class CommonPayShopOrderEntity(
    val payLoad: String?,
    val traceId: String?
)
