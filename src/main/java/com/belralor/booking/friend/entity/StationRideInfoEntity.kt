/*
 * Mutable serializable record of a nullable ride id, nullable route id and integer status.
 */
package com.belralor.booking.friend.entity

import java.io.Serializable

class StationRideInfoEntity(var station_ride_id: String?,
                            var station_route_id: String?,
                            var status: Int):Serializable {
}
