/*
 * Holds the data for a passenger order that ended in cancellation, adding ride and feedback models
 * plus optional car, driver and insurance models to the shared status fields.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.state.passenger.state.model.PDriverCarModel
import com.tortelix.order.state.passenger.state.model.PDriverModel
import com.tortelix.order.state.passenger.state.model.PDriverRideModel
import com.tortelix.order.state.passenger.state.model.PFeedBackModel
import com.tortelix.order.state.passenger.state.model.PInsuranceOrderModel

class PCancelFinishState : PStatusState() {

    lateinit var rideModel: PDriverRideModel

    /**
     * Car and driver are nullable here, so readers must handle their absence; rideModel and
     * feedBackModel are lateinit and throw if read before assignment.
     */
    var carModel: PDriverCarModel? = null

    var driverModel: PDriverModel? = null

    lateinit var feedBackModel: PFeedBackModel

    var insuranceOrderModel: PInsuranceOrderModel? = null
}
