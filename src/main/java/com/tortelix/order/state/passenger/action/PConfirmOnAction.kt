/*
 * Boarding confirmation action; etaLeftSecond starts null and can be set after construction.
 */
package com.tortelix.order.state.passenger.action

import com.tortelix.order.state.core.Action

/**
 * 乘客确认上车
 */
class PConfirmOnAction(val cid: String, val rideId: String, val driverId: String) : Action {
    var etaLeftSecond: String? = null
}
