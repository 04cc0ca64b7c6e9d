/*
 * Result action holding the PackRideBidResp together with its PackRideBidParams. Here the response
 * comes before the params, the reverse of DBidDispatchAction's order, so positional calls must
 * follow it.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

class DPackBidDispatchAction(val resp: PackRideBidResp, val param: PackRideBidParams, serviceError: LocalServiceError? = null) : BaseDispatchAction(serviceError) {
}
