/*
 * Action carrying an order-detail response, a ride id and an optional LocalServiceError.
 */
package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

/**
 * serviceError is forwarded only to the BaseDispatchAction constructor and is not kept as a field
 * here; rideID may be left out.
 */
class PRefreshFailAction(
    var getOrderDetailResp: GetOrderDetailResp,
    var rideID: String = "",
    serviceError: LocalServiceError? = null
) : BaseDispatchAction(serviceError)
