package com.tortelix.order.service.logic.param.carpool.passenger.radar

/**
 * The ride whose drivers to invite, and the query type.
 */
data class GetInviteDriverInfoParam(
    val rideId: Long,
    val type: Int
)
