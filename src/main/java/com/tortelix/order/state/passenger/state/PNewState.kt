/*
 * State for a new order that pairs a ride model with a payment model; both are lateinit and must
 * be set before use.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.state.passenger.state.model.PPayModel
import com.tortelix.order.state.passenger.state.model.PRideModel

class PNewState : PStatusState() {

    lateinit var rideModel: PRideModel

    lateinit var payModel: PPayModel
}
