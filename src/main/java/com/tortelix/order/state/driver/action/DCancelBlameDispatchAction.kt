/*
 * Result action carrying sourceType, a rideId string and the OrderCancleBlameResp. serviceError
 * defaults to null and goes to BaseDispatchAction.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

class DCancelBlameDispatchAction(val sourceType: Int, val rideId: String, val response: OrderCancleBlameResp, serviceError: LocalServiceError? = null) : BaseDispatchAction(serviceError) {
}
