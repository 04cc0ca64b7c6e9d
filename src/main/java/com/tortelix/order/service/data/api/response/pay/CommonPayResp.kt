/*
 * Carries a list of payment info entries, a title, and integer thank and compensation fees, all
 * declared non-null.
 */
package com.tortelix.order.service.data.api.response.pay

import com.tortelix.order.service.data.api.response.BaseEntity

import java.util.ArrayList

data class CommonPayResp(
    val payment_info: ArrayList<PaymentInfoEntity>,
    val title: String,
    val thankFee: Int,
    val compensationFee: Int,
) : BaseEntity()
