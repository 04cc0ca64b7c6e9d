package com.tortelix.order.state.passenger.action

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

/**
 * 取消订单返回
 */
class PCancelStateAction(
        val response: BaseEntity,
        serviceError: LocalServiceError? = null
) : BaseDispatchAction(serviceError)
