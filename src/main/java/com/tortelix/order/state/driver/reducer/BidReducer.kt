/*
 * Builds the bid state for a bid dispatch action, keeping the status part of the previous order
 * state.
 */
package com.tortelix.order.state.driver.reducer

import com.tortelix.order.state.core.Action
import com.tortelix.order.state.driver.action.DBidDispatchAction
import com.tortelix.order.state.driver.state.DBidState
import com.tortelix.order.state.driver.state.DOrderState

object BidReducer {

    /**
     * The action's params, local param and response go straight into DBidState. A null oldState
     * gives a null status argument, not an error.
     */
    @JvmStatic
    fun reduce(action: Action, oldState: DOrderState?): DOrderState {
        // Any other action throws a RuntimeException whose message says the action and reducer
        // don't match, so callers must send only DBidDispatchAction here.
        return when (action) {
            is DBidDispatchAction -> DBidState(action.params, action.localParam, action.resp, oldState?.toStatusState())
            else -> throw RuntimeException("action与reducer不匹配")
        }
    }
}
