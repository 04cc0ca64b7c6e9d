/*
 * Declares the map operations a driver screen offers: looking rides up by id, setting map padding,
 * clearing the map, reacting to a map click and giving the route sequence.
 */
package com.belralor.booking.driver.activity

import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RouteSequenceEntity

interface DriverMapController {
    fun findRideById(rideId: String): RideEntity

    fun getRideById(rideId: String): RideEntity
    fun setMapPadding(topOffset: Int, bottomOffset: Int)
    fun clearMap()
    fun onMapClick(entity : DriverMapClickEntity?)
    fun getRouteSequence() : RouteSequenceEntity
}
