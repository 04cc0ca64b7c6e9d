package com.belralor.booking.notification.event

/**
 * 乘客订单救援推送事件：pushType 为推送类型，params 为推送携带的参数。
 */
data class PassengerOrderRescueEvent(
    val pushType: Int,
    val params: Map<String, Any?>
)
