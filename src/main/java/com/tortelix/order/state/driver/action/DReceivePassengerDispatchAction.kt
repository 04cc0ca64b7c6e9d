/*
 * Bundles PostDvrReceivePsgParams with the matching PostDvrReceivePsgResp as read-only properties;
 * the optional LocalServiceError is only forwarded to BaseDispatchAction and defaults to null when
 * omitted.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.PostDvrReceivePsgResp
import com.tortelix.order.service.logic.param.carpool.driver.PostDvrReceivePsgParams
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

class DReceivePassengerDispatchAction(val params: PostDvrReceivePsgParams,
                                      val response: PostDvrReceivePsgResp,
                                      serviceError: LocalServiceError? = null) : BaseDispatchAction(serviceError) {

}
