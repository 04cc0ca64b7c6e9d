/*
 * Holds what a finished passenger order shows: ride, driver, car and score models, all required,
 * plus an optional insurance order, task progress and display titles.
 */
package com.tortelix.order.state.passenger.state

import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity
import com.tortelix.order.state.passenger.state.model.PDriverCarModel
import com.tortelix.order.state.passenger.state.model.PDriverModel
import com.tortelix.order.state.passenger.state.model.PDriverRideModel
import com.tortelix.order.state.passenger.state.model.PInsuranceOrderModel

class PFinishState : PStatusState() {

    lateinit var rideModel: PDriverRideModel

    lateinit var driverModel: PDriverModel

    lateinit var carModel: PDriverCarModel

    var insuranceOrderModel: PInsuranceOrderModel? = null

    /**
     * PDriverScoreModel comes from this package, not from the model subpackage that supplies the
     * other models.
     */
    lateinit var scoreModel: PDriverScoreModel

    var taskSchedule: TaskProcessEntity? = null
    var title: String? = null
    var subTitle: String? = null
}
