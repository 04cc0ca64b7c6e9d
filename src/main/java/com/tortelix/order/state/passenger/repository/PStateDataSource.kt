package com.tortelix.order.state.passenger.repository

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import com.tortelix.order.state.passenger.action.PCancelAction
import com.tortelix.order.state.passenger.action.PConfirmOffAction
import com.tortelix.order.state.passenger.action.PConfirmOnAction
import com.tortelix.order.state.passenger.action.PCreateAction
import com.tortelix.order.state.passenger.action.PDeclinedAction
import com.tortelix.order.state.passenger.action.PEscapeAction
import com.tortelix.order.state.passenger.action.PRefreshAction
import com.tortelix.order.state.passenger.action.PUpdateAction
import sj.z_2

/**
 * Passenger order operations, one per action type. PStateRepository implements each by building
 * request parameters from the action and returning the PStateApi call.
 */
interface PStateDataSource {
    fun confirmOff(pConfirmOffAction: PConfirmOffAction): z_2<PutConfirmArrivedResp>

    fun escape(pEscapeAction: PEscapeAction): z_2<OrderCancleBlameResp>

    fun decline(pDeclinedAction: PDeclinedAction): z_2<RefuseOrderResp>

    fun updateRide(pUpdateAction: PUpdateAction): z_2<ChangeRideInfoResp>

    /**
     * The implementation picks the inner or intercity cancel endpoint from the action's rideType.
     */
    fun cancel(pCancelAction: PCancelAction): z_2<BaseEntity>

    fun requestRide(
        pCreateAction: PCreateAction
    ): z_2<RequestRideResp>

    fun confirmOn(
        pConfirmOnAction: PConfirmOnAction
    ): z_2<BaseEntity>

    fun refreshOrder(pRefreshAction: PRefreshAction): z_2<GetOrderDetailResp>
}
