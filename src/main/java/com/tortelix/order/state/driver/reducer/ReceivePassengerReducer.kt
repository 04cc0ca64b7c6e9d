/*
 * Builds a DReceivePassengerState from a receive-passenger dispatch action's params and response,
 * with the previous state's status part.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DReceivePassengerDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.driver.state.DReceivePassengerState

object ReceivePassengerReducer {

    /**
     * oldState may be null; the status argument is then null too.
     */
    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // Any action type other than DReceivePassengerDispatchAction throws a RuntimeException.
        return when (action) {
            is DReceivePassengerDispatchAction -> DReceivePassengerState(
                action.params, action.response, oldState?.toStatusState()
            )
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }
}
