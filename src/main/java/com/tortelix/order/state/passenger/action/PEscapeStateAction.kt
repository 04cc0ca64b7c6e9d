package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.state.core.LocalServiceError

import com.tortelix.order.state.core.BaseDispatchAction

class PEscapeStateAction(val response: OrderCancleBlameResp, serviceError: LocalServiceError? = null) : BaseDispatchAction(serviceError)
