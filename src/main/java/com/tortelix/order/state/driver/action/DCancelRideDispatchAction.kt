/*
 * Result action pairing the rideId string with a BaseEntity response. serviceError defaults to
 * null and goes to BaseDispatchAction.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

class DCancelRideDispatchAction(val rideId: String, val response: BaseEntity, serviceError: LocalServiceError? = null) : BaseDispatchAction(serviceError) {
}
