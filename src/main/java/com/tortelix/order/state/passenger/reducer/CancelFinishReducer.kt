/*
 * Builds the passenger cancel-finish state from the order detail response carried by a
 * PCancelFinishAction. reduceCancelFinishState copies the ride id, statuses and raw response, then
 * hands model building to the to* helpers, including toFeedBackModel defined here. pNewState is
 * never read, so each call starts from a fresh state.
 */
package com.tortelix.order.state.passenger.reducer

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PCancelFinishAction
import com.tortelix.order.state.passenger.state.PCancelFinishState
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.model.PFeedBackModel

internal fun reduceCancelFinishState(action: Action, pNewState: POrderState?): PCancelFinishState
{
    // Any other action type throws OrderException, so callers must route only PCancelFinishAction
    // here.
    if (action !is PCancelFinishAction) {
        throw OrderException("action与reducer不匹配")
    }
    val ride = action.getOrderDetailResp.ride
    val state = PCancelFinishState()
    state.rideId = ride.id
    state.status = action.bigStatus
    state.passengerStatus = ride.passenger_status
    state.driverStatus = ride.driver_status
    //订单详情返回值
    state.getOrderDetailResp = action.getOrderDetailResp
    // The car model is built only when driver user info exists and its driverinfo is not null;
    // otherwise it stays null.
    state.carModel = if (ride.driver_user_info != null && ride.driver_user_info.driverinfo != null) toCarModel(ride) else null
    // The driver model needs only driver_user_info, while the car model above also needs its
    // driverinfo.
    state.driverModel = if (ride.driver_user_info != null) toDriverModel(ride) else null
    state.rideModel = toDriverRideModel(ride)
    state.insuranceOrderModel = toInsuranceOrderModel(ride.insurance_order_list)
    state.feedBackModel = toFeedBackModel(ride)
    return state
}


//取消 反馈
internal fun toFeedBackModel(rideEntity: RideEntity): PFeedBackModel =
    PFeedBackModel().apply {
        this.title = rideEntity.title
        this.subTitle = rideEntity.sub_title
        // A null appeal_url is stored as an empty string.
        this.appealUrl = rideEntity.appeal_url ?: ""
        this.complaintFeedBack = rideEntity.complaint_feedback
        this.cancelTip = rideEntity.sub_cancel_tips
        this.cancelSubType = rideEntity.cancel_sub_type
        // warningList is null when cancel_finish_content is null.
        this.warningList = rideEntity.cancel_finish_content?.content_list
    }
