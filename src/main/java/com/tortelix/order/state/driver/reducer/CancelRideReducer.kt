/*
 * Builds a DCancelOrderState from a cancel-ride dispatch action's response, carrying the previous
 * state's status part forward.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DCancelRideDispatchAction
import com.tortelix.order.state.driver.state.DCancelOrderState
import com.tortelix.order.state.driver.state.DOrderState

object CancelRideReducer {

    /**
     * Only the response and the converted old status are kept. A null oldState passes null for the
     * status.
     */
    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // An unmatched action type throws a RuntimeException, so the dispatcher has to route by
        // action type.
        return when (action) {
            is DCancelRideDispatchAction -> DCancelOrderState(
                action.response,
                oldState?.toStatusState()
            )
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }
}
