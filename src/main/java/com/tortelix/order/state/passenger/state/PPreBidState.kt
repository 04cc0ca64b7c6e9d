/*
 * Holds a driver ride model and a driver model, both lateinit, so both must be assigned before any
 * read.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.state.passenger.state.model.PDriverModel
import com.tortelix.order.state.passenger.state.model.PDriverRideModel

class PPreBidState : PStatusState() {

    lateinit var rideModel: PDriverRideModel

    lateinit var driverModel: PDriverModel
}
