/*
 * Serializable, all-nullable record of a driver map click: durations, distances, traffic count,
 * ride, position and waypoints; only isStart can change.
 */
package com.tortelix.order.service.data.api.response.carpool.item

import com.evterix.didamap.entity.LatLng
import java.io.Serializable

data class DriverMapClickEntity(
    val duration: Float?,
    val distance: Float?,
    val leftDuration: Float?,
    val leftDistance: Float?,

    val trafficCnt: Int?,
    val rideEntity: RideEntity?,
    val latLng: LatLng?,
    val wayPoints: List<LatLng>?,
    var isStart: Boolean?

) : Serializable
