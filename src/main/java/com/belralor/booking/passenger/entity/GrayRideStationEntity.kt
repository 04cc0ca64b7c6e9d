/*
 * Response entity pairing a nullable station_gray integer with a nullable RideStationEntity
 * station.
 */
package com.belralor.booking.passenger.entity

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideStationEntity

data class GrayRideStationEntity(
    val station_gray: Int?,
    val station: RideStationEntity?
) : BaseEntity()
