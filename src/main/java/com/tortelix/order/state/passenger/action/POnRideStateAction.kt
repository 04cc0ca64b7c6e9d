/*
 * Action carrying an order-detail response and bigStatus; both fields are mutable vars.
 */
package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.state.core.Action

class POnRideStateAction(var getOrderDetailResp: GetOrderDetailResp, var bigStatus: Int) :
    Action
