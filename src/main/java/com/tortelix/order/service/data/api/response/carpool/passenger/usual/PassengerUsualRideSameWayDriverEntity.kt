/*
 * Serializable usual-route record whose driver count is held as a nullable String rather than a
 * number.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.usual

import java.io.Serializable

data class PassengerUsualRideSameWayDriverEntity(
    val usual_route_id: Long?,
    val id_str: String?,
    val driver_count: String?
) : Serializable
