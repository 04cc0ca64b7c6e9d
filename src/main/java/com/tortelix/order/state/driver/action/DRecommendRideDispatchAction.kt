/*
 * Wraps a RecommendRideResp in a mutable var; the optional LocalServiceError defaults to null and
 * is passed straight to BaseDispatchAction.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp
import com.tortelix.order.state.core.BaseDispatchAction
import com.tortelix.order.state.core.LocalServiceError

class DRecommendRideDispatchAction(var recommendRideResp: RecommendRideResp,
                                   serviceError: LocalServiceError? = null) : BaseDispatchAction(serviceError)
