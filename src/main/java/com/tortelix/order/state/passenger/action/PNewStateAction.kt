/*
 * Action carrying an order-detail response and bigStatus, with no logic of its own.
 */
package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.state.core.Action

/**
 * zhima_pay_status is null unless the caller passes it.
 */
class PNewStateAction(
    var getOrderDetailResp: GetOrderDetailResp,
    var bigStatus: Int,
    val zhima_pay_status: Int? = null
) : Action
