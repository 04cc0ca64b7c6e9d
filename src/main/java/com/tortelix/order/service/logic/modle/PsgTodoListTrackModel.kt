/*
 * Serializable record that stores a to-do item's type, position, business id, state, ride status
 * and highway price, all as strings.
 */
package com.tortelix.order.service.logic.modle

import java.io.Serializable

class PsgTodoListTrackModel(
    val type: String,
    val position: String,
    val business_id: String,
    val state: String,
    val rideStatusType: String,
    val highWayPrice: String
) : Serializable
