/*
 * Serializable usual-route record that keeps driver, high-match driver and same-trade counts as
 * integers.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.usual

import java.io.Serializable

/**
 * Only accept_time is non-nullable; every other field may be null.
 */
data class PassengerUsualRideSameWayDriverEntityV3(
    val usual_route_id: Long?,
    val id_str: String?,
    val driver_count: Int?,
    val high_match_driver_count: Int?,
    val same_trade_count: Int?,
    val accept_time: Int
) : Serializable
