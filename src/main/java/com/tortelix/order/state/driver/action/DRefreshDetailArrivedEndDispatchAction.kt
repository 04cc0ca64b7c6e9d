/*
 * Adds no members to DRefreshDetailBaseDispatchAction; only its distinct type lets a handler tell
 * this result apart, and the error argument defaults to null.
 */
package com.tortelix.order.state.driver.action

import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.state.core.LocalServiceError

class DRefreshDetailArrivedEndDispatchAction(resps: List<DriverRideDetailResp>, action: DRefreshDetailAction,
                                             serviceError: LocalServiceError? = null) :
        DRefreshDetailBaseDispatchAction(resps, action, serviceError) {

}
