/*
 * Builds a PFinishState from the order detail response in a PFinishStateAction. Ids, titles and
 * statuses come straight from the ride. The driver, ride, car and insurance models come from the
 * shared builders in PreBidStateReducer and PickUpStateReducer, and the review data comes from
 * buildScoreModel. The prior state is unused, and any other action throws OrderException.
 */
package app.order.reducer

import app.order.state.Action
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.PFinishStateAction
import com.tortelix.order.state.passenger.state.PDriverScoreModel
import com.tortelix.order.state.passenger.state.PFinishState
import com.tortelix.order.state.passenger.state.POrderState

fun reduceFinish(action: Action, state: POrderState?): PFinishState {
    if (action !is PFinishStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    val getOrderDetailResp = action.getOrderDetailResp
    val ride = getOrderDetailResp.ride
    val finishState = PFinishState()
    finishState.title = ride.title
    finishState.subTitle = ride.sub_title
    finishState.rideId = ride.id
    finishState.status = action.bigStatus
    finishState.passengerStatus = ride.passenger_status
    finishState.driverStatus = ride.driver_status
    finishState.getOrderDetailResp = action.getOrderDetailResp
    // The driver and car builders are called here without the driver_user_info null checks that
    // reduceCancelFinish makes before calling them.
    finishState.driverModel = PreBidStateReducer.buildDriverModel(ride)
    finishState.rideModel = PreBidStateReducer.buildDriverRideModel(ride)
    finishState.carModel = PickUpStateReducer.buildDriverCarModel(ride)
    finishState.insuranceOrderModel = PickUpStateReducer.buildInsuranceOrderModel(ride.insurance_order_list)
    // task_schedule is read from the response itself, not from the ride.
    finishState.taskSchedule = getOrderDetailResp.task_schedule
    finishState.scoreModel = buildScoreModel(getOrderDetailResp)
    return finishState
}

fun buildScoreModel(getOrderDetailResp: GetOrderDetailResp): PDriverScoreModel {
    val orderEntity = getOrderDetailResp
    val ride = orderEntity.ride
    val scoreModel = PDriverScoreModel()
    // reviewEnable is true for any nonzero evaluate, so 0 gives false while 1 or 2 give true; the
    // raw evaluate value is kept alongside it.
    scoreModel.reviewEnable = ride.evaluate != 0
    // The review amount sits on the response, while reviews and the closed flag come from the
    // ride.
    scoreModel.reviewBeikeAmount = orderEntity.review_beike_amount
    scoreModel.reviews = ride.reviews
    scoreModel.reviewClosed = ride.reviewClosed
    scoreModel.evaluate = ride.evaluate

    return scoreModel
}
