package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp

import com.tortelix.order.state.core.Action

class PFinishStateAction(
        var getOrderDetailResp: GetOrderDetailResp,
        var bigStatus: Int): Action
