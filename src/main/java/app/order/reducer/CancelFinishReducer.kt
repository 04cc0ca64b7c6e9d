/*
 * Builds a fresh PCancelFinishState from the order detail response carried by a
 * PCancelFinishAction. Ids and statuses are copied from the response's ride. The driver, car, ride
 * and insurance models come from shared builders in PickUpStateReducer and PreBidStateReducer, and
 * the feedback model comes from buildFeedBackModel. The previous state argument is never read.
 */
package app.order.reducer

import app.order.state.Action
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.PCancelFinishAction
import com.tortelix.order.state.passenger.state.PCancelFinishState
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.model.PFeedBackModel

/**
 * Any other action type throws OrderException. The big status comes from the action, while the
 * passenger and driver statuses come from the ride.
 */
fun reduceCancelFinish(action: Action, state: POrderState?): PCancelFinishState {
    if (action !is PCancelFinishAction) {
        throw OrderException("action与reducer不匹配")
    }
    val getOrderDetailResp = action.getOrderDetailResp
    val ride = getOrderDetailResp.ride
    val cancelFinishState = PCancelFinishState()
    cancelFinishState.rideId = ride.id
    cancelFinishState.status = action.bigStatus
    cancelFinishState.passengerStatus = ride.passenger_status
    cancelFinishState.driverStatus = ride.driver_status
    cancelFinishState.getOrderDetailResp = action.getOrderDetailResp
    // A car model is built only when driver info exists and its driverinfo is not null; otherwise it
    // is null.
    cancelFinishState.carModel = if (ride.driver_user_info != null && ride.driver_user_info.driverinfo != null) PickUpStateReducer.buildDriverCarModel(ride) else null
    // Unlike the car model, the driver model needs only driver_user_info to be present, so a ride
    // with user info but no driverinfo gets a driver model and a null car model.
    cancelFinishState.driverModel = if (ride.driver_user_info != null) PreBidStateReducer.buildDriverModel(ride) else null
    cancelFinishState.rideModel = PreBidStateReducer.buildDriverRideModel(ride)
    cancelFinishState.insuranceOrderModel = PickUpStateReducer.buildInsuranceOrderModel(ride.insurance_order_list)
    cancelFinishState.feedBackModel = buildFeedBackModel(ride)
    return cancelFinishState
}

/**
 * Copies feedback text and cancel details from the ride; a null appeal_url becomes an empty
 * string, and the other fields are copied as they are.
 */
fun buildFeedBackModel(rideEntity: RideEntity): PFeedBackModel {
    val feedBackModel = PFeedBackModel()
    feedBackModel.title = rideEntity.title
    feedBackModel.subTitle = rideEntity.sub_title
    feedBackModel.appealUrl = if (rideEntity.appeal_url == null) "" else rideEntity.appeal_url
    feedBackModel.complaintFeedBack = rideEntity.complaint_feedback
    feedBackModel.cancelTip = rideEntity.sub_cancel_tips
    feedBackModel.cancelSubType = rideEntity.cancel_sub_type

    return feedBackModel
}
