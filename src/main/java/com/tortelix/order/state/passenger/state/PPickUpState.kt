/*
 * Holds data for the pickup stage: required ride, driver and car models, an optional insurance
 * order and station, and three required display strings.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.service.data.api.response.carpool.item.RideStationEntity
import com.tortelix.order.state.passenger.state.model.PDriverCarModel
import com.tortelix.order.state.passenger.state.model.PDriverModel
import com.tortelix.order.state.passenger.state.model.PDriverRideModel
import com.tortelix.order.state.passenger.state.model.PInsuranceOrderModel

class PPickUpState : PStatusState() {

    lateinit var rideModel: PDriverRideModel

    lateinit var driverModel: PDriverModel

    lateinit var carModel: PDriverCarModel

    var insuranceOrderModel: PInsuranceOrderModel? = null

    /**
     * All three strings are lateinit, so reading any of them before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: String
    lateinit var subTitle: String
    lateinit var rideSubType: String

    var rideStationEntity: RideStationEntity? = null
}
