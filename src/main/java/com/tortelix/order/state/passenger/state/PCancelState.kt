/*
 * Passenger cancel state: a POrderState carrying cancel fee, order id and ride type.
 */
package com.tortelix.order.state.passenger.state

class PCancelState : POrderState() {
    var cancelFee: Float = 0.0f
    var orderId: String? = null
    var rideType: Int? = null
}
