/*
 * Holds a user id and station route id; with no defaults, the constructor must supply both.
 */
package com.tortelix.order.service.logic.param.carpool.driverstation

class DriverStationRideDetailParams {
    var userCid: String
    var stationRouteId: String

    constructor(userCid: String, stationRouteId: String) {
        this.userCid = userCid
        this.stationRouteId = stationRouteId
    }
}
