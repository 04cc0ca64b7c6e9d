package com.tortelix.order.service.data.api.response.carpool.common.user

import java.io.Serializable

/**
 * The benefit shown to a passenger: its text, the coupon amount, and the coupon itself as JSON.
 */
data class QueryUserBenefitEntity(
    val benefitText: String?,//权益文案
    val totalAmount: String?,//券总金额(元)
    val carpoolCouponDealsContent: String?//拼车券内容(json)
) : Serializable
