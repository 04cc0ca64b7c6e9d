package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.state.core.Action

/**
 * 取消订单结束
 */
class PCancelFinishAction(
        var getOrderDetailResp: GetOrderDetailResp,
        var bigStatus: Int
) : Action
