package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp

import app.order.state.Action

class PFinishStateAction(
        var getOrderDetailResp: GetOrderDetailResp,
        var bigStatus: Int): Action
