package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

/**
 * 乘客确认下车:返回
 */
class PConfirmOffStateAction(val response: PutConfirmArrivedResp, serviceError: LocalServiceError? = null) : BaseDispatchAction(serviceError)
