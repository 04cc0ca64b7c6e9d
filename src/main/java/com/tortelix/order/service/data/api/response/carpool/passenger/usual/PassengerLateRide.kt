/*
 * Holds one ride's id and its start and end map points as a serializable value, with every field
 * nullable.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.usual

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import java.io.Serializable

data class PassengerLateRide(
    val ride_id: String?,
    val start_poi: MapPointEntity?,
    val end_poi: MapPointEntity?
) : Serializable {

}
