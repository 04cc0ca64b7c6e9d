/*
 * Built with no arguments and filled field by field; unset numbers stay 0 and strings empty.
 */
package com.tortelix.order.service.logic.param.carpool.driverstation

class OrderStatusChangeParams {
    var role: Int = 0
    var status: Int = 0
    var userCid: String = ""
    var stationRideId: String = ""
    var stationRouteId: String = ""
}
