package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

/**
 * 乘客确认上车:返回
 */
class PConfirmOnStateAction(val response: BaseEntity, serviceError: LocalServiceError? = null) : BaseDispatchAction(serviceError)
