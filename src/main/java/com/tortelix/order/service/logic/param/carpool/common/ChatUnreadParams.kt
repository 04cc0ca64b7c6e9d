/*
 * Immutable holder of a ride id, an integer role, and a nullable sender and receiver.
 */
package com.tortelix.order.service.logic.param.carpool.common

class ChatUnreadParams(
    val rideId: String
    ,val role: Int,
    val sender: String?,
    val receiver: String?
)
