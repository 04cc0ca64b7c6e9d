/*
 * Holds the user id, role and station ride id for cancelling a station order.
 */
package com.tortelix.order.service.logic.param.carpool.driverstation

class CancelStationOrderParams {
    var userCid: String = ""
    var stationRideId: String = ""
    var role: Int = 0

    /**
     * Arguments take role before the ride id, unlike the field order.
     */
    constructor(userCid: String, role: Int, stationRideId: String) {
        this.userCid = userCid
        this.role = role
        this.stationRideId = stationRideId
    }

}
