package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp

import com.tortelix.order.state.core.Action

class PDeclinedStateAction(val response: RefuseOrderResp): Action
