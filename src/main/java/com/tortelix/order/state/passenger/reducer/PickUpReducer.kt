/*
 * Turns a pick-up action into a PPickUpState by mapping the ride from the order detail response
 * into title, car, driver, ride and insurance models. After the type check, reducePickUpState
 * passes the same RideEntity to toCarModel, toDriverModel, toDriverRideModel and
 * toInsuranceOrderModel, then copies their results and the ride's id and statuses into a fresh
 * state.
 */
package com.tortelix.order.state.passenger.reducer

import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.InsuranceOrderEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PPickUpStateAction
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PPickUpState
import com.tortelix.order.state.passenger.state.model.PDriverCarModel
import com.tortelix.order.state.passenger.state.model.PInsuranceOrderModel

fun reducePickUpState(action: Action, pNewState: POrderState?): PPickUpState {
    // Any other action type throws OrderException instead of returning a state, so callers must
    // send only PPickUpStateAction here.
    if (action !is PPickUpStateAction) {
        throw OrderException("action与reducer不匹配")
    }

    return action.run {
        val rideEntity = getOrderDetailResp.ride
        // A null or empty ride title falls back to the fixed prompt text; a non-empty title is
        // used as is.
        val title: String = if (TextUtils.isEmpty(rideEntity.title)) "上车前请核验车主信息" else rideEntity.title
        val subTitle = rideEntity.sub_title
        val carModel = toCarModel(rideEntity)
        val driverModel = toDriverModel(rideEntity)
        val rideModel = toDriverRideModel(rideEntity)
        val insuranceOrderModel = toInsuranceOrderModel(rideEntity.insurance_order_list)
        PPickUpState().apply {
            rideId = rideEntity.id
            status = bigStatus
            passengerStatus = rideEntity.passenger_status
            driverStatus = rideEntity.driver_status
            // The whole response is kept on the state alongside the fields mapped from it.
            getOrderDetailResp = action.getOrderDetailResp
            this.title = title
            this.subTitle = subTitle
            this.driverModel = driverModel
            this.rideModel = rideModel
            this.carModel = carModel
            rideSubType = rideEntity.ride_sub_type
            rideStationEntity = rideEntity.rideStationEntity
            this.insuranceOrderModel = insuranceOrderModel
        }
    }
}


fun toCarModel(rideEntity: RideEntity) = PDriverCarModel().apply {
    // Car fields keep PDriverCarModel's defaults unless both driver_user_info and its driverinfo
    // exist; a null type name or plate then becomes an empty string.
    if (rideEntity.driver_user_info != null && rideEntity.driver_user_info.driverinfo != null) {
        carTypeName = if(null == rideEntity.driver_user_info.driverinfo.cartypename) "" else rideEntity.driver_user_info.driverinfo.cartypename
        carPlate = if(null == rideEntity.driver_user_info.driverinfo.carplate) "" else rideEntity.driver_user_info.driverinfo.carplate
        carColor = rideEntity.driver_user_info.driverinfo.carcolor
        newEnergy = rideEntity.driver_user_info.driverinfo.new_energy
    }
}


/**
 * Returns null for a null or empty list; otherwise only the first insurance order is mapped, so
 * with two entries the second is ignored.
 */
fun toInsuranceOrderModel(insuranceOrderEntities: List<InsuranceOrderEntity>?) = insuranceOrderEntities?.takeIf { it.isNotEmpty() }?.let { entity ->
    val insuranceOrder = entity.first()
    PInsuranceOrderModel().apply {
        status = insuranceOrder.status
        title = insuranceOrder.title
        policy_holder = insuranceOrder.policy_holder
    }
}
