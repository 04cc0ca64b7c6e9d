package com.belralor.booking.passenger.entity

/**
 * @param rideId 工单ID
 */
data class AddMoreEvent(
        val rideId: String,
        val rank: Int = 0,
        val id: String
)
