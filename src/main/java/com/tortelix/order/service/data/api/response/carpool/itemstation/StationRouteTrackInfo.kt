/*
 * Serializable per-station track record: location, numeric status, board, distance and duration
 * values, plus passenger rides and ride ids.
 */
package com.tortelix.order.service.data.api.response.carpool.itemstation

import java.io.Serializable

class StationRouteTrackInfo :Serializable {
    var board = 0
    var distance = 0
    var duration = 0
    var mainStation = false
    var station_location: StationLocationEntity? = null
    var station_status = 0
    var passenger_rides: List<StationPassengerRide>? = null
    var station_ride_ids: List<String>? = null
}
