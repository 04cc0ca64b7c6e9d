/*
 * Open base for the status-driven passenger states, adding the ride id, the fetched order detail
 * response and three status integers that default to 0.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp

open class PStatusState : POrderState() {

    var rideId: String = ""

    lateinit var getOrderDetailResp: GetOrderDetailResp

    var status: Int = 0

    var passengerStatus: Int = 0

    var driverStatus: Int = 0
}
