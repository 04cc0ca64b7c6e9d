/*
 * Cancel-reason pair whose index defaults to 0 and name to null.
 */
package com.tortelix.order.service.data.api.response.carpool.common

data class UsedCarCancelReason(
    val index: Int? = 0,
    val name: String? = null
)
