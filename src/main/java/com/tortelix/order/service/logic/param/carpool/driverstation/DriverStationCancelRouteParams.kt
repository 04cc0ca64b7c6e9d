/*
 * Pairs a user id with a station route id, both set by the only constructor.
 */
package com.tortelix.order.service.logic.param.carpool.driverstation

class DriverStationCancelRouteParams {
    var userCid: String = ""
    var stationRouteId: String = ""

    constructor(userCid: String, stationRouteId: String) {
        this.userCid = userCid
        this.stationRouteId = stationRouteId
    }

}
