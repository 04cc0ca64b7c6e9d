/*
 * Passenger usual-route list response with nullable routes, an integer show_type and the latest
 * ride, built on BaseEntity.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.BaseEntity

data class PsgUsualRouteListResp(
    val routes: List<PassengerUsualRouteEntity>?,
    val show_type: Int?,
    val latest_ride: PassengerLateRide?
) : BaseEntity()
