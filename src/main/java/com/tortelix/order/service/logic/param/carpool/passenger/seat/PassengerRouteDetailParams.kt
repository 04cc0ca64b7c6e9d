/*
 * Pairs two required non-null strings, userCid and stationRouteId, in one immutable value.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.seat

data class PassengerRouteDetailParams(
    val userCid: String,
    val stationRouteId: String
)
