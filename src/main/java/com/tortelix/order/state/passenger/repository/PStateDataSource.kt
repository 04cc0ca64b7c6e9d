/*
 * Puts the passenger ride operations behind one interface. Each method takes an action object and
 * returns an RxJava Observable of the server's response. A caller builds the action, calls the
 * matching method and subscribes to get the result, so code above this layer never sees the
 * parameter names or which endpoint is hit.
 */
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
import io.reactivex.Observable

interface PStateDataSource {
    fun confirmOff(pConfirmOffAction: PConfirmOffAction): Observable<PutConfirmArrivedResp>

    fun escape(pEscapeAction: PEscapeAction): Observable<OrderCancleBlameResp>

    fun decline(pDeclinedAction: PDeclinedAction): Observable<RefuseOrderResp>

    fun updateRide(pUpdateAction: PUpdateAction): Observable<ChangeRideInfoResp>

    /**
     * Returns only the common BaseEntity fields, and the choice between inner and intercity
     * cancellation is left to the implementation.
     */
    fun cancel(pCancelAction: PCancelAction): Observable<BaseEntity>

    fun requestRide(
        pCreateAction: PCreateAction
    ): Observable<RequestRideResp>

    fun confirmOn(
        pConfirmOnAction: PConfirmOnAction
    ): Observable<BaseEntity>

    /**
     * The action carries the identifiers, and the implementation decides which optional ones go
     * into the request.
     */
    fun refreshOrder(pRefreshAction: PRefreshAction): Observable<GetOrderDetailResp>
}
