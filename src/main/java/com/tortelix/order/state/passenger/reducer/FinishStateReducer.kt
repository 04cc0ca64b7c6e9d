/*
 * Builds the finished-ride passenger state from an order detail response. It fills in the title,
 * statuses, driver, ride, car and insurance models, the task schedule and a rating model.
 * reduceFinishState fills the state and calls toScoreModel, which takes rating fields from both
 * the ride and the top-level response.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PFinishStateAction
import com.tortelix.order.state.passenger.state.PDriverScoreModel
import com.tortelix.order.state.passenger.state.PFinishState
import com.tortelix.order.state.passenger.state.POrderState

internal fun reduceFinishState(action: Action, pNewState: POrderState?): PFinishState
{
    if (action !is PFinishStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    val getOrderDetailResp = action.getOrderDetailResp
    val ride = getOrderDetailResp.ride
    val state = PFinishState()

    state.title = ride.title
    state.subTitle = ride.sub_title
    state.rideId = ride.id
    state.status = action.bigStatus
    state.passengerStatus = ride.passenger_status
    state.driverStatus = ride.driver_status
    //订单详情返回值
    state.getOrderDetailResp = action.getOrderDetailResp
    state.driverModel = toDriverModel(ride)
    state.rideModel = toDriverRideModel(ride)
    state.carModel = toCarModel(ride)
    state.insuranceOrderModel = toInsuranceOrderModel(ride.insurance_order_list)
    state.taskSchedule = getOrderDetailResp.task_schedule
    // The whole response is passed because review_beike_amount sits on the response, not on the
    // ride.
    state.scoreModel = toScoreModel(getOrderDetailResp)
    return state
}

//评价组件用 getOrderDetailResp
internal fun toScoreModel(getOrderDetailResp: GetOrderDetailResp): PDriverScoreModel {
    val ride = getOrderDetailResp.ride
    val model = PDriverScoreModel()
    // Any nonzero evaluate enables reviewing. For example, 1 or -1 gives true and 0 gives false.
    // The raw value is also kept in evaluate below.
    model.reviewEnable = (ride.evaluate != 0) //打分组件
    model.reviewBeikeAmount = getOrderDetailResp.review_beike_amount
    model.reviews = ride.reviews
    model.reviewClosed = ride.reviewClosed
    model.evaluate = ride.evaluate
    return model
}
