/*
 * Action state holding the receive-passenger request parameters and response, wrapping an optional
 * status state.
 */
package com.tortelix.order.state.driver.state

import com.tortelix.order.service.data.api.response.carpool.driver.PostDvrReceivePsgResp
import com.tortelix.order.service.logic.param.carpool.driver.PostDvrReceivePsgParams

/**
 * Both fields are var and can be replaced after construction.
 */
class DReceivePassengerState(

        var receivePsgParam: PostDvrReceivePsgParams,
        var receivePsgResponse: PostDvrReceivePsgResp,
        statusState: DStatusState?
) : DActionState(statusState)
