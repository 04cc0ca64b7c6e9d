/*
 * Marks a declined order; newRideId stays empty until a replacement ride is recorded.
 */
package com.tortelix.order.state.passenger.state

class PDeclinedState : POrderState() {
    //重新发起行程
    var newRideId: String = ""
}
