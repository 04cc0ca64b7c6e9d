/*
 * Pairs userCid with role; as a data class, equality compares both values.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar

data class QueryUserActiveParam(
    val userCid: String,
    val role: Int
)
