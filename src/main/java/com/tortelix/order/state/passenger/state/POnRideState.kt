/*
 * Holds data for an order whose ride is under way: required ride, driver and car models, an
 * optional insurance order, and optional title text.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.state.passenger.state.model.PDriverCarModel
import com.tortelix.order.state.passenger.state.model.PDriverModel
import com.tortelix.order.state.passenger.state.model.PDriverRideModel
import com.tortelix.order.state.passenger.state.model.PInsuranceOrderModel

class POnRideState : PStatusState() {

    lateinit var rideModel: PDriverRideModel

    lateinit var driverModel: PDriverModel

    lateinit var carModel: PDriverCarModel

    var insuranceOrderModel: PInsuranceOrderModel? = null

    /**
     * These titles are nullable, unlike the lateinit titles in PPickUpState.
     */
    var title: String? = null
    var subTitle: String? = null
}
